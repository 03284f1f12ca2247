/*
 * Part of the backend stand-in (see Backend): the waybill, offer, rating, complaint, payment centre and agent payment endpoints (J15-J20).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ShippingApi {
    /**
     * Waybills {id, poster (the shipper's login), belong (its network), product, product_type, goods_name, num1, num2,
     * pcon_* and scon_* (shipper and consignee), from_area*, to_area* (area codes and names), zc_date, latest_date,
     * amount, mold, remark, status ("0" asking, "1" carried, "2"/"3"/"4" finished as the confirmed report's type, "-1"
     * cancelled), status_a ("1" once a driver offered), status_name, status_ok (the carrier's report: "01" to confirm, "00"
     * returned, "11" confirmed), price_t, driver, driver_name, Appraise, policyNumber, insuranceCompany, cdate, ctime}.
     * A waybill sent to the platform (mold "0") is also a row of the receiving side's orders to take, with ty_name and post_time.
     */
    static final String ORDERS = "orders";
    /**
     * Drivers' price offers on waybills {id, xid, driver, the driver's fields, price, status ("0" none, "2" offered, "1" accepted, "-2"
     * refused, "-1" cancelled)}; a carrier's offer on a waybill sent to the platform has its receive's id and the carrier's name.
     */
    static final String OFFERS = "offers";
    /** Platform drivers (seed) {id, driver_poster, driver_name, driver_mobile, car_num, car_type, car_length, car_height (load, t), rate (yuan/t) ...}. */
    static final String DRIVERS = "drivers";
    /** Complaints and suggestions {id, login, xid, title, content, contact, tel, respondent_name, ctime, reply, reply_time}. */
    static final String SUGGESTIONS = "suggestions";
    /**
     * Settlements a carrier sends a shipper (the receiving side's change_settle_account): {id, login (the carrier, payee),
     * poster (the shipper, payer), poster_name, logistic_name, amount, js_price, record, agree_date, remark, cdate,
     * status_ok ("01" to confirm, "00" returned, "11" agreed), status ("0" agreed, "4" agent payment asked, "3" paying,
     * "1" paid, "2" failed, "-1" agent refused), method ("0" paid, "1" by agent), fund_order_id}; the waybills are the
     * carrier's receives whose settle is the settlement's id.
     */
    static final String SETTLEMENTS = "receive_settles";
    /** Agent payments {id, login, editor, net_name, logistic_name, type ("0" settlement, "1" added), aid, price, price_finish, status, remark, remark_net, cdate, ctime, list_driver}. */
    static final String AGENT_PAYMENTS = "agent_payments";
    private static final int PAGE = 10;

    private ShippingApi() {
    }

    static void register(Backend b) {
        b.register("list_goods_type", r -> list(b.table("goods_types")));
        b.register("list_insurance", r -> {
            r.account();
            return list(b.table("insurance"));
        });
        b.register("list_driver_items", r -> {
            r.account();
            JSONArray list = new JSONArray();
            for (JSONObject driver : b.table(DRIVERS)) {
                list.add(pick(driver, "id", "driver_poster", "driver_name", "driver_mobile"));
            }
            JSONObject o = Backend.active();
            o.put("list", list);
            return o;
        });
        b.register("create_order", r -> createOrder(b, r));
        b.register("list_my_order", r -> {
            String login = r.account().getString("login");
            String terms = r.param("terms");
            String toArea = r.param("to_area");
            String status = r.param("status");
            JSONObject o = paged(b.table(ORDERS), row -> login.equals(row.getString("poster"))
                    && Backend.matches(row, terms, "id", "product", "to_area_name", "from_area_name")
                    && row.getString("to_area").startsWith(toArea)
                    && (status.isEmpty() || status.equals(row.getString("status"))), r.param("p"));
            for (Object row : o.getJSONArray("list")) {
                complaint(b, (JSONObject) row);
            }
            return o;
        });
        b.register("view_order", r -> {
            JSONObject order = order(b, r, r.param("id"));
            JSONObject o = (JSONObject) order.clone();
            o.put("exp", "active");
            o.put("list_driver", offers(b, order.getString("id")));
            JSONObject report = ReceivingApi.report(b, order.getString("id"));
            if (report != null) {
                o.put("Report", report);
                o.put("list_pic", report.remove("list_pic"));
            }
            return o;
        });
        b.register("accept_price_driver", r -> {
            // The same endpoint confirms a driver on a carrier's dispatch (J23).
            JSONObject o = ReceivingApi.acceptDispatchDriver(b, r);
            o = o == null ? acceptOffer(b, r) : o;
            if (o == null) {
                throw new Backend.Refusal("运单不存在");
            }
            return o;
        });
        b.register("cancel_xunpan_driver", r -> {
            JSONObject order = order(b, r, r.param("id"));
            synchronized (b.table(ORDERS)) {
                if (!"0".equals(order.getString("status"))) {
                    throw new Backend.Refusal("运单已不在询价中");
                }
                order.put("status", "-1");
                order.put("status_name", "接单已取消");
                for (JSONObject offer : offers(b, order.getString("id"))) {
                    offer.put("status", "-1");
                }
            }
            return Backend.active();
        });
        b.register("create_appraise", r -> {
            JSONObject order = order(b, r, r.param("xid"));
            JSONObject appraise = pick(r.params, "service", "speed", "safety", "score", "content");
            appraise.put("ctime", Backend.now());
            order.put("Appraise", appraise);
            order.put("pingjia", "1");
            return Backend.active();
        });
        b.register("create_suggestion", r -> {
            JSONObject order = r.param("xid").isEmpty() ? null : order(b, r, r.param("xid"));
            JSONObject row = pick(r.params, "title", "content", "contact", "tel", "xid");
            row.put("id", b.newId());
            row.put("login", r.account().getString("login"));
            row.put("respondent_name", order == null || order.getString("driver_name") == null ? "" : order.getString("driver_name"));
            row.put("ctime", Backend.now());
            row.put("reply", "");
            row.put("reply_time", "");
            add(b.table(SUGGESTIONS), row);
            return Backend.active();
        });
        b.register("create_policy", r -> {
            JSONObject order = order(b, r, r.param("xid"));
            JSONObject insurer = null;
            for (JSONObject row : b.table("insurance")) {
                insurer = row.getString("code").equals(r.param("insuranceCompany")) ? row : insurer;
            }
            if (insurer == null) {
                throw new Backend.Refusal("请选择保险公司");
            }
            order.put("policyNumber", r.param("policyNumber"));
            order.put("insuranceCompany", insurer.getString("code"));
            order.put("insuranceName", insurer.getString("name"));
            return Backend.active();
        });
        b.register("detail_policy", r -> {
            JSONObject order = order(b, r, r.param("xid"));
            if (order.getString("policyNumber") == null) {
                throw new Backend.Refusal("暂无保单");
            }
            JSONObject o = pick(order, "policyNumber", "insuranceCompany", "insuranceName");
            o.put("exp", "active");
            return o;
        });

        b.register("list_payment", r -> {
            String login = r.account().getString("login");
            for (JSONObject row : b.table(SETTLEMENTS)) {
                if (login.equals(row.getString("poster"))) {
                    paying(b, row);
                }
            }
            return paged(b.table(SETTLEMENTS), row -> login.equals(row.getString("poster"))
                    && Backend.matches(row, r.param("terms"), "id", "logistic_name"), r.param("p"));
        });
        b.register("detail_payment", r -> {
            JSONObject settlement = settlement(b, r);
            paying(b, settlement);
            JSONObject o = (JSONObject) settlement.clone();
            o.put("exp", "active");
            o.put("payer", settlement.getString("poster"));
            o.put("payee", settlement.getString("login"));
            o.put("fund_order_id", settlement.getString("fund_order_id") == null ? "" : settlement.getString("fund_order_id"));
            JSONArray accounts = new JSONArray();
            for (JSONObject receive : b.table("receives")) {
                if (settlement.getString("id").equals(receive.getString("settle"))) {
                    JSONObject account = new JSONObject();
                    copy(b, "orders_to_take", receive.getString("xid"), account, "product", "from_area_name", "to_area_name", "cdate");
                    double price = number(receive.getString("report_price"));
                    account.put("id", receive.getString("id"));
                    account.put("xid", receive.getString("xid"));
                    account.put("price", Backend.money("2".equals(receive.getString("view")) ? -price : price));
                    accounts.add(account);
                }
            }
            o.put("list_account", accounts);
            return o;
        });
        b.register("agree_order", r -> confirm(b, r, "11"));
        b.register("refuse_order", r -> confirm(b, r, "00"));
        b.register("apply_payment", r -> {
            appliable(settlement(b, r), r.param("R"));
            return Backend.active();
        });
        b.register("change_apply_payment", r -> {
            JSONObject settlement = settlement(b, r);
            synchronized (b.table(SETTLEMENTS)) {
                appliable(settlement, settlement.getString("status").equals("0") ? "" : "1");
                JSONObject payment = agentPayment(b, r, settlement.getString("js_price"), new JSONArray());
                payment.put("type", "0");
                payment.put("aid", settlement.getString("id"));
                add(b.table(AGENT_PAYMENTS), payment);
                settlement.put("method", "1");
                settlement.put("status", "4");
            }
            return Backend.active();
        });

        b.register("detail_agent_payment", r -> {
            String login = r.account().getString("login");
            JSONArray list = new JSONArray();
            for (JSONObject driver : b.table(DRIVERS)) {
                JSONObject o = pick(driver, "id", "driver_name", "driver_mobile", "payees_tatus");
                o.put("a_poster", driver.getString("driver_poster"));
                o.put("b_poster", login);
                list.add(o);
            }
            JSONObject o = Backend.active();
            o.put("list", list);
            return o;
        });
        b.register("add_agent_payment", r -> {
            JSONArray drivers = new JSONArray();
            double total = 0;
            for (String entry : r.param("base_ids").split("\\|")) {
                String[] posterAmount = entry.split(",");
                JSONObject driver = null;
                for (JSONObject row : b.table(DRIVERS)) {
                    driver = row.getString("driver_poster").equals(posterAmount[0]) ? row : driver;
                }
                if (driver == null || posterAmount.length < 2) {
                    throw new Backend.Refusal("司机不存在");
                }
                double amount = Double.parseDouble(posterAmount[1]);
                total += amount;
                JSONObject o = pick(driver, "driver_poster", "driver_name", "driver_mobile");
                o.put("id", b.newId());
                o.put("amount", Backend.money(amount));
                o.put("status", "0");
                drivers.add(o);
            }
            JSONObject payment = agentPayment(b, r, Backend.money(total), drivers);
            payment.put("type", "1");
            add(b.table(AGENT_PAYMENTS), payment);
            return Backend.active();
        });
        b.register("list_agent_payment", r -> {
            String login = r.account().getString("login");
            String status = r.param("status");
            String type = r.param("type");
            return paged(b.table(AGENT_PAYMENTS), row -> login.equals(row.getString("login"))
                    && (status.isEmpty() || status.equals(row.getString("status")))
                    && (type.isEmpty() || type.equals(row.getString("type")))
                    && Backend.matches(row, r.param("terms"), "id", "net_name"), r.param("p"));
        });
        b.register("view_agent_payment", r -> {
            String login = r.account().getString("login");
            for (JSONObject row : b.table(AGENT_PAYMENTS)) {
                if (row.getString("id").equals(r.param("id")) && login.equals(row.getString("login"))) {
                    JSONObject o = (JSONObject) row.clone();
                    o.put("exp", "active");
                    return o;
                }
            }
            throw new Backend.Refusal("代付单不存在");
        });
    }

    /** Stores the waybill the form sent; drivers asked for prices offer from their own per-ton rate and load. */
    private static JSONObject createOrder(Backend b, Request r) {
        String login = r.account().getString("login");
        JSONObject order = pick(r.params, "belong", "product", "product_type", "zc_date", "latest_date", "mold", "remark");
        order.put("num1", Backend.money(number(r.param("num1"))));
        order.put("num2", r.param("num2").isEmpty() ? "" : Backend.money(number(r.param("num2"))));
        order.put("amount", Backend.money(number(r.param("amount"))));
        for (JSONObject type : b.table("goods_types")) {
            if (type.getString("code").equals(r.param("product_type"))) {
                order.put("goods_name", type.getString("name"));
            }
        }
        copy(b, "consignors", r.param("pcon_id"), order, "pcon_contact", "pcon_mobile", "pcon_company", "pcon_area", "pcon_area_name", "pcon_address");
        copy(b, "consignees", r.param("scon_id"), order, "scon_contact", "scon_mobile", "scon_company", "scon_area", "scon_area_name", "scon_address",
                "creditCode", "idcard");
        JSONObject from = copy(b, "goods_addresses", r.param("pick_id"), new JSONObject(), "area", "area_name", "address");
        JSONObject to = copy(b, "goods_addresses", r.param("take_id"), new JSONObject(), "area", "area_name", "address");
        for (String end : new String[]{"from", "to"}) {
            JSONObject address = end.equals("from") ? from : to;
            order.put(end + "_area", address.getString("area"));
            order.put(end + "_area_name", address.getString("area_name"));
            order.put(end + "_address", address.getString("address"));
        }
        order.put("id", b.newId());
        order.put("poster", login);
        order.put("status", "0");
        order.put("status_name", "待接单");
        order.put("cdate", Backend.today());
        order.put("ctime", Backend.now());
        double weight = number(order.getString("num1"));
        List<JSONObject> offers = b.table(OFFERS);
        if ("1".equals(order.getString("mold"))) {
            for (String driverId : r.param("driver_list").split(",")) {
                for (JSONObject driver : b.table(DRIVERS)) {
                    if (driver.getString("id").equals(driverId)) {
                        JSONObject offer = pick(driver, "driver_poster", "driver_name", "driver_mobile", "car_num", "car_type", "car_height", "district");
                        boolean fits = number(driver.getString("car_height")) >= weight;
                        offer.put("id", b.newId());
                        offer.put("xid", order.getString("id"));
                        offer.put("driver", driverId);
                        offer.put("price", fits ? Backend.money(weight * number(driver.getString("rate"))) : "");
                        offer.put("remark", fits ? "" : "载重不足，无法报价");
                        offer.put("status", fits ? "2" : "0");
                        offer.put("cdate", Backend.today());
                        offer.put("ctime", Backend.now());
                        add(offers, offer);
                        if (fits) {
                            order.put("status_a", "1");
                            order.put("status_name", "报价待确认");
                        }
                    }
                }
            }
        }
        add(b.table(ORDERS), order);
        if ("0".equals(order.getString("mold"))) {
            // Sent to the platform: the same row is offered to the other companies (the receiving side's orders to take).
            order.put("ty_name", r.account().getString("company"));
            order.put("post_time", order.getString("ctime"));
            add(b.table(ReceivingApi.ORDERS), order);
        }
        JSONObject o = Backend.active();
        o.put("id", order.getString("id"));
        return o;
    }

    /**
     * Accepts the driver's offer price_id on the account's waybill xid: the waybill is carried by that driver at
     * the offered price and the other offers are refused. Null when xid is not one of the account's waybills
     * (accept_price_driver also confirms a carrier's dispatch to drivers).
     */
    static JSONObject acceptOffer(Backend b, Request r) {
        String login = r.account().getString("login");
        JSONObject order = null;
        for (JSONObject row : b.table(ORDERS)) {
            order = row.getString("id").equals(r.param("xid")) && login.equals(row.getString("poster")) ? row : order;
        }
        if (order == null) {
            return null;
        }
        synchronized (b.table(ORDERS)) {
            if (!"0".equals(order.getString("status"))) {
                throw new Backend.Refusal("运单已不在询价中");
            }
            JSONObject accepted = null;
            for (JSONObject offer : offers(b, order.getString("id"))) {
                boolean hit = offer.getString("id").equals(r.param("price_id"));
                offer.put("status", hit ? "1" : "-2");
                accepted = hit ? offer : accepted;
            }
            if (accepted == null) {
                throw new Backend.Refusal("报价不存在");
            }
            carried(order, accepted.getString("price"), accepted.getString("driver"), accepted.getString("driver_name"));
            ReceivingApi.accepted(b, order.getString("id"), accepted.getString("id"));
        }
        return Backend.active();
    }

    /** The waybill is carried from today at that price by that carrier (a driver's id, or the login of a company that took it). */
    static void carried(JSONObject order, String price, String driver, String driverName) {
        order.put("status", "1");
        order.put("status_name", "承运中");
        order.put("price_t", price);
        order.put("js_price", price);
        order.put("driver", driver);
        order.put("driver_name", driverName);
        order.put("jiedan_date", Backend.today());
    }

    /** The account's waybill with that id, or the refusal the app shows. */
    private static JSONObject order(Backend b, Request r, String id) {
        String login = r.account().getString("login");
        for (JSONObject row : b.table(ORDERS)) {
            if (row.getString("id").equals(id) && login.equals(row.getString("poster"))) {
                return row;
            }
        }
        throw new Backend.Refusal("运单不存在");
    }

    private static List<JSONObject> offers(Backend b, String xid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject offer : b.table(OFFERS)) {
            if (xid.equals(offer.getString("xid"))) {
                list.add(offer);
            }
        }
        return list;
    }

    /** Marks a listed waybill as complained about while the account's complaint on it is stored. */
    private static void complaint(Backend b, JSONObject order) {
        order.remove("tousu");
        order.remove("tousu_id");
        for (JSONObject row : b.table(SUGGESTIONS)) {
            if (order.getString("id").equals(row.getString("xid")) && order.getString("poster").equals(row.getString("login"))) {
                order.put("tousu", "1");
                order.put("tousu_id", row.getString("id"));
            }
        }
    }

    private static JSONObject settlement(Backend b, Request r) {
        String login = r.account().getString("login");
        for (JSONObject row : b.table(SETTLEMENTS)) {
            if (row.getString("id").equals(r.param("id")) && login.equals(row.getString("poster"))) {
                return row;
            }
        }
        throw new Backend.Refusal("结算单不存在");
    }

    /**
     * Follows the payment order the shipper made for the settlement on the fund side (create_order_pwd, order_pay with
     * origin_type order_account): paying ("3") while it waits, paid ("1") once paid.
     */
    private static void paying(Backend b, JSONObject settlement) {
        List<JSONObject> orders = b.table(FundApi.ORDERS);
        synchronized (orders) {
            for (JSONObject order : orders) {
                if ("order_account".equals(order.getString("origin_type")) && settlement.getString("id").equals(order.getString("origin_id"))
                        && "0".equals(settlement.getString("method"))) {
                    settlement.put("fund_order_id", order.getString("id"));
                    settlement.put("status", "5".equals(order.getString("status")) ? "1" : "3");
                }
            }
        }
    }

    /** Agrees to ("11") or returns ("00") a settlement that waits for the shipper. */
    private static JSONObject confirm(Backend b, Request r, String statusOk) {
        JSONObject settlement = settlement(b, r);
        synchronized (b.table(SETTLEMENTS)) {
            if (!"01".equals(settlement.getString("status_ok"))) {
                throw new Backend.Refusal("结算单已确认");
            }
            settlement.put("status_ok", statusOk);
        }
        return Backend.active();
    }

    /** Refuses an agent payment on a settlement not agreed, or again on one not refused or failed. */
    private static void appliable(JSONObject settlement, String again) {
        String status = settlement.getString("status");
        boolean ok = "11".equals(settlement.getString("status_ok"))
                && (again.isEmpty() ? "0".equals(status) : "-1".equals(status) || "2".equals(status));
        if (!ok) {
            throw new Backend.Refusal("该结算单不能申请代付");
        }
    }

    /** A new agent payment of the account to the network it belongs to (editor). */
    private static JSONObject agentPayment(Backend b, Request r, String price, JSONArray drivers) {
        JSONObject account = r.account();
        JSONObject net = null;
        for (JSONObject row : b.table("nets")) {
            net = row.getString("poster").equals(r.param("editor")) ? row : net;
        }
        if (net == null) {
            throw new Backend.Refusal("请先加入物流网络");
        }
        JSONObject o = new JSONObject();
        o.put("id", b.newId());
        o.put("login", account.getString("login"));
        o.put("editor", net.getString("poster"));
        o.put("net_name", net.getString("company"));
        o.put("logistic_name", account.getString("company"));
        o.put("price", price);
        o.put("price_finish", "0.00");
        o.put("status", "0");
        o.put("remark", r.param("remark"));
        o.put("remark_net", "");
        o.put("cdate", Backend.today());
        o.put("ctime", Backend.now());
        o.put("list_driver", drivers);
        return o;
    }

    /** Copies the fields of the row with that id in the table into the target. */
    private static JSONObject copy(Backend b, String table, String id, JSONObject into, String... fields) {
        for (JSONObject row : b.table(table)) {
            if (row.getString("id").equals(id)) {
                for (String field : fields) {
                    into.put(field, row.getString(field) == null ? "" : row.getString(field));
                }
                return into;
            }
        }
        throw new Backend.Refusal("记录不存在");
    }

    /** Newest first, one page. */
    private static JSONObject paged(List<JSONObject> rows, Predicate<JSONObject> filter, String p) {
        List<JSONObject> newest;
        synchronized (rows) {
            newest = new ArrayList<>(rows);
        }
        Collections.reverse(newest);
        return Backend.page(newest, filter, p, PAGE);
    }

    private static JSONObject list(List<JSONObject> rows) {
        JSONObject o = Backend.active();
        o.put("list", rows);
        return o;
    }

    private static JSONObject pick(Map<String, ?> from, String... fields) {
        JSONObject o = new JSONObject();
        for (String field : fields) {
            Object v = from.get(field);
            o.put(field, v == null ? "" : String.valueOf(v).trim());
        }
        return o;
    }

    private static void add(List<JSONObject> rows, JSONObject row) {
        synchronized (rows) {
            rows.add(row);
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
