/*
 * Holds one driver assigned to a job, with the amount paid on their behalf and a status, plus a
 * selection flag for lists. Every text field is a string that starts null and is filled through
 * setters.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 司机
 */

public class Driver {
    /**
     * Identifies this record; driver_poster is the driver's user id.
     */
    private String id;
    private String driver_poster;//司机用户id
    private String driver_name;
    private String driver_mobile;
    /**
     * Text, so it must be parsed before any arithmetic and may be null or blank.
     */
    private String amount;//代付金额
    private String status;
    /**
     * Defaults to false; the caller sets it from its own selection.
     */
    private boolean checked;

    public Driver() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriver_poster() {
        return driver_poster;
    }

    public void setDriver_poster(String driver_poster) {
        this.driver_poster = driver_poster;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_mobile() {
        return driver_mobile;
    }

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
