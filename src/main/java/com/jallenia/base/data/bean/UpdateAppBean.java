package com.jallenia.base.data.bean;

/** An app update offer; status 1 when a newer version exists. */
public class UpdateAppBean {
    private int status;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
