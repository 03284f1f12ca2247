/*
 * Holds one transfer record: id, amount, status and creation time. Each is a String with a plain
 * getter and setter.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 转账记录
 */

public class TransFer {
    private String id;
    /**
     * The amount and time arrive as text, so parsing or formatting is left to the caller, and a
     * null passes through.
     */
    private String amount;
    private String status;
    private String ctime;

    public TransFer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
