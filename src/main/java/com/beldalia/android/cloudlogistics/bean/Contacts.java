/*
 * Holds one contact party's company, person, phone and address strings plus a UI selection flag,
 * and can be written with Java serialization. Two constructors fill the address-book fields in one
 * call, while the no-argument one leaves every string null and the flag false.
 */
package com.beldalia.android.cloudlogistics.bean;

import java.io.Serializable;

/**
 * 联系方
 */

public class Contacts implements Serializable {
    private String id;
    private String poster;//用户id 关联users id
    private String origin;//对接企业 关联accounts_contacts id
    private String pcon_company;//企业名称
    private String pcon_contact;//联系人
    private String pcon_mobile;//联系电话
    /**
     * pcon_area and pcon_area_name are separate values; only the six-argument constructor or the
     * setters fill pcon_area.
     */
    private String pcon_area;//办公地址
    private String pcon_area_name;
    private String pcon_address;//详细地址
    /**
     * Status is a string, so a deleted check compares with "0" using equals; nothing in this class
     * filters deleted contacts.
     */
    private String status;//状态1正常0已删除
    private String ctime;
    /**
     * Not transient, so the selection mark is serialized along with the contact data.
     */
    private boolean isChecked;

    public Contacts() {
    }

    /**
     * Arguments come in the order contact, company, mobile, area name, address, which differs from
     * field order; swapping the first two stores the person's name as the company. id, poster,
     * origin, pcon_area, status and ctime stay null.
     */
    public Contacts(String pcon_contact, String pcon_company, String pcon_mobile, String pcon_area_name, String pcon_address) {
        this.pcon_contact = pcon_contact;
        this.pcon_company = pcon_company;
        this.pcon_mobile = pcon_mobile;
        this.pcon_area_name = pcon_area_name;
        this.pcon_address = pcon_address;
    }

    /**
     * Same as the five-argument form, but it also sets pcon_area from the last argument.
     */
    public Contacts(String pcon_contact, String pcon_company, String pcon_mobile, String pcon_area_name, String pcon_address, String pcon_area) {
        this.pcon_contact = pcon_contact;
        this.pcon_company = pcon_company;
        this.pcon_mobile = pcon_mobile;
        this.pcon_area_name = pcon_area_name;
        this.pcon_address = pcon_address;
        this.pcon_area = pcon_area;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPcon_company() {
        return pcon_company;
    }

    public void setPcon_company(String pcon_company) {
        this.pcon_company = pcon_company;
    }

    public String getPcon_contact() {
        return pcon_contact;
    }

    public void setPcon_contact(String pcon_contact) {
        this.pcon_contact = pcon_contact;
    }

    public String getPcon_mobile() {
        return pcon_mobile;
    }

    public void setPcon_mobile(String pcon_mobile) {
        this.pcon_mobile = pcon_mobile;
    }

    public String getPcon_area() {
        return pcon_area;
    }

    public void setPcon_area(String pcon_area) {
        this.pcon_area = pcon_area;
    }

    public String getPcon_address() {
        return pcon_address;
    }

    public void setPcon_address(String pcon_address) {
        this.pcon_address = pcon_address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPcon_area_name() {
        return pcon_area_name;
    }

    public void setPcon_area_name(String pcon_area_name) {
        this.pcon_area_name = pcon_area_name;
    }

    /**
     * The accessors are named isChecked and setChecked, so the bean property is checked, not
     * isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
