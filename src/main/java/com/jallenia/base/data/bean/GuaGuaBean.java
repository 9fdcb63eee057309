package com.jallenia.base.data.bean;

/** Today's scratch cards: cards left, seconds until more can be drawn, and whether today's are all used. */
public class GuaGuaBean {
    private int remainNumber;
    private int timeSlot;
    private boolean todayComplete;

    public int getRemainNumber() { return remainNumber; }
    public void setRemainNumber(int remainNumber) { this.remainNumber = remainNumber; }
    public int getTimeSlot() { return timeSlot; }
    public void setTimeSlot(int timeSlot) { this.timeSlot = timeSlot; }
    public boolean getTodayComplete() { return todayComplete; }
    public void setTodayComplete(boolean todayComplete) { this.todayComplete = todayComplete; }
}
