/*
 * Holds one settlement row for the collection list. Every field is a String with a plain getter
 * and setter, and nothing is checked or converted. statusName is kept apart from the raw status
 * codes so that a display label can be stored next to them.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 收款中心
 */

public class GatheringCenter {
    private String id;
    private String poster_name;//托运方
    /**
     * The amount is held as text, so any sum or comparison needs parsing by the caller. A null or
     * non-numeric value is stored as given.
     */
    private String js_price;//结算金额
    private String record;//笔数
    private String agree_date;//约定支付日
    private String cdate;//结算发起日
    /**
     * Codes such as "00" must be compared as strings, because parsing them to numbers would make
     * "00" and "0" equal.
     */
    private String status_ok;//00托运拒绝 01等待托运确认
    private String status;//支付状态
    private String method;//0支付 1代付
    private String statusName;//列表上显示的状态

    public GatheringCenter() {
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

    public String getJs_price() {
        return js_price;
    }

    public void setJs_price(String js_price) {
        this.js_price = js_price;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getAgree_date() {
        return agree_date;
    }

    public void setAgree_date(String agree_date) {
        this.agree_date = agree_date;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getStatus_ok() {
        return status_ok;
    }

    public void setStatus_ok(String status_ok) {
        this.status_ok = status_ok;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
