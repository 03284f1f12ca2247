/*
 * Holds one saved address: a pickup or delivery flag, the region id and name, the street address,
 * and a checked flag for choosing it in a list.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 常用地址
 */

public class UsualAddress {
    private String id;
    private String flag;//1取货地址 2送货地址
    /**
     * area holds the id and area_name the label for the same region. Setting one does not update
     * the other.
     */
    private String area;//地区id
    private String area_name;//地区
    private String address;//详细地址
    private boolean checked;

    public UsualAddress() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
