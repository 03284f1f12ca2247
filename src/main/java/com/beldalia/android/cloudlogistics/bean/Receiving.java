/*
 * Holds one logistics record as a flat set of String properties, each with a public getter and
 * setter and no validation, conversion or derived values. Every value is kept as text, including
 * num1, num2, amount, price_t, js_price and the date and time fields, so any parsing or arithmetic
 * falls to the caller. The class has only the implicit no-argument constructor, and every field
 * stays null until its setter runs.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * Mutable, with no synchronization and no equals or hashCode, so two instances with identical
 * fields compare unequal and are not merged in hash-based collections.
 */
public class Receiving {

    /**
     * Setters store whatever they receive, including null or empty strings, and getters return it
     * unchanged; no field is checked against another.
     */
    private String id;
    private String sid;
    private String poster;
    private String logistic;
    /**
     * Bean property names come from the accessor names, so this property is logistic_net as
     * written; renaming getLogistic_net or setLogistic_net changes the key that a name-based
     * mapper such as fastjson reads or writes.
     */
    private String logistic_net;
    private String net_poster;
    private String trader;
    private String origin;
    private String model;
    private String mold;
    private String belong;
    /**
     * The pcon_ group and the scon_ group below are five independent strings each; setting one
     * field never fills or clears any other.
     */
    private String pcon_contact;
    private String pcon_mobile;
    private String pcon_company;
    private String pcon_area;
    private String pcon_address;
    private String scon_contact;
    private String scon_mobile;
    private String scon_company;
    private String scon_area;
    private String scon_address;
    /**
     * creditCode is a camel-case property, so its external key differs in style from the
     * underscored ones around it.
     */
    private String creditCode;
    private String idcard;
    /**
     * from_area and from_area_name are stored separately, and nothing here keeps the name in step
     * with the area value; the same holds for to_area and to_area_name.
     */
    private String from_area;
    private String from_area_name;
    private String from_address;
    private String to_area;
    private String to_area_name;
    private String to_address;
    private String product;
    private String product_type;
    /**
     * num1, num2 and amount are plain text; a caller doing arithmetic must parse them and handle
     * null, empty or non-numeric values itself.
     */
    private String num1;
    private String num2;
    private String amount;
    /**
     * price_t and js_price are likewise unparsed, so their formatting and precision are whatever
     * the setter received.
     */
    private String price_t;
    private String js_price;
    /**
     * Date fields keep their incoming text form; compared as strings they order character by
     * character, not by date value.
     */
    private String zc_date;
    private String latest_date;
    private String remark;
    private String cause;
    /**
     * status, status_s and status_f are three independent strings; the class does not derive one
     * from another or limit them to any set of values.
     */
    private String status;
    private String status_s;
    private String status_f;
    /**
     * cdate and ctime are kept apart and never combined here; post_time is a further separate
     * string.
     */
    private String cdate;
    private String ctime;
    private String post_time;

    /**
     * Getters have no side effects, so calling them repeatedly or in any order changes nothing.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    public String getLogistic_net() {
        return logistic_net;
    }

    public void setLogistic_net(String logistic_net) {
        this.logistic_net = logistic_net;
    }

    public String getNet_poster() {
        return net_poster;
    }

    public void setNet_poster(String net_poster) {
        this.net_poster = net_poster;
    }

    public String getTrader() {
        return trader;
    }

    public void setTrader(String trader) {
        this.trader = trader;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMold() {
        return mold;
    }

    public void setMold(String mold) {
        this.mold = mold;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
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

    public String getPcon_company() {
        return pcon_company;
    }

    public void setPcon_company(String pcon_company) {
        this.pcon_company = pcon_company;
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

    /**
     * idcard keeps an all-lowercase property name, so its key is idcard and not idCard.
     */
    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getFrom_area() {
        return from_area;
    }

    public void setFrom_area(String from_area) {
        this.from_area = from_area;
    }

    public String getFrom_area_name() {
        return from_area_name;
    }

    public void setFrom_area_name(String from_area_name) {
        this.from_area_name = from_area_name;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getTo_area() {
        return to_area;
    }

    public void setTo_area(String to_area) {
        this.to_area = to_area;
    }

    public String getTo_area_name() {
        return to_area_name;
    }

    public void setTo_area_name(String to_area_name) {
        this.to_area_name = to_area_name;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice_t() {
        return price_t;
    }

    public void setPrice_t(String price_t) {
        this.price_t = price_t;
    }

    public String getJs_price() {
        return js_price;
    }

    public void setJs_price(String js_price) {
        this.js_price = js_price;
    }

    public String getZc_date() {
        return zc_date;
    }

    public void setZc_date(String zc_date) {
        this.zc_date = zc_date;
    }

    public String getLatest_date() {
        return latest_date;
    }

    public void setLatest_date(String latest_date) {
        this.latest_date = latest_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_s() {
        return status_s;
    }

    public void setStatus_s(String status_s) {
        this.status_s = status_s;
    }

    public String getStatus_f() {
        return status_f;
    }

    public void setStatus_f(String status_f) {
        this.status_f = status_f;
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

    public String getPost_time() {
        return post_time;
    }

    /**
     * Like every setter here, this replaces the previous value outright and keeps no history.
     */
    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
