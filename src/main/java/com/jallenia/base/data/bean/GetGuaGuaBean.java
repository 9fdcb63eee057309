package com.jallenia.base.data.bean;

/** One scratch's result: fishNum (0-5), the points it pays (receivePoint, from the prize's base point) and the cash (money, yuan). */
public class GetGuaGuaBean {
    private int fishNum;
    private long receivePoint;
    private long point;
    private double money;

    public int getFishNum() { return fishNum; }
    public void setFishNum(int fishNum) { this.fishNum = fishNum; }
    public long getReceivePoint() { return receivePoint; }
    public void setReceivePoint(long receivePoint) { this.receivePoint = receivePoint; }
    public long getPoint() { return point; }
    public void setPoint(long point) { this.point = point; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
}
