package com.jallenia.base.data.bean;

/** Steps walked on one date (curDate as DateUtil's day key). */
public class StepDataBean {
    private String curDate;
    private int steps;

    public StepDataBean(String curDate, int steps) {
        this.curDate = curDate;
        this.steps = steps;
    }

    public String getCurDate() { return curDate; }
    public void setCurDate(String curDate) { this.curDate = curDate; }
    public int getSteps() { return steps; }
    public void setSteps(int steps) { this.steps = steps; }
}
