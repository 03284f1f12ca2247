/*
 * Holds a logistics company's registration and review data as plain strings: name, location, legal
 * representative, contacts and licence pictures, plus the review outcome. It is filled through the
 * no-arg constructor and setters, and each getter returns the stored value unchanged. Code and
 * name pairs such as regional and regional_name are separate fields, so the caller must set both
 * to keep them consistent. Only status and reason carry the review result.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 物流公司
 */

public class Company {
    /**
     * Full name; company_short is a separate, shorter form and is not derived from it.
     */
    private String company;//企业名称
    private String company_short;//企业简称
    /**
     * Region id, stored next to regional_name; nothing here keeps the two in sync.
     */
    private String regional;//所在地区id
    private String regional_name;//所在地区
    private String address;//详细地址
    private String intro;//企业简介
    private String corporation;//法人
    /**
     * The representative's own phone, separate from tel and from the bound mobile below.
     */
    private String corp_mobile;//法人电话
    private String corp_id;//法人身份证号
    /**
     * corp_pic1 and corp_pic2 hold the front and back of the ID card as strings, in the form the
     * caller stores them.
     */
    private String corp_pic1;//法人身份证 正面
    private String corp_pic2;//法人身份证 反面
    /**
     * The business licence picture, stored the same way as the ID card pictures.
     */
    private String pic_name1;//营业执照
    private String contact;//联系人
    private String tel;//联系电话
    private String fax;//传真
    /**
     * The bound phone number, kept apart from the contact tel and corp_mobile.
     */
    private String mobile;//绑定手机号
    private String email;
    private String reg_no;//统一社会信用代码
    /**
     * Compared as text: "0" is pending and "1" is approved; by this rule any other value, null
     * included, counts as failed.
     */
    private String status;//0待审核 1审核通过 其他为审核失败
    /**
     * Only meaningful when status marks a failure.
     */
    private String reason;//审核失败原因

    public Company() {
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany_short() {
        return company_short;
    }

    public void setCompany_short(String company_short) {
        this.company_short = company_short;
    }

    public String getRegional() {
        return regional;
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }

    public String getRegional_name() {
        return regional_name;
    }

    public void setRegional_name(String regional_name) {
        this.regional_name = regional_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getCorp_mobile() {
        return corp_mobile;
    }

    public void setCorp_mobile(String corp_mobile) {
        this.corp_mobile = corp_mobile;
    }

    public String getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }

    public String getCorp_pic1() {
        return corp_pic1;
    }

    public void setCorp_pic1(String corp_pic1) {
        this.corp_pic1 = corp_pic1;
    }

    public String getCorp_pic2() {
        return corp_pic2;
    }

    public void setCorp_pic2(String corp_pic2) {
        this.corp_pic2 = corp_pic2;
    }

    public String getPic_name1() {
        return pic_name1;
    }

    public void setPic_name1(String pic_name1) {
        this.pic_name1 = pic_name1;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReg_no() {
        return reg_no;
    }

    public void setReg_no(String reg_no) {
        this.reg_no = reg_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
