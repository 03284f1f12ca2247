/*
 * Holds one top-up record: amount, payment date and status. All are Strings with plain getters and
 * setters and no validation.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 充值记录
 */

public class ReCharge {
    private String amount;
    private String paydate;
    /**
     * Its codes are not decoded here, so callers map them to labels.
     */
    private String status;

    public ReCharge() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
