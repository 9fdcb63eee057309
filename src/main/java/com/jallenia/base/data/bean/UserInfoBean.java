/*
 * Holds the server's user profile in plain fields with getters and setters and derives nothing
 * from them. Strings start empty and numbers start at zero, so a bean that was never filled reads
 * as logged out because valid stays 0. Each setter stores what it is given, null included, so the
 * empty defaults last only until a setter replaces them.
 */
package com.jallenia.base.data.bean;

/** The logged-in user as the server describes it; valid is 0 when nobody is logged in. */
public class UserInfoBean {
    private String userId = "";
    private String nickname = "";
    private String headimgurl = "";
    private String inviteCode = "";
    private String mobile = "";
    private String stepSalt = "";
    /**
     * Two separate balances: point is a whole-number long and money is a double. No conversion
     * between them lives in this class.
     */
    private long point;
    private double money;
    private int valid;
    /**
     * startDoublePoint and the flags below are ints, not booleans. This class fixes no meaning for
     * their values, so check the code that reads them before comparing.
     */
    private int startDoublePoint;
    private int hasWithdraw;
    private int bindWechat;
    private int bindMobile;
    private int bindInviteCode;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getInviteCode() { return inviteCode; }
    public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getStepSalt() { return stepSalt; }
    public void setStepSalt(String stepSalt) { this.stepSalt = stepSalt; }
    public long getPoint() { return point; }
    public void setPoint(long point) { this.point = point; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public int getValid() { return valid; }
    public void setValid(int valid) { this.valid = valid; }
    public int getStartDoublePoint() { return startDoublePoint; }
    public void setStartDoublePoint(int startDoublePoint) { this.startDoublePoint = startDoublePoint; }
    public int getHasWithdraw() { return hasWithdraw; }
    public void setHasWithdraw(int hasWithdraw) { this.hasWithdraw = hasWithdraw; }
    public int getBindWechat() { return bindWechat; }
    public void setBindWechat(int bindWechat) { this.bindWechat = bindWechat; }
    public int getBindMobile() { return bindMobile; }
    public void setBindMobile(int bindMobile) { this.bindMobile = bindMobile; }
    public int getBindInviteCode() { return bindInviteCode; }
    public void setBindInviteCode(int bindInviteCode) { this.bindInviteCode = bindInviteCode; }
}
