package com.jallenia.base.data.bean;

/** The clock-in state: the current window's type (1 morning, 2 night), whether it is a make-up window, whether it can be claimed now, seconds to the next window, its points and the user's clock-in count. */
public class ClockInInfoBean {
    private int currentClockInType;
    private int isOvertime;
    private int access;
    private int timeSlot;
    private long point;
    private int count;

    public int getCurrentClockInType() { return currentClockInType; }
    public void setCurrentClockInType(int currentClockInType) { this.currentClockInType = currentClockInType; }
    public int getIsOvertime() { return isOvertime; }
    public void setIsOvertime(int isOvertime) { this.isOvertime = isOvertime; }
    public int getAccess() { return access; }
    public void setAccess(int access) { this.access = access; }
    public int getTimeSlot() { return timeSlot; }
    public void setTimeSlot(int timeSlot) { this.timeSlot = timeSlot; }
    public long getPoint() { return point; }
    public void setPoint(long point) { this.point = point; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
