/*
 * Holds one waybill row of a settlement statement as plain strings. It is filled through the
 * no-arg constructor and setters and read through getters, with no checks or conversions, so every
 * field starts null.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 结算单中的运单
 */

public class Account {
    /**
     * Identifies this settlement row, kept apart from xid, which points at the waybill itself.
     */
    private String id;
    private String xid;//运单id
    private String product;//货物名称
    private String from_area_name;//装货地
    private String to_area_name;//卸货地
    /**
     * Kept as text, so it must be parsed before any arithmetic and may be null or blank.
     */
    private String price;//运价
    /**
     * Stored and returned unchanged, with no date parsing.
     */
    private String cdate;

    public Account() {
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
}
