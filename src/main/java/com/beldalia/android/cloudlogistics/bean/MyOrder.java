/*
 * Holds one waybill as strings: sender and receiver contacts, loading and unloading places, cargo
 * size and value, prices, dates and several status codes, plus rating, complaint and claim
 * details. It has no logic beyond a getter and a setter per field and can be written with Java
 * serialization. Codes, numbers and dates are stored as text exactly as set, so callers parse and
 * compare them, and every field is null until it is set.
 */
package com.beldalia.android.cloudlogistics.bean;

import java.io.Serializable;

/**
 * 运单
 */

public class MyOrder implements Serializable {
    /**
     * id and sid are independent identifiers; neither is generated or derived here.
     */
    private String id, sid;//通用参数
    private String poster;//发货联系人id
    private String driver;//指定车源id
    private String logistic;//指定货源id
    /**
     * origin is a code string, so compare it with equals against "1" or "2"; a null origin matches
     * neither.
     */
    private String origin; //来源 1货源识别 2企业录入
    private String model;//型号
    private String mold;//品牌
    private String belong;//归属
    private String net_poster;//网络货运人 关联accounts id
    /**
     * The pcon_* fields share names with the fields of Contacts, so a Contacts' company, contact,
     * mobile, area, area_name and address map one to one onto the sender side; nothing here copies
     * them automatically.
     */
    private String pcon_contact;//发货联系人
    private String pcon_mobile;//发货联系人电话
    private String pcon_company;//发货企业名称
    private String pcon_area;//发货办公地址
    private String pcon_area_name;//发货办公地址(汉字)
    private String pcon_address;//发货详细地址
    /**
     * The scon_* fields form the same six-field set for the receiving side and are held apart from
     * the sender fields.
     */
    private String scon_contact;//收货联系人
    private String scon_mobile;//收货联系人电话
    private String scon_company;//收货企业名称
    private String scon_area;//收货办公地址
    private String scon_area_name;//收货办公地址
    private String scon_address;//收货详细地址
    /**
     * creditCode and idcard are stored as given; no format or checksum is checked.
     */
    private String creditCode;//运输人信用代码
    private String idcard;


    /**
     * Each place is a triple of area id, area display name and detailed address; the id and the
     * name are set separately and are not kept in step.
     */
    private String from_area;//产货地点id
    private String from_area_name;//产货地点
    private String from_address;//产货详细地址
    private String to_area;//卸货地点id
    private String to_area_name;//卸货地点
    private String to_address;//卸货详细地址
    private String product;//货物名称
    private String product_type;//货物类型
    /**
     * Volume, weight, amount and both prices are decimal text, so parse them before arithmetic and
     * treat null or empty as missing; for example, "12.5" must go through a parse such as new
     * BigDecimal before it can take part in any sum.
     */
    private String num1;//货物体积m³
    private String num2;//货物重量吨
    private String amount;//标的额(元)
    private String price_t;//下单运价(元)
    private String js_price;//结算运价
    /**
     * zc_date and latest_date are text with no format enforced, so ordering them needs parsing;
     * plain string comparison works only if both share one fixed-width format.
     */
    private String zc_date;//装车日期
    private String latest_date;//最晚卸货日期
    private String remark; //备注
    /**
     * The status codes are strings, so equals must be used: "1" and "10" are different values, and
     * a numeric parse is needed for any range test such as status above 5.
     */
    private String status;//流程状态 1:已下单 2:已接单 3:已装货 4:已发车 5:已卸货 6:已发待回 7:单证未回 8:单证已回 9:已开票 10:已完结 11:拒签 12:开票异议 13:申请开票 14:作废 15:待抢单
    private String status_s;//订单状态 1草稿 9预申 8待派车 7单据上传 6名称修改 5提交预约 4预约成功 3预约失败 2待确认预申 1待审核 0删除
    /**
     * status2 and status_position are independent of the other status fields; setting one does not
     * update another.
     */
    private String status2;//系统状态 1：外指内 2：内指内 3：外指外
    private String status_position;// 1:有货 2:抢货
    /**
     * jiedan_date and end_date stay null until set, so a null here cannot be told apart from a
     * date that was never received.
     */
    private String jiedan_date;//接单日期
    private String end_date;//完结日期
    /**
     * cdate, ctime and post_time are three separate strings; each has its own setter, and none is
     * filled from another.
     */
    private String cdate, ctime, post_time; //创建日期
    /**
     * driver_name is a display string kept apart from the driver id field; nothing here looks one
     * up from the other.
     */
    private String driver_name;//司机姓名
    /**
     * status_ok, status_a and pingjia are separate code strings, and none is derived from another
     * in this class.
     */
    private String status_ok;//评价状态。1：有评价 0：无评价
    private String status_a;//流程状态 1:已下单 2:已接单 3:已到货 4:已装货 5:已发车 6:已卸货 7:已签收 8:已回单 9:已开票 10:已结算 11:已完结 12:拒签单 13:开票异议 14:已作废
    private String pingjia;//评分 1好评 2一般 3差评
    /**
     * The complaint text and its picture id are stored together but set independently.
     */
    private String tousu;//投诉备注
    private String tousu_id;//投诉图片id
    /**
     * status_name and status_claim_name are display texts kept beside codes; changing status or
     * status_claim does not update them.
     */
    private String status_name;
    /**
     * Claim text, picture id and claim state mirror the complaint pair plus a state code, all held
     * as strings.
     */
    private String claim; //理赔备注
    private String claim_id; //理赔图片id
    private String status_claim; //理赔状态。0:未理赔 1:申请理赔 2:同意理赔 3:拒绝理赔
    private String status_claim_name;
    /**
     * status_new has no fixed meaning in this class; it is stored and returned unchanged.
     */
    private String status_new;


    /**
     * Accessor names copy the field names exactly, underscores included, so getPcon_area maps to
     * the bean property pcon_area; the accessors follow field order only in part.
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

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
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

    public String getNet_poster() {
        return net_poster;
    }

    public void setNet_poster(String net_poster) {
        this.net_poster = net_poster;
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

    /**
     * Returns the stored text, such as "5000.00", with no rounding or currency handling.
     */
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

    /**
     * Returns the raw code; any label shown to a user has to come from status_name or from a
     * caller's own mapping.
     */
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

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus_position() {
        return status_position;
    }

    public void setStatus_position(String status_position) {
        this.status_position = status_position;
    }

    public String getJiedan_date() {
        return jiedan_date;
    }

    public void setJiedan_date(String jiedan_date) {
        this.jiedan_date = jiedan_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    /**
     * The two area-name accessors come after the status block rather than next to their area
     * fields.
     */
    public String getScon_area_name() {
        return scon_area_name;
    }

    public void setScon_area_name(String scon_area_name) {
        this.scon_area_name = scon_area_name;
    }

    public String getPcon_area_name() {
        return pcon_area_name;
    }

    public void setPcon_area_name(String pcon_area_name) {
        this.pcon_area_name = pcon_area_name;
    }

    public String getStatus_ok() {
        return status_ok;
    }

    public void setStatus_ok(String status_ok) {
        this.status_ok = status_ok;
    }

    public String getStatus_a() {
        return status_a;
    }

    public void setStatus_a(String status_a) {
        this.status_a = status_a;
    }

    public String getPingjia() {
        return pingjia;
    }

    public void setPingjia(String pingjia) {
        this.pingjia = pingjia;
    }

    public String getTousu() {
        return tousu;
    }

    public void setTousu(String tousu) {
        this.tousu = tousu;
    }

    public String getTousu_id() {
        return tousu_id;
    }

    public void setTousu_id(String tousu_id) {
        this.tousu_id = tousu_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getClaim_id() {
        return claim_id;
    }

    public void setClaim_id(String claim_id) {
        this.claim_id = claim_id;
    }

    /**
     * Returns the claim state code only; its label is held in status_claim_name.
     */
    public String getStatus_claim() {
        return status_claim;
    }

    public void setStatus_claim(String status_claim) {
        this.status_claim = status_claim;
    }

    public String getStatus_claim_name() {
        return status_claim_name;
    }

    public void setStatus_claim_name(String status_claim_name) {
        this.status_claim_name = status_claim_name;
    }

    public String getStatus_new() {
        return status_new;
    }

    public void setStatus_new(String status_new) {
        this.status_new = status_new;
    }
}
