/*
 * Holds a driver with their vehicle and one price quote, plus a selection flag for lists. The
 * record id is the quote id, so priceId and getId return the same value. Every text field is a
 * string that starts null and is filled through setters.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 司机/司机报价
 */

public class Drivers {
    /**
     * The quote's id, not the driver's; the driver's user id is in driver_poster.
     */
    private String id;//报价id
    private String driver_poster;//司机用户id
    private String driver_name;
    private String driver_mobile;
    private String car_num;//车牌号
    private String car_type;//车型
    /**
     * Stored as text in tonnes; it must be parsed before any comparison.
     */
    private String car_height;//载重(吨)
    private String district;//位置
    /**
     * The quoted price as text, which may be null or blank.
     */
    private String price;//报价
    private String remark;
    /**
     * Compared as text: "1" means confirmed; any other value, null included, is not confirmed.
     */
    private String status;//报价状态, 1为已确认
    private String cdate;
    private String ctime;
    /**
     * Defaults to false; the caller sets it from its own selection.
     */
    private boolean checked;

    public Drivers() {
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

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 确认司机时作为 price_id 提交的值
     */
    public String priceId() {
        // Returns the same field as getId, so any change to id also changes what is submitted as
        // price_id.
        return id;
    }
}
