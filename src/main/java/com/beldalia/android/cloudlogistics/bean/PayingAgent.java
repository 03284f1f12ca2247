/*
 * Holds one proxy payment row: id, network name, amount, status and creation date. Each is a
 * String with a plain getter and setter.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 代付
 */

public class PayingAgent {
    private String id;
    private String net_name;
    /**
     * The amount is held as text, so summing or formatting it needs parsing, and a null stays
     * null.
     */
    private String price;
    /**
     * Its codes are not decoded in this class.
     */
    private String status;//代付状态
    private String cdate;

    public PayingAgent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNet_name() {
        return net_name;
    }

    public void setNet_name(String net_name) {
        this.net_name = net_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }
}
