package com.jallenia.base.data.bean;

/** A top bubble of the walk tab: randomType 1 gold (point), 3 an entry icon (h5Type 5 clock-in, 6 scratch card); status 1 hidden (claimed). */
public class RandomDataBean {
    private int point;
    private int h5Type;
    private int randomType;
    private int status;

    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public int getH5Type() { return h5Type; }
    public void setH5Type(int h5Type) { this.h5Type = h5Type; }
    public int getRandomType() { return randomType; }
    public void setRandomType(int randomType) { this.randomType = randomType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
