/*
 * Holds one driver row for a selectable list: names, phone, several status strings and a checked
 * flag, and it can be written with Java serialization. DriverDfAdapter reads driver_name and
 * driver_mobile for the row text, payees_tatus to decide whether the row can be picked, and
 * checked to choose the radio icon.
 */
package com.beldalia.android.cloudlogistics.bean;

import java.io.Serializable;

public class DriverDf implements Serializable {
    private String id;
    private String a_poster;
    private String name_id;
    private String b_poster;
    /**
     * status, status_yg and payees_tatus are separate strings; nothing in this class relates them
     * or gives them a default.
     */
    private String status;
    private String follow;
    private String status_yg;//状态
    private String poster_id;
    private String post_ip;
    private String ctime;
    private String cdate;
    private String post_time;
    private String driver_name;
    private String driver_mobile;
    /**
     * DriverDfAdapter treats only the exact string "3" as selectable; null or any other value,
     * such as "03", greys the row out.
     */
    private String payees_tatus;
    /**
     * Starts false and changes only through setChecked; the adapter only reads it, so whoever
     * handles a selection must set it and refresh the list for the icon to change.
     */
    private boolean checked;
    /**
     * Stored and returned as a string with no parsing; a caller needing a number must convert it
     * and handle null.
     */
    private String je;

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

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public String getB_poster() {
        return b_poster;
    }

    public void setB_poster(String b_poster) {
        this.b_poster = b_poster;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getStatus_yg() {
        return status_yg;
    }

    public void setStatus_yg(String status_yg) {
        this.status_yg = status_yg;
    }

    public String getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(String poster_id) {
        this.poster_id = poster_id;
    }

    public String getPost_ip() {
        return post_ip;
    }

    public void setPost_ip(String post_ip) {
        this.post_ip = post_ip;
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

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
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

    public String getPayees_tatus() {
        return payees_tatus;
    }

    public void setPayees_tatus(String payees_tatus) {
        this.payees_tatus = payees_tatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }
}
