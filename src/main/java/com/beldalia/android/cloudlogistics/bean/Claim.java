/*
 * Holds one claim with its payer, payee, amount and two separate states. Because it implements
 * Serializable, a whole Claim can be put into an Intent or Bundle as a Serializable extra, which
 * serializes every field listed here. All fields are strings that start null and are filled
 * through the no-arg constructor and setters.
 */
package com.beldalia.android.cloudlogistics.bean;

import java.io.Serializable;

/**
 * 理赔单
 */

public class Claim implements Serializable {
    /**
     * Identifies the claim itself; xid links it to its waybill.
     */
    private String id;
    private String xid;//运单id
    /**
     * Payee id, paired with poster_name; the payer has only a name here.
     */
    private String poster;//收款方id
    private String poster_name;//收款方
    private String payer_name;//付款方
    /**
     * The claim amount is text, so it must be parsed before any arithmetic and may be null or
     * blank.
     */
    private String price;//理赔金额
    private String remark;
    private String ctime;
    /**
     * status and status_claim are independent fields; changing one does not update the other or
     * status_name.
     */
    private String status;//支付状态
    private String status_claim;//理赔状态
    /**
     * A display label stored as given; it is not derived from either status field here.
     */
    private String status_name;

    public Claim() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster_name() {
        return poster_name;
    }

    public void setPoster_name(String poster_name) {
        this.poster_name = poster_name;
    }

    public String getPayer_name() {
        return payer_name;
    }

    public void setPayer_name(String payer_name) {
        this.payer_name = payer_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getStatus_claim() {
        return status_claim;
    }

    public void setStatus_claim(String status_claim) {
        this.status_claim = status_claim;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
