/*
 * Part of the backend stand-in (see Backend): the driver, hook application and invitation endpoints (J26-J31)
 * of app. (logistic_info): frequent drivers, drivers found by mobile, driver detail and position, the hook
 * applications of drivers and their review, the invite link, text and SMS.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;


final class DriverApi {

    /** Platform drivers (seed): one flat row each with the driver, the car and the position, named as the app reads them. */
    static final String DRIVERS = "drivers";
    /** Hook applications of drivers (seed): {driver_poster, status, ctime, cdate}; they reach every company account. */
    static final String HOOK_SEED = "driver_hooks";
    /** Each company's own applications: {id, login, a_poster, d_status, ctime, cdate}; d_status 0 pending, 1 approved, 2 refused, 3 relieved. */
    static final String HOOKS = "hooks";
    /** Frequent drivers of a company: {id, login, driver_poster, remark, ctime}. */
    static final String OFTEN = "often_drivers";
    /** Invite SMS sent: {login, mobile, content, ctime}. */
    static final String SMS = "invite_sms";
    /** The car fields of a driver row, sent as view_driver's Car. */
    private static final String[] CAR = {"car_num", "color_name", "owner", "car_type_name", "car_form_name", "car_length",
            "car_height", "grossMass", "useCharacter", "issuingAuthority", "energy_name", "tax_num", "tax_trans", "tra_num",
            "car_pic1", "car_pic2", "car_pic3"};
    /** The driver fields view_driver sends besides the car. */
    private static final String[] DETAIL = {"status", "driver_name", "driver_mobile", "driver_idcard", "vehicleClass",
            "issuingAuthority", "district_time", "district", "pic_id1", "pic_id2", "pic_drv1", "corporation", "corp_mobile",
            "corp_id", "status_yg"};
    private static final String[] PICTURES = {"pic_id1", "pic_id2", "pic_drv1", "car_pic1", "car_pic2", "car_pic3"};
    private static final int PAGE = 10;

    private DriverApi() {
    }

    static void register(Backend b) {
        for (JSONObject driver : b.table(DRIVERS)) {
            for (String field : PICTURES) {
                String name = driver.getString(field);
                if (name != null && !name.isEmpty()) {
                    b.pictures.computeIfAbsent(name, DriverApi::picture);
                }
            }
        }
        b.register("list_often_driver", r -> {
            String login = r.account().getString("login");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject often : rows(b, OFTEN, login)) {
                JSONObject d = driver(b, often.getString("driver_poster"));
                JSONObject o = new JSONObject();
                o.put("id", often.getString("id"));
                o.put("driver_poster", often.getString("driver_poster"));
                o.put("driver_name", d.getString("driver_name"));
                o.put("driver_mobile", d.getString("driver_mobile"));
                o.put("car_num", d.getString("car_num"));
                o.put("car_type", d.getString("car_type_name"));
                o.put("car_height", d.getString("car_height"));
                o.put("district", d.getString("district"));
                o.put("remark", often.getString("remark"));
                o.put("ctime", often.getString("ctime"));
                rows.add(o);
            }
            return Backend.page(rows, o -> Backend.matches(o, r.param("terms"), "driver_name", "driver_mobile", "car_num"), r.param("p"), PAGE);
        });
        b.register("add_often_driver", r -> {
            String login = r.account().getString("login");
            String poster = r.param("driver_poster");
            if (driver(b, poster) == null) {
                throw new Backend.Refusal("司机不存在");
            }
            List<JSONObject> often = b.table(OFTEN);
            synchronized (often) {
                if (often(b, login, poster) != null) {
                    throw new Backend.Refusal("该司机已是常用司机");
                }
                JSONObject row = new JSONObject();
                row.put("id", b.newId());
                row.put("login", login);
                row.put("driver_poster", poster);
                row.put("remark", r.param("remark"));
                row.put("ctime", Backend.now());
                often.add(row);
            }
            return Backend.active();
        });
        b.register("cancel_often_driver", r -> {
            String login = r.account().getString("login");
            List<JSONObject> often = b.table(OFTEN);
            synchronized (often) {
                if (!often.removeIf(o -> o.getString("login").equals(login) && o.getString("id").equals(r.param("id")))) {
                    throw new Backend.Refusal("该常用司机不存在");
                }
            }
            return Backend.active();
        });
        b.register("search_driver", r -> {
            r.account();
            for (JSONObject d : b.table(DRIVERS)) {
                if (d.getString("driver_mobile").equals(r.param("mobile"))) {
                    JSONObject o = Backend.active();
                    o.put("poster", d.getString("driver_poster"));
                    for (String field : new String[]{"driver_name", "car_num", "car_form_name", "car_type_name", "car_length", "car_height"}) {
                        o.put(field, d.getString(field));
                    }
                    return o;
                }
            }
            throw new Backend.Refusal("该手机号未注册司机");
        });
        b.register("view_driver", r -> {
            String login = r.account().getString("login");
            JSONObject d = driver(b, r.param("poster"));
            if (d == null) {
                throw new Backend.Refusal("司机不存在");
            }
            JSONObject o = Backend.active();
            o.put("poster", d.getString("driver_poster"));
            for (String field : DETAIL) {
                o.put(field, d.getString(field));
            }
            JSONObject car = new JSONObject();
            for (String field : CAR) {
                car.put(field, d.getString(field));
            }
            o.put("Car", car);
            String hookStatus = "";
            for (JSONObject hook : hooks(b, login)) {
                if (hook.getString("a_poster").equals(d.getString("driver_poster"))
                        && (r.param("hook_id").isEmpty() || hook.getString("id").equals(r.param("hook_id")))) {
                    hookStatus = hook.getString("d_status");
                }
            }
            o.put("hook_status", hookStatus);
            return o;
        });
        b.register("get_driver_position", r -> {
            JSONObject d = driver(b, r.param("poster"));
            if (d == null) {
                throw new Backend.Refusal("司机不存在");
            }
            JSONObject o = Backend.active();
            if (!d.getString("longitude").isEmpty()) {
                JSONObject position = new JSONObject();
                position.put("longitude", d.getString("longitude"));
                position.put("latitude", d.getString("latitude"));
                o.put("Driver", position);
            }
            return o;
        });
        b.register("list_driver_hook", r -> {
            String login = r.account().getString("login");
            return Backend.page(hookRows(b, login), o -> "0".equals(o.getString("d_status"))
                    && Backend.matches(o, r.param("terms"), "driver_name", "driver_mobile", "car_num"), r.param("p"), PAGE);
        });
        b.register("list_my_driver", r -> {
            String login = r.account().getString("login");
            String status = r.param("status");
            return Backend.page(hookRows(b, login), o -> o.getString("d_status").matches("[012]")
                    && (status.isEmpty() || status.equals(o.getString("d_status")))
                    && Backend.matches(o, r.param("terms"), "driver_name", "driver_mobile", "car_num"), r.param("p"), PAGE);
        });
        b.register("shenhe_driver", r -> {
            String login = r.account().getString("login");
            String status = r.param("status");
            List<JSONObject> all = b.table(HOOKS);
            synchronized (all) {
                for (JSONObject hook : hooks(b, login)) {
                    if (hook.getString("id").equals(r.param("id"))) {
                        String from = hook.getString("d_status");
                        // Pending applications are approved or refused; approved ones can be relieved.
                        boolean allowed = "1".equals(status) || "2".equals(status) ? "0".equals(from) : "3".equals(status) && "1".equals(from);
                        if (!allowed) {
                            throw new Backend.Refusal("该挂靠申请已处理");
                        }
                        hook.put("d_status", status);
                        if ("1".equals(status)) {
                            hook.put("cdate", Backend.now());
                        }
                        return Backend.active();
                    }
                }
            }
            throw new Backend.Refusal("挂靠申请不存在");
        });
        b.register("qc_driver", r -> {
            JSONObject o = Backend.active();
            o.put("url", inviteLink(r.account()));
            return o;
        });
        b.register("invite_driver", r -> {
            JSONObject account = r.account();
            JSONObject o = Backend.active();
            o.put("content", account.getString("company") + "邀请您成为合作司机，请下载云物流司机端注册后打开 " + inviteLink(account) + " 申请挂靠");
            o.put("logistic_name", account.getString("company"));
            // The licence is the company's bound network membership; empty when it is in none.
            JSONObject apply = AccountApi.lastHook(b, account.getString("login"));
            JSONObject net = null;
            if ("1".equals(apply.getString("status"))) {
                for (JSONObject n : b.table("nets")) {
                    if (n.getString("poster").equals(apply.getString("poster"))) {
                        net = n;
                    }
                }
            }
            o.put("no", net == null ? "" : String.format("%08d", Integer.parseInt(apply.getString("id"))));
            o.put("code", net == null ? "" : "WL" + net.getString("poster") + apply.getString("id"));
            o.put("ctime", net == null ? "" : apply.getString("ctime"));
            o.put("net_name", net == null ? "" : net.getString("company"));
            return o;
        });
        b.register("send_invite_sms", r -> {
            JSONObject row = new JSONObject();
            row.put("login", r.account().getString("login"));
            row.put("mobile", r.param("mobile"));
            row.put("content", r.param("content"));
            row.put("ctime", Backend.now());
            List<JSONObject> sms = b.table(SMS);
            synchronized (sms) {
                sms.add(row);
            }
            return Backend.active();
        });
    }

    /** The platform driver with this poster, or null. */
    static JSONObject driver(Backend b, String poster) {
        for (JSONObject d : b.table(DRIVERS)) {
            if (d.getString("driver_poster").equals(poster)) {
                return d;
            }
        }
        return null;
    }

    /** The company's frequent-driver row for the driver, or null. */
    private static JSONObject often(Backend b, String login, String poster) {
        for (JSONObject o : rows(b, OFTEN, login)) {
            if (o.getString("driver_poster").equals(poster)) {
                return o;
            }
        }
        return null;
    }

    /** A copy of the table's rows that belong to the login. */
    private static List<JSONObject> rows(Backend b, String table, String login) {
        List<JSONObject> rows = b.table(table);
        List<JSONObject> mine = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (row.getString("login").equals(login)) {
                    mine.add(row);
                }
            }
        }
        return mine;
    }

    /** The company's hook applications; the seed's applications reach it the first time it looks. */
    private static List<JSONObject> hooks(Backend b, String login) {
        List<JSONObject> all = b.table(HOOKS);
        synchronized (all) {
            List<JSONObject> mine = rows(b, HOOKS, login);
            if (mine.isEmpty()) {
                for (JSONObject seed : b.table(HOOK_SEED)) {
                    JSONObject hook = new JSONObject();
                    hook.put("id", b.newId());
                    hook.put("login", login);
                    hook.put("a_poster", seed.getString("driver_poster"));
                    hook.put("d_status", seed.getString("status"));
                    hook.put("ctime", seed.getString("ctime"));
                    hook.put("cdate", seed.getString("cdate"));
                    all.add(hook);
                    mine.add(hook);
                }
            }
            return mine;
        }
    }

    /** The company's applications as the hook lists show them, with the driver, the car and the frequent-driver mark. */
    private static List<JSONObject> hookRows(Backend b, String login) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject hook : hooks(b, login)) {
            JSONObject d = driver(b, hook.getString("a_poster"));
            JSONObject often = often(b, login, hook.getString("a_poster"));
            JSONObject o = new JSONObject();
            o.put("id", hook.getString("id"));
            o.put("a_poster", hook.getString("a_poster"));
            o.put("often_id", often == null ? "" : often.getString("id"));
            o.put("status_often", often == null ? "0" : "1");
            for (String field : new String[]{"driver_name", "driver_mobile", "car_num", "car_type_name", "car_height"}) {
                o.put(field, d.getString(field));
            }
            o.put("d_status", hook.getString("d_status"));
            o.put("ctime", hook.getString("ctime"));
            o.put("cdate", hook.getString("cdate"));
            rows.add(o);
        }
        return rows;
    }

    /** The link a driver opens to apply to hook to the company. */
    private static String inviteLink(JSONObject account) {
        return "https://app.freight.example/invite/" + account.getString("login");
    }

    /** A small solid picture with its name on it, for the seed's picture names. */
    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 160, 100);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        g.drawString(name, 8, 54);
        g.dispose();
        return Backend.png(image);
    }
}
