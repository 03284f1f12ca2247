/*
 * Holds one transaction record: source order, payee and payer, amount, fee, amount actually paid,
 * remark, time and status. Every field is a String with a plain getter and setter, so amounts and
 * codes arrive unparsed and the caller decides how to read them. statusName stores a display label
 * next to the raw code.
 */
package com.beldalia.android.cloudlogistics.bean;

import java.io.Serializable;

/**
 * 交易记录
 */

public class PosterOrder implements Serializable {
    private String id;
    private String origin_id;//来源单号
    private String seller;//收款方id
    private String s_name;//收款方
    private String b_name;//付款方
    /**
     * amt, fee and real_amt are stored separately. Nothing here checks that real_amt equals amt
     * minus fee, or any other relation between them.
     */
    private String amt;//金额
    private String fee;//手续费
    private String real_amt;//实付金额
    private String remark;
    private String ctime;
    /**
     * The codes are strings, so "10" and "11" are distinct values to match. A status outside the
     * listed ones is stored without error.
     */
    private String status;//5成功 6失败 10 11支付中 12待支付
    private String statusName;//列表上显示的状态

    public PosterOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
