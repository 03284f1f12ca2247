/*
 * Part of the backend stand-in (see Backend): the company, logistics network, frequent contacts, usual addresses and suggestions endpoints (J8-J14).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CompanyApi {
    /** Frequent shippers: {id, login, pcon_contact, pcon_company, pcon_mobile, pcon_area, pcon_area_name, pcon_address, status, ctime}. */
    static final String CONSIGNORS = "consignors";
    /** Frequent consignees: {id, login, type (1 person, 2 company), scon_contact, scon_mobile, scon_company, scon_area, scon_area_name, scon_address, creditCode, idcard}. */
    static final String CONSIGNEES = "consignees";
    /** Usual addresses: {id, login, flag (1 pickup, 2 delivery), area, area_name, address}. */
    static final String ADDRESSES = "goods_addresses";
    /** Suggestions and complaints: {id, login, title, content, contact, tel, xid, respondent_name, ctime, reply, reply_time}. */
    static final String SUGGESTIONS = "suggestions";
    private static final int SUGGESTION_PAGE = 10;
    /** The company fields change_company takes from the form as they come. */
    private static final String[] FORM = {"company", "company_short", "regional", "address", "intro", "corporation",
            "corp_mobile", "corp_id", "contact", "tel", "fax", "email", "reg_no"};
    private static JSONArray areas;

    private CompanyApi() {
    }

    static void register(Backend b) {
        b.register("change_company", r -> {
            JSONObject row = r.account();
            synchronized (row) {
                for (String field : FORM) {
                    row.put(field, r.param(field));
                }
                row.put("regional_name", regionName(r.param("regional")));
                // The form's mobile (sent as "emails") is the bound one, which only binding changes.
                row.put("corp_pic1", picture(b, r.param("corp_pic1"), r.param("pic1")));
                row.put("corp_pic2", picture(b, r.param("corp_pic2"), r.param("pic2")));
                row.put("pic_name1", picture(b, r.param("pic_name1"), r.param("pic3")));
                // An approved company stays approved; else the changed company waits for review again.
                if (!"1".equals(row.getString("status"))) {
                    row.put("status", "0");
                    row.put("reason", "");
                }
            }
            return Backend.active();
        });

        b.register("view_company", r -> {
            r.account();
            JSONObject o = Backend.active();
            o.putAll(net(b, r.param("poster")));
            return o;
        });
        b.register("apply_net", r -> {
            String login = r.account().getString("login");
            net(b, r.param("poster"));
            String status = AccountApi.lastHook(b, login).getString("status");
            if ("0".equals(status) || "1".equals(status)) {
                throw new Backend.Refusal("已申请加入物流网络，不能重复申请");
            }
            JSONObject apply = new JSONObject();
            apply.put("id", b.newId());
            apply.put("login", login);
            apply.put("poster", r.param("poster"));
            apply.put("status", "0");
            apply.put("ctime", Backend.now());
            List<JSONObject> applies = b.table(AccountApi.APPLIES);
            synchronized (applies) {
                applies.add(apply);
            }
            return Backend.active();
        });
        b.register("unbound_net", r -> {
            JSONObject hook = AccountApi.lastHook(b, r.account().getString("login"));
            String status = hook.getString("status");
            if (!r.param("poster").equals(hook.getString("poster")) || !("0".equals(status) || "1".equals(status))) {
                throw new Backend.Refusal("未加入该物流网络");
            }
            synchronized (b.table(AccountApi.APPLIES)) {
                // 3: ended by the company itself.
                hook.put("status", "3");
            }
            return Backend.active();
        });

        b.register("list_often_consignor", r -> list(b, CONSIGNORS, r, "pcon_contact", "pcon_company", "pcon_mobile",
                "pcon_area_name", "pcon_address"));
        b.register("change_consignor", r -> {
            JSONObject row = own(b, CONSIGNORS, r, true);
            for (String field : new String[]{"pcon_contact", "pcon_company", "pcon_mobile", "pcon_area", "pcon_address"}) {
                row.put(field, r.param(field));
            }
            row.put("pcon_area_name", regionName(r.param("pcon_area")));
            row.put("status", "1");
            return Backend.active();
        });
        b.register("delete_consignor", r -> delete(b, CONSIGNORS, r));

        b.register("list_often_consignee", r -> list(b, CONSIGNEES, r, "scon_contact", "scon_company", "scon_mobile",
                "scon_area_name", "scon_address"));
        b.register("change_consignee", r -> {
            JSONObject row = own(b, CONSIGNEES, r, true);
            for (String field : new String[]{"type", "scon_contact", "scon_company", "scon_mobile", "scon_area",
                    "scon_address", "creditCode", "idcard"}) {
                row.put(field, r.param(field));
            }
            row.put("scon_area_name", regionName(r.param("scon_area")));
            return Backend.active();
        });
        b.register("delete_consignee", r -> delete(b, CONSIGNEES, r));
        b.register("tianyan_company", r -> {
            for (JSONObject company : b.table("credit_codes")) {
                if (company.getString("name").equals(r.param("name"))) {
                    JSONObject o = Backend.active();
                    o.put("creditCode", company.getString("creditCode"));
                    return o;
                }
            }
            throw new Backend.Refusal("未查询到该企业");
        });

        b.register("list_often_pick_goods", r -> addresses(b, r, "1"));
        b.register("list_often_take_goods", r -> addresses(b, r, "2"));
        b.register("change_goods_address", r -> {
            JSONObject row = own(b, ADDRESSES, r, true);
            row.put("flag", r.param("flag"));
            row.put("area", r.param("area"));
            row.put("area_name", regionName(r.param("area")));
            row.put("address", r.param("address"));
            return Backend.active();
        });
        b.register("delete_goods_address", r -> delete(b, ADDRESSES, r));

        b.register("list_suggestion", r -> {
            String login = r.account().getString("login");
            List<JSONObject> rows = b.table(SUGGESTIONS);
            List<JSONObject> newest;
            synchronized (rows) {
                newest = new ArrayList<>(rows);
            }
            Collections.reverse(newest);
            JSONObject o = Backend.page(newest, row -> login.equals(row.getString("login"))
                    && Backend.matches(row, r.param("terms"), "title", "content"), r.param("p"), SUGGESTION_PAGE);
            JSONArray list = new JSONArray();
            for (Object item : o.getJSONArray("list")) {
                JSONObject suggestion = (JSONObject) ((JSONObject) item).clone();
                if (suggestion.getString("reply") != null && !suggestion.getString("reply").isEmpty()) {
                    JSONObject reply = new JSONObject();
                    reply.put("reply", suggestion.getString("reply"));
                    suggestion.put("Reply", reply);
                }
                list.add(suggestion);
            }
            o.put("list", list);
            return o;
        });
        b.register("detail_suggestion", r -> {
            JSONObject o = Backend.active();
            o.putAll(own(b, SUGGESTIONS, r, false));
            return o;
        });
        b.register("delete_suggestion", r -> delete(b, SUGGESTIONS, r));
    }

    /** The seed network with that poster id, or a refusal. */
    private static JSONObject net(Backend b, String poster) {
        for (JSONObject net : b.table("nets")) {
            if (net.getString("poster").equals(poster)) {
                return net;
            }
        }
        throw new Backend.Refusal("物流网络不存在");
    }

    /** The account's rows of the table matching the search terms in the given fields: {"list": [...]}. */
    private static JSONObject list(Backend b, String table, Request r, String... fields) {
        String login = r.account().getString("login");
        JSONArray list = new JSONArray();
        List<JSONObject> rows = b.table(table);
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (login.equals(row.getString("login")) && Backend.matches(row, r.param("terms"), fields)) {
                    list.add(row);
                }
            }
        }
        JSONObject o = Backend.active();
        o.put("list", list);
        return o;
    }

    private static JSONObject addresses(Backend b, Request r, String flag) {
        JSONObject o = list(b, ADDRESSES, r, "area_name", "address");
        o.getJSONArray("list").removeIf(row -> !flag.equals(((JSONObject) row).getString("flag")));
        return o;
    }

    /**
     * The account's row of the table named by the "id" parameter; with create, a new row when no id
     * is given. A row that is not the account's is refused.
     */
    private static JSONObject own(Backend b, String table, Request r, boolean create) {
        String login = r.account().getString("login");
        List<JSONObject> rows = b.table(table);
        synchronized (rows) {
            if (create && r.param("id").isEmpty()) {
                JSONObject row = new JSONObject();
                row.put("id", b.newId());
                row.put("login", login);
                row.put("ctime", Backend.now());
                rows.add(row);
                return row;
            }
            for (JSONObject row : rows) {
                if (row.getString("id").equals(r.param("id")) && login.equals(row.getString("login"))) {
                    return row;
                }
            }
        }
        throw new Backend.Refusal("记录不存在");
    }

    private static JSONObject delete(Backend b, String table, Request r) {
        JSONObject row = own(b, table, r, false);
        List<JSONObject> rows = b.table(table);
        synchronized (rows) {
            rows.remove(row);
        }
        return Backend.active();
    }

    /** A new picture's stored name when one was sent in base64, else the name the app kept. */
    private static String picture(Backend b, String base64, String kept) {
        return base64.isEmpty() ? kept : b.savePicture(base64);
    }

    /** Province, city and area names joined as the app's picker shows them, for a division code of its area.json. */
    static synchronized String regionName(String code) {
        if (areas == null) {
            try {
                areas = JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/assets/area.json")), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        StringBuilder name = new StringBuilder();
        JSONArray level = areas;
        while (level != null) {
            JSONObject found = null;
            for (Object node : level) {
                // A level's id begins the code: 2 digits a province, 4 a city, 6 an area (9 a town where a city has no areas).
                if (code.startsWith(((JSONObject) node).getString("id"))) {
                    found = (JSONObject) node;
                }
            }
            if (found == null) {
                break;
            }
            name.append(found.getString("name"));
            level = found.getJSONArray("children");
        }
        return name.toString();
    }
}
