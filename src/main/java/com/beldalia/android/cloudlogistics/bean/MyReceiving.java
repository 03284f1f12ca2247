/*
 * Holds one accepted order for the order-taking list: the waybill it belongs to, the cargo and
 * route, the money fields and a set of separate status codes. Every field is a String with a plain
 * getter and setter. Nothing ties the statuses together, so a row can carry any combination the
 * data supplies.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 我的接单
 */

public class MyReceiving {
    /**
     * id identifies this acceptance record, while xid points at the waybill, so the two are
     * different keys.
     */
    private String id;
    private String xid;//运单id
    private String product;
    /**
     * The weight is in tonnes as text. The class does no parsing, so null or a non-numeric value
     * reaches the caller unchanged.
     */
    private String num1;//重量(吨)
    private String from_area_name;
    private String to_area_name;
    /**
     * amount and price are both kept as text and are not derived from each other here, so neither
     * is recomputed when num1 changes.
     */
    private String amount;
    private String price;
    private String cdate;
    /**
     * Five status fields sit side by side (status, status_jd, status_x, status_ok and
     * dispatch_status), plus status_claim for claims. Each is read on its own, and this class sets
     * no precedence among them.
     */
    private String status;
    private String status_jd;//接单状态
    private String status_x;//运单状态
    private String status_ok;
    private String dispatch_status;//调度状态
    private String status_claim;//理赔状态
    private String report;
    private String claim;

    public MyReceiving() {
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

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getFrom_area_name() {
        return from_area_name;
    }

    public void setFrom_area_name(String from_area_name) {
        this.from_area_name = from_area_name;
    }

    public String getTo_area_name() {
        return to_area_name;
    }

    public void setTo_area_name(String to_area_name) {
        this.to_area_name = to_area_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_jd() {
        return status_jd;
    }

    public void setStatus_jd(String status_jd) {
        this.status_jd = status_jd;
    }

    public String getStatus_x() {
        return status_x;
    }

    public void setStatus_x(String status_x) {
        this.status_x = status_x;
    }

    public String getStatus_ok() {
        return status_ok;
    }

    public void setStatus_ok(String status_ok) {
        this.status_ok = status_ok;
    }

    public String getDispatch_status() {
        return dispatch_status;
    }

    public void setDispatch_status(String dispatch_status) {
        this.dispatch_status = dispatch_status;
    }

    public String getStatus_claim() {
        return status_claim;
    }

    public void setStatus_claim(String status_claim) {
        this.status_claim = status_claim;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }
}
