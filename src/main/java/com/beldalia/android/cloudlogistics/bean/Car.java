/*
 * Holds one vehicle's registration, licence-photo and status data as plain strings, with one
 * getter and one setter per field and no other logic. Nothing is parsed, checked or derived: a
 * setter stores the reference it is given and the matching getter hands it back, so every field
 * stays null until it is set.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 车辆
 */

public class Car {
    /**
     * Shared bookkeeping fields are declared together, but their accessors are not: getId and
     * getPoster sit near the top, while those for poster_id, post_ip, ctime, cdate and post_time
     * come at the end of the class.
     */
    private String id, poster, poster_id, post_time, post_ip, ctime, cdate;//通用参数
    private String owner;//车主
    private String car_num;//车牌号
    /**
     * Kept apart from color_name, and no method here copies or looks up one from the other, so a
     * caller that changes one must set the other itself.
     */
    private String color;
    private String car_form;//车辆形式
    private String car_type;//车辆类型
    /**
     * Length, height and gross mass are strings, not numbers, so a caller must parse them before
     * any comparison or arithmetic and must cope with null or text that is not a number.
     */
    private String car_length;//车长
    private String car_height;//车高
    private String useCharacter;
    /**
     * The registration and issue dates are kept as the text received, and this class fixes no date
     * format.
     */
    private String registerDate;//注册日期
    private String issueDate;//发证日期
    private String issuingAuthority;//发证机关
    private String energyType;//能源种类
    private String grossMass;
    private String tax_num;
    private String tax_trans;
    private String tra_num;
    /**
     * Each picture field holds whatever string the caller sets for that page or photo; nothing
     * checks that a value is present, so a missing picture shows up only as null.
     */
    private String car_pic1;//行驶证 正页
    private String car_pic2;//行驶证 副页
    private String car_pic3;//道路交通运输证 正页
    private String car_pic4;//道路交通运输证 副页
    private String car_pic5;//车辆照片
    /**
     * These name fields are stored independently of energyType, color, car_type and car_form; no
     * setter updates both members of a pair, so they can drift apart.
     */
    private String energy_name;
    private String color_name;
    private String car_type_name;//车型
    private String car_form_name;//厢型
    /**
     * Two separate status strings; this class gives their values no meaning, so any check, such as
     * equals on a code, belongs to the caller.
     */
    private String status;
    private String status2;
    private String remark;

    /**
     * Accessors are not in field order, and their names copy the field names exactly, underscores
     * included, so the JavaBeans property of getCar_num is car_num.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEnergy_name() {
        return energy_name;
    }

    public void setEnergy_name(String energy_name) {
        this.energy_name = energy_name;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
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

    public String getCar_num() {
        return car_num;
    }

    /**
     * No trimming or validation is done: a plate string with spaces or lower-case letters is
     * stored exactly as passed.
     */
    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCar_form() {
        return car_form;
    }

    public void setCar_form(String car_form) {
        this.car_form = car_form;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public String getGrossMass() {
        return grossMass;
    }

    public void setGrossMass(String grossMass) {
        this.grossMass = grossMass;
    }

    public String getTax_num() {
        return tax_num;
    }

    public void setTax_num(String tax_num) {
        this.tax_num = tax_num;
    }

    public String getTax_trans() {
        return tax_trans;
    }

    public void setTax_trans(String tax_trans) {
        this.tax_trans = tax_trans;
    }

    public String getTra_num() {
        return tra_num;
    }

    public void setTra_num(String tra_num) {
        this.tra_num = tra_num;
    }

    public String getCar_pic1() {
        return car_pic1;
    }

    public void setCar_pic1(String car_pic1) {
        this.car_pic1 = car_pic1;
    }

    public String getCar_pic2() {
        return car_pic2;
    }

    public void setCar_pic2(String car_pic2) {
        this.car_pic2 = car_pic2;
    }

    public String getCar_pic3() {
        return car_pic3;
    }

    public void setCar_pic3(String car_pic3) {
        this.car_pic3 = car_pic3;
    }

    public String getCar_pic4() {
        return car_pic4;
    }

    public void setCar_pic4(String car_pic4) {
        this.car_pic4 = car_pic4;
    }

    public String getCar_pic5() {
        return car_pic5;
    }

    public void setCar_pic5(String car_pic5) {
        this.car_pic5 = car_pic5;
    }

    /**
     * getStatus and getStatus2 read independent fields; setting one leaves the other as it was,
     * null included.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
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

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getCar_form_name() {
        return car_form_name;
    }

    public void setCar_form_name(String car_form_name) {
        this.car_form_name = car_form_name;
    }
}
