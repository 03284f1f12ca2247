/*
 * Holds one withdrawal record: bank account number, requested amount, fee, amount actually paid
 * out, state and time. Each is a String with a plain getter and setter.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 提现记录
 */

public class Withdraw {
    private String bank_accno;
    /**
     * amt, fee and real_amt are kept separately, and no relation between them is computed or
     * checked here.
     */
    private String amt;
    private String fee;
    private String real_amt;
    /**
     * This field is named state rather than status, unlike the other records.
     */
    private String state;
    private String ctime;

    public Withdraw() {
    }

    public String getBank_accno() {
        return bank_accno;
    }

    public void setBank_accno(String bank_accno) {
        this.bank_accno = bank_accno;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getReal_amt() {
        return real_amt;
    }

    public void setReal_amt(String real_amt) {
        this.real_amt = real_amt;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
