/*
 * Holds a summary of a group of waybills waiting for settlement between a shipper and a carrier,
 * with the total amount and the number of waybills. All fields are Strings, so the class can be
 * serialized as it is, and callers parse amount and record when they need numbers.
 */
package com.beldalia.android.cloudlogistics.bean;

import java.io.Serializable;

/**
 * 待结算
 */

public class WaitSettlement implements Serializable {
    private String id;
    private String poster_name;//托运方
    private String logistic_name;//承运方
    /**
     * The amount is not derived from record.
     */
    private String amount;
    private String record;//笔数

    public WaitSettlement() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoster_name() {
        return poster_name;
    }

    public void setPoster_name(String poster_name) {
        this.poster_name = poster_name;
    }

    public String getLogistic_name() {
        return logistic_name;
    }

    public void setLogistic_name(String logistic_name) {
        this.logistic_name = logistic_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
