/*
 * Holds one receiving party, either a person or a company, with its contact, area and address,
 * plus a selection flag for list screens. The type code decides which identity field applies:
 * idcard for a person, creditCode for a company. All text fields are strings that start null and
 * are filled through setters.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 收货方
 */

public class ContactReceiving {
    private String id;
    /**
     * Uses the same codes that ContactTypeActivity returns in its "type" extra, "1" and "2",
     * compared as strings.
     */
    private String type;//1个人 2企业
    private String scon_contact;//收货联系人
    private String scon_mobile;//收货联系人电话
    /**
     * The company name, which is only meaningful when type is the company code.
     */
    private String scon_company;//收货企业名称
    /**
     * Area id, paired with scon_area_name; the two are set separately and are not kept in sync
     * here.
     */
    private String scon_area;//收货地区id
    private String scon_area_name;//收货地区
    private String scon_address;//收货详细地址
    /**
     * Applies to the company type, while idcard applies to the person type; nothing here stops
     * both from being set.
     */
    private String creditCode;//企业信用代码
    private String idcard;//个人身份证号
    /**
     * A selection flag that defaults to false; lists with radio markers read it, and the caller
     * sets it, clearing others if only one may be selected.
     */
    private boolean checked;

    public ContactReceiving() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScon_contact() {
        return scon_contact;
    }

    public void setScon_contact(String scon_contact) {
        this.scon_contact = scon_contact;
    }

    public String getScon_mobile() {
        return scon_mobile;
    }

    public void setScon_mobile(String scon_mobile) {
        this.scon_mobile = scon_mobile;
    }

    public String getScon_company() {
        return scon_company;
    }

    public void setScon_company(String scon_company) {
        this.scon_company = scon_company;
    }

    public String getScon_area() {
        return scon_area;
    }

    public void setScon_area(String scon_area) {
        this.scon_area = scon_area;
    }

    public String getScon_area_name() {
        return scon_area_name;
    }

    public void setScon_area_name(String scon_area_name) {
        this.scon_area_name = scon_area_name;
    }

    public String getScon_address() {
        return scon_address;
    }

    public void setScon_address(String scon_address) {
        this.scon_address = scon_address;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
