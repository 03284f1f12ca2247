/*
 * Holds one waybill awaiting settlement: the route, loading date, freight price, a view flag, and
 * a checked flag for selecting rows.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 待结算运单
 */

public class Settle {
    private String id;
    private String xid;//运单id
    private String product;
    private String from_area_name;
    private String to_area_name;
    private String zc_date;//装车日期
    /**
     * The price is held as a string and is not signed here. Any total over selected rows must read
     * view and negate the price itself: for view "2" and price "150", the row counts as -150.
     */
    private String price;//运价
    private String view;//为2时运价记为负数
    /**
     * This is the selection state for building a settlement. It starts false and changes only
     * through setChecked.
     */
    private boolean checked;

    public Settle() {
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

    public String getZc_date() {
        return zc_date;
    }

    public void setZc_date(String zc_date) {
        this.zc_date = zc_date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
