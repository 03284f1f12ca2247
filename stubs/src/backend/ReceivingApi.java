/*
 * Part of the backend stand-in (see Backend): the orders to take, received orders, dispatch, transport report and settlement endpoints (J21-J25).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ReceivingApi {
    /** Waybills that other shippers offer: the seed's, and those sent to the platform by create_order (the same rows as ShippingApi.ORDERS); status "0" open, "1" taken. */
    static final String ORDERS = "orders_to_take";
    /**
     * An account's hold on an order: {id, xid, login, price, remark, cdate, status_x, status_jd,
     * dispatch_status, report, status_ok, type, view, report_amount, report_price, cause, settle}.
     * status_x: -1 refused, 0 offered, 1 taken, 2/4 finished as the confirmed report's type;
     * status_jd: "1" offer open to change, "2" offer sent and waiting for the shipper.
     */
    static final String RECEIVES = "receives";
    /** Dispatches of taken orders to drivers: {id, sid, login, amount, mold, remark, status, ctime, list_driver}. */
    static final String DISPATCHES = "dispatch_orders";
    /** Pictures of transport reports: {id, xid, login, pic_name}. */
    static final String PICS = "report_pics";
    /** Settlements sent to shippers: the GatheringCenter fields, login and poster; their receives hold their id in "settle". */
    static final String SETTLES = "receive_settles";
    private static final Object LOCK = new Object();
    private static final int PAGE = 10;

    private ReceivingApi() {
    }

    static void register(Backend b) {
        on(b, "list_receive_wait", r -> {
            String login = r.account().getString("login");
            List<JSONObject> orders = new ArrayList<>(b.table(ORDERS));
            Collections.reverse(orders);
            return Backend.page(orders, o -> "0".equals(o.getString("status")) && !login.equals(o.getString("poster")) && held(b, login, o.getString("id")) == null
                    && Backend.matches(o, r.param("terms"), "product") && inArea(o, r.param("to_area")), r.param("p"), PAGE);
        });
        on(b, "detail_receive_wait", r -> {
            r.account();
            JSONObject o = (JSONObject) order(b, r.param("id")).clone();
            o.put("exp", "active");
            return o;
        });
        on(b, "accept_order", r -> {
            String login = r.account().getString("login");
            JSONObject order = order(b, r.param("id"));
            if (!"0".equals(order.getString("status")) || held(b, login, order.getString("id")) != null) {
                throw new Backend.Refusal("该运单已被接单");
            }
            JSONObject row = new JSONObject();
            row.put("id", b.newId());
            row.put("xid", order.getString("id"));
            row.put("login", login);
            row.put("cdate", Backend.today());
            row.put("status_x", "0");
            row.put("status_jd", "1");
            b.table(RECEIVES).add(row);
            offer(b, order, row, r);
            return Backend.active();
        });
        on(b, "change_offer", r -> {
            JSONObject row = mine(b, r, "id", r.param("id"));
            if (!"0".equals(row.getString("status_x")) || !"0".equals(order(b, row.getString("xid")).getString("status"))) {
                throw new Backend.Refusal("该运单已不能报价");
            }
            row.put("status_jd", "2");
            offer(b, order(b, row.getString("xid")), row, r);
            return Backend.active();
        });
        on(b, "refuse_offer", r -> {
            mine(b, r, "id", r.param("id")).put("status_x", "-1");
            withdraw(b, r.param("id"));
            return Backend.active();
        });
        on(b, "delete_receive_order", r -> {
            b.table(RECEIVES).remove(mine(b, r, "id", r.param("id")));
            withdraw(b, r.param("id"));
            return Backend.active();
        });
        on(b, "list_my_receive", r -> {
            JSONObject account = r.account();
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject row : b.table(RECEIVES)) {
                if (row.getString("login").equals(account.getString("login"))) {
                    views.add(0, view(b, account, row));
                }
            }
            return Backend.page(views, v -> Backend.matches(v, r.param("terms"), "product") && inArea(v, r.param("to_area")), r.param("p"), PAGE);
        });
        on(b, "view_receive_order", r -> {
            JSONObject v = view(b, r.account(), mine(b, r, "xid", r.param("id")));
            v.put("id", v.getString("xid"));
            v.put("exp", "active");
            return v;
        });

        on(b, "create_dispatch_order", r -> {
            JSONObject row = mine(b, r, "xid", r.param("sid"));
            JSONObject dispatch = new JSONObject();
            dispatch.put("id", b.newId());
            dispatch.put("sid", row.getString("xid"));
            dispatch.put("login", row.getString("login"));
            dispatch.put("amount", r.param("amount"));
            dispatch.put("mold", r.param("mold"));
            dispatch.put("remark", r.param("remark"));
            dispatch.put("status", "0");
            dispatch.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // Each driver asked ("mold" 1) is a platform driver of the seed; it answers the asked price at once.
            JSONArray drivers = new JSONArray();
            List<String> asked = Arrays.asList(r.param("base_ids").split(","));
            for (JSONObject driver : b.table("drivers")) {
                if ("1".equals(r.param("mold")) && asked.contains(driver.getString("id"))) {
                    JSONObject offer = new JSONObject();
                    offer.put("id", b.newId());
                    offer.put("driver_poster", driver.getString("id"));
                    offer.put("driver_name", driver.getString("driver_name"));
                    offer.put("driver_mobile", driver.getString("driver_mobile"));
                    offer.put("car_num", driver.getString("car_num"));
                    offer.put("car_type", driver.getString("car_type"));
                    offer.put("car_height", driver.getString("car_height"));
                    offer.put("district", driver.getString("district"));
                    offer.put("price", r.param("amount"));
                    offer.put("status", "2");
                    offer.put("cdate", Backend.today());
                    drivers.add(offer);
                }
            }
            dispatch.put("list_driver", drivers);
            b.table(DISPATCHES).add(dispatch);
            row.put("dispatch_status", "1");
            return Backend.active();
        });
        on(b, "view_dispatch_order", r -> {
            JSONObject account = r.account();
            JSONObject dispatch = null;
            for (JSONObject d : b.table(DISPATCHES)) {
                if (d.getString("sid").equals(r.param("id")) && d.getString("login").equals(account.getString("login"))) {
                    dispatch = d;
                }
            }
            if (dispatch == null) {
                throw new Backend.Refusal("该运单未派发");
            }
            JSONObject o = (JSONObject) order(b, dispatch.getString("sid")).clone();
            o.putAll(dispatch);
            o.remove("login");
            o.put("ty_name", account.getString("company"));
            o.put("exp", "active");
            return o;
        });

        on(b, "detail_report_order", r -> {
            JSONObject row = mine(b, r, "xid", r.param("id"));
            JSONObject order = order(b, row.getString("xid"));
            JSONObject o = report(b, row);
            o.put("amount", "1".equals(row.getString("report")) ? row.getString("report_amount") : order.getString("amount"));
            o.put("price_t", order.getString("price_t"));
            return o;
        });
        on(b, "upload_report_pic", r -> {
            JSONObject row = mine(b, r, "xid", r.param("xid"));
            JSONObject pic = new JSONObject();
            pic.put("id", b.newId());
            pic.put("xid", row.getString("xid"));
            pic.put("login", row.getString("login"));
            pic.put("pic_name", b.savePicture(r.param("stream")));
            b.table(PICS).add(pic);
            JSONObject o = new JSONObject();
            o.put("exp", "create_successful");
            o.put("id", pic.getString("id"));
            o.put("pic", pic.getString("pic_name"));
            return o;
        });
        on(b, "del_pic", r -> {
            String login = r.account().getString("login");
            if (!b.table(PICS).removeIf(p -> p.getString("id").equals(r.param("id")) && p.getString("login").equals(login))) {
                throw new Backend.Refusal("图片不存在");
            }
            return Backend.active();
        });
        on(b, "change_report_order", r -> {
            JSONObject row = mine(b, r, "xid", r.param("xid"));
            List<String> kept = new ArrayList<>();
            for (int i = 1; r.params.containsKey("pic" + i); i++) {
                kept.add(r.param("pic" + i));
            }
            b.table(PICS).removeIf(p -> p.getString("xid").equals(row.getString("xid"))
                    && p.getString("login").equals(row.getString("login")) && !kept.contains(p.getString("pic_name")));
            row.put("report", "1");
            row.put("status_ok", "01");
            row.put("type", r.param("type"));
            row.put("view", r.param("view"));
            row.put("report_amount", r.param("amount"));
            row.put("report_price", r.param("price"));
            row.put("cause", r.param("cause"));
            order(b, row.getString("xid")).put("status_ok", "01");
            return Backend.active();
        });
        on(b, "view_report_order", r -> {
            JSONObject row = mine(b, r, "xid", r.param("xid"));
            if (!"1".equals(row.getString("report"))) {
                throw new Backend.Refusal("该运单尚未汇报");
            }
            JSONObject o = report(b, row);
            o.put("amount", row.getString("report_amount"));
            return o;
        });
        // The shipper's answer to the report on its waybill: "11" confirms the finish, "00" sends it back.
        on(b, "opera_finish_driver", r -> {
            JSONObject order = order(b, r.param("xid"));
            if (!order.getString("poster").equals(r.account().getString("login"))) {
                throw new Backend.Refusal("运单不存在");
            }
            for (JSONObject row : b.table(RECEIVES)) {
                if (row.getString("xid").equals(r.param("xid")) && "01".equals(row.getString("status_ok"))) {
                    row.put("status_ok", r.param("send"));
                    order.put("status_ok", r.param("send"));
                    if ("11".equals(r.param("send"))) {
                        row.put("status_x", row.getString("type"));
                        order.put("status", row.getString("type"));
                    }
                    return Backend.active();
                }
            }
            throw new Backend.Refusal("没有待确认的汇报");
        });

        on(b, "list_receive_settle", r -> {
            JSONObject account = r.account();
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject row : unsettled(b, account.getString("login"), null)) {
                JSONObject order = order(b, row.getString("xid"));
                JSONObject group = null;
                for (JSONObject g : groups) {
                    if (g.getString("id").equals(order.getString("poster"))) {
                        group = g;
                    }
                }
                if (group == null) {
                    group = new JSONObject();
                    group.put("id", order.getString("poster"));
                    group.put("poster_name", order.getString("ty_name"));
                    group.put("logistic_name", account.getString("company"));
                    group.put("amount", "0.00");
                    group.put("record", "0");
                    groups.add(group);
                }
                group.put("amount", Backend.money(Double.parseDouble(group.getString("amount")) + signed(row)));
                group.put("record", String.valueOf(group.getIntValue("record") + 1));
            }
            return Backend.page(groups, g -> Backend.matches(g, r.param("terms"), "poster_name"), r.param("p"), PAGE);
        });
        on(b, "detail_settle_account", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : unsettled(b, r.account().getString("login"), r.param("id"))) {
                JSONObject order = order(b, row.getString("xid"));
                JSONObject s = new JSONObject();
                s.put("id", row.getString("id"));
                s.put("xid", row.getString("xid"));
                for (String field : new String[]{"product", "from_area_name", "to_area_name", "zc_date"}) {
                    s.put(field, order.getString(field));
                }
                s.put("price", row.getString("report_price"));
                s.put("view", row.getString("view"));
                list.add(s);
            }
            JSONObject o = Backend.active();
            o.put("list", list);
            return o;
        });
        on(b, "change_settle_account", r -> {
            JSONObject account = r.account();
            List<JSONObject> rows = unsettled(b, account.getString("login"), r.param("oid"));
            List<String> ids = Arrays.asList(r.param("did").split(","));
            rows.removeIf(row -> !ids.contains(row.getString("id")));
            if (rows.size() != ids.size()) {
                throw new Backend.Refusal("所选运单已结算");
            }
            JSONObject settle = new JSONObject();
            settle.put("id", b.newId());
            settle.put("login", account.getString("login"));
            settle.put("poster", r.param("oid"));
            settle.put("poster_name", order(b, rows.get(0).getString("xid")).getString("ty_name"));
            settle.put("logistic_name", account.getString("company"));
            settle.put("net_poster", r.param("net_poster"));
            settle.put("amount", r.param("amount"));
            settle.put("record", String.valueOf(rows.size()));
            settle.put("js_price", r.param("js_price"));
            settle.put("agree_date", r.param("agree_date"));
            settle.put("remark", r.param("remark"));
            settle.put("cdate", Backend.today());
            settle.put("status_ok", "01");
            settle.put("status", "0");
            settle.put("method", "0");
            for (JSONObject row : rows) {
                row.put("settle", settle.getString("id"));
            }
            b.table(SETTLES).add(settle);
            return Backend.active();
        });
        on(b, "list_receive_money", r -> {
            String login = r.account().getString("login");
            List<JSONObject> settles = new ArrayList<>(b.table(SETTLES));
            Collections.reverse(settles);
            return Backend.page(settles, s -> s.getString("login").equals(login) && Backend.matches(s, r.param("terms"), "poster_name"), r.param("p"), PAGE);
        });
        on(b, "view_receive", r -> {
            JSONObject settle = settle(b, r);
            JSONObject o = (JSONObject) settle.clone();
            JSONArray accounts = new JSONArray();
            for (JSONObject row : b.table(RECEIVES)) {
                if (settle.getString("id").equals(row.getString("settle"))) {
                    JSONObject order = order(b, row.getString("xid"));
                    JSONObject a = new JSONObject();
                    a.put("id", row.getString("id"));
                    a.put("xid", row.getString("xid"));
                    for (String field : new String[]{"product", "from_area_name", "to_area_name", "cdate"}) {
                        a.put(field, order.getString(field));
                    }
                    a.put("price", Backend.money(signed(row)));
                    accounts.add(a);
                }
            }
            o.put("list_account", accounts);
            o.put("exp", "active");
            return o;
        });
        on(b, "cancel_receive_account", r -> drop(b, settle(b, r), "01", "该结算不能取消"));
        on(b, "delete_receive_account", r -> drop(b, settle(b, r), "00", "该结算不能删除"));
    }

    /**
     * Confirms one driver's offer (price_id) on the dispatch xid of the caller; null when xid is
     * not one of its dispatches (accept_price_driver also confirms offers on a shipper's waybill).
     */
    static JSONObject acceptDispatchDriver(Backend b, Request r) {
        synchronized (LOCK) {
            String login = r.account().getString("login");
            for (JSONObject dispatch : b.table(DISPATCHES)) {
                if (dispatch.getString("id").equals(r.param("xid")) && dispatch.getString("login").equals(login)) {
                    JSONObject chosen = null;
                    for (Object offer : dispatch.getJSONArray("list_driver")) {
                        if (((JSONObject) offer).getString("id").equals(r.param("price_id"))) {
                            chosen = (JSONObject) offer;
                        }
                    }
                    if (chosen == null || !"0".equals(dispatch.getString("status"))) {
                        throw new Backend.Refusal("该报价不能确认");
                    }
                    for (Object offer : dispatch.getJSONArray("list_driver")) {
                        ((JSONObject) offer).put("status", offer == chosen ? "1" : "-1");
                    }
                    dispatch.put("status", "1");
                    return Backend.active();
                }
            }
            return null;
        }
    }

    /** The filed transport report on waybill xid as its shipper reads it (view_order's "Report", with list_pic), or null. */
    static JSONObject report(Backend b, String xid) {
        synchronized (LOCK) {
            for (JSONObject row : b.table(RECEIVES)) {
                if (row.getString("xid").equals(xid) && "1".equals(row.getString("report"))) {
                    JSONObject o = report(b, row);
                    o.remove("exp");
                    o.put("amount", row.getString("report_amount"));
                    return o;
                }
            }
            return null;
        }
    }

    /** Registers an endpoint whose work runs under this area's one lock. */
    private static void on(Backend b, String f, Backend.Endpoint endpoint) {
        b.register(f, r -> {
            synchronized (LOCK) {
                return endpoint.handle(r);
            }
        });
    }

    /** True when no area is asked for, or the order goes to that province, city or district. */
    private static boolean inArea(JSONObject order, String area) {
        return area.isEmpty() || order.getString("to_area").startsWith(area);
    }

    private static JSONObject order(Backend b, String id) {
        for (JSONObject o : b.table(ORDERS)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        throw new Backend.Refusal("运单不存在");
    }

    /** The login's hold on order xid, or null. */
    private static JSONObject held(Backend b, String login, String xid) {
        for (JSONObject row : b.table(RECEIVES)) {
            if (row.getString("login").equals(login) && row.getString("xid").equals(xid)) {
                return row;
            }
        }
        return null;
    }

    /** The caller's receive row whose field (id or xid) has the value; else refused. */
    private static JSONObject mine(Backend b, Request r, String field, String value) {
        String login = r.account().getString("login");
        for (JSONObject row : b.table(RECEIVES)) {
            if (row.getString("login").equals(login) && row.getString(field).equals(value)) {
                return row;
            }
        }
        throw new Backend.Refusal("运单不存在");
    }

    /**
     * Sets the offer's price; at the order's fixed amount it takes the order outright, the account its carrier, else the
     * offer waits, under the hold's id, among the waybill's offers that its shipper sees and accepts (view_order,
     * accept_price_driver).
     */
    private static void offer(Backend b, JSONObject order, JSONObject row, Request r) {
        row.put("price", r.param("price"));
        row.put("remark", r.param("remark"));
        JSONObject account = r.account();
        if (Double.parseDouble(order.getString("amount")) > 0) {
            row.put("price", order.getString("amount"));
            row.put("status_x", "1");
            row.put("status_jd", "1");
            row.put("dispatch_status", "0");
            ShippingApi.carried(order, order.getString("amount"), account.getString("login"), account.getString("company"));
        } else {
            withdraw(b, row.getString("id"));
            JSONObject offer = new JSONObject();
            offer.put("id", row.getString("id"));
            offer.put("xid", order.getString("id"));
            offer.put("driver", account.getString("login"));
            offer.put("driver_name", account.getString("company"));
            offer.put("driver_mobile", account.getString("mobile"));
            offer.put("car_type", "承运商");
            offer.put("price", row.getString("price"));
            offer.put("remark", row.getString("remark"));
            offer.put("status", "2");
            offer.put("cdate", Backend.today());
            b.table(ShippingApi.OFFERS).add(offer);
            order.put("status_a", "1");
            order.put("status_name", "报价待确认");
        }
    }

    /** Takes the hold's offer off the waybill's offers. */
    private static void withdraw(Backend b, String id) {
        synchronized (b.table(ShippingApi.OFFERS)) {
            b.table(ShippingApi.OFFERS).removeIf(o -> o.getString("id").equals(id));
        }
    }

    /** The shipper accepted offer id on its waybill xid: that hold carries it, the other open offers see it taken by another. */
    static void accepted(Backend b, String xid, String id) {
        synchronized (LOCK) {
            for (JSONObject row : b.table(RECEIVES)) {
                if (row.getString("xid").equals(xid) && "0".equals(row.getString("status_x"))) {
                    boolean hit = row.getString("id").equals(id);
                    row.put("status_jd", hit ? "1" : "9");
                    if (hit) {
                        row.put("status_x", "1");
                        row.put("dispatch_status", "0");
                    }
                }
            }
        }
    }

    /** The order as the account sees it with its own hold: the MyReceiving fields and the detail's. */
    private static JSONObject view(Backend b, JSONObject account, JSONObject row) {
        JSONObject order = order(b, row.getString("xid"));
        JSONObject v = (JSONObject) order.clone();
        v.putAll(row);
        v.remove("login");
        v.put("status", row.getString("status_x"));
        v.put("cy_name", account.getString("company"));
        v.put("my_price", row.getString("price"));
        v.put("status_price", "1");
        return v;
    }

    private static JSONObject report(Backend b, JSONObject row) {
        JSONObject o = Backend.active();
        if ("1".equals(row.getString("report"))) {
            o.put("type", row.getString("type"));
            o.put("view", row.getString("view"));
            o.put("price", row.getString("report_price"));
            o.put("cause", row.getString("cause"));
        }
        JSONArray pics = new JSONArray();
        for (JSONObject p : b.table(PICS)) {
            if (p.getString("xid").equals(row.getString("xid")) && p.getString("login").equals(row.getString("login"))) {
                JSONObject pic = new JSONObject();
                pic.put("id", p.getString("id"));
                pic.put("pic_name", p.getString("pic_name"));
                pics.add(pic);
            }
        }
        o.put("list_pic", pics);
        return o;
    }

    /** The login's orders whose finish the shipper confirmed and that no settlement holds; of one shipper when poster is given. */
    private static List<JSONObject> unsettled(Backend b, String login, String poster) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : b.table(RECEIVES)) {
            if (row.getString("login").equals(login) && "11".equals(row.getString("status_ok")) && row.getString("settle") == null
                    && (poster == null || order(b, row.getString("xid")).getString("poster").equals(poster))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The settlement amount of a report; negative when the carrier pays (view "2"). */
    private static double signed(JSONObject row) {
        double price = Double.parseDouble(row.getString("report_price"));
        return "2".equals(row.getString("view")) ? -price : price;
    }

    private static JSONObject settle(Backend b, Request r) {
        String login = r.account().getString("login");
        for (JSONObject s : b.table(SETTLES)) {
            if (s.getString("id").equals(r.param("id")) && s.getString("login").equals(login)) {
                return s;
            }
        }
        throw new Backend.Refusal("结算不存在");
    }

    /** Removes a settlement in the given status; its orders wait for settlement again. */
    private static JSONObject drop(Backend b, JSONObject settle, String status, String refusal) {
        if (!status.equals(settle.getString("status_ok"))) {
            throw new Backend.Refusal(refusal);
        }
        for (JSONObject row : b.table(RECEIVES)) {
            if (settle.getString("id").equals(row.getString("settle"))) {
                row.remove("settle");
            }
        }
        b.table(SETTLES).remove(settle);
        return Backend.active();
    }
}
