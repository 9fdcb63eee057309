package com.jallenia.base.data.bean;

/** Race enrollment for one target: 0 not enrolled, 1 enrolled; yesterdayStatus 2 when its reward was paid. */
public class RaceBean {
    private int todayStatus;
    private int tomorrowStatus;
    private int yesterdayStatus;

    public int getTodayStatus() { return todayStatus; }
    public void setTodayStatus(int todayStatus) { this.todayStatus = todayStatus; }
    public int getTomorrowStatus() { return tomorrowStatus; }
    public void setTomorrowStatus(int tomorrowStatus) { this.tomorrowStatus = tomorrowStatus; }
    public int getYesterdayStatus() { return yesterdayStatus; }
    public void setYesterdayStatus(int yesterdayStatus) { this.yesterdayStatus = yesterdayStatus; }
}
