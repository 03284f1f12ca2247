/*
 * Holds one affiliation application or affiliated driver: the driver's account and frequent-driver
 * ids, contact details, vehicle details, status codes and two dates. Every field is a String with
 * a plain getter and setter, and the no-argument constructor leaves all of them null.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 挂靠申请/挂靠司机
 */

public class Hook {
    private String id;
    /**
     * Two ids are kept apart here: a_poster identifies the driver's user account and often_id the
     * frequent-driver entry, so one cannot stand in for the other.
     */
    private String a_poster;//司机用户id
    private String often_id;//常用司机id
    private String driver_name;
    private String driver_mobile;
    private String car_num;
    private String car_type_name;
    /**
     * The height is stored as text with no unit attached, so callers that parse it as a number
     * must handle null or blank values.
     */
    private String car_height;
    private String d_status;//挂靠状态
    private String status_often;//1为常用司机
    /**
     * Both dates are kept as unparsed strings, so ordering or formatting them needs parsing by the
     * caller.
     */
    private String ctime;//申请日期
    private String cdate;//挂接日期

    public Hook() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getA_poster() {
        return a_poster;
    }

    public void setA_poster(String a_poster) {
        this.a_poster = a_poster;
    }

    public String getOften_id() {
        return often_id;
    }

    public void setOften_id(String often_id) {
        this.often_id = often_id;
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

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getD_status() {
        return d_status;
    }

    public void setD_status(String d_status) {
        this.d_status = d_status;
    }

    public String getStatus_often() {
        return status_often;
    }

    public void setStatus_often(String status_often) {
        this.status_often = status_often;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }
}
