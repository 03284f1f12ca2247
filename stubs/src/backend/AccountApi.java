/*
 * Part of the backend stand-in (see Backend): the account area of auth. and app. (member_logistic,
 * logistic_info): log in, register, sessions, password and bound mobile, the company of the
 * account, the networks it applied to, the update check and the agreement pages.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;


final class AccountApi {

    /** The fields of the app's Company bean; an account row holds them, "" until the company form is sent. */
    static final String[] COMPANY = {"company", "company_short", "regional", "regional_name", "address", "intro",
            "corporation", "corp_mobile", "corp_id", "corp_pic1", "corp_pic2", "pic_name1", "contact", "tel", "fax",
            "mobile", "email", "reg_no", "status", "reason"};
    /** Applications to networks: {id, login, poster, status, ctime}; status 0 pending, 1 bound, 2-4 refused or ended. */
    static final String APPLIES = "net_applies";
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private AccountApi() {
    }

    static void register(Backend b) {
        b.register("login", r -> {
            String account = r.param("account");
            JSONObject row = "false".equals(r.param("passOrCode")) ? byMobile(b, account) : b.accounts.get(account);
            if (row == null) {
                throw new Backend.Refusal("账号不存在");
            }
            if ("false".equals(r.param("passOrCode"))) {
                if (!b.checkSms(account, r.param("passsms"))) {
                    throw new Backend.Refusal("验证码错误");
                }
            } else if (!row.getString("passwd").equals(r.param("passsms"))) {
                throw new Backend.Refusal("密码错误");
            }
            JSONObject o = session(b, row.getString("login"));
            o.put("status", Integer.parseInt(row.getString("status")));
            JSONObject hook = lastHook(b, row.getString("login"));
            o.put("editor", "1".equals(hook.getString("status")) ? hook.getString("poster") : "");
            return o;
        });
        b.register("verification_mess", r -> {
            if (byMobile(b, r.param("mobile")) == null) {
                throw new Backend.Refusal("该手机号未注册");
            }
            b.sendSms(r.param("mobile"));
            return Backend.active();
        });
        b.register("get_captcha", r -> {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                text.append(CAPTCHA_CHARS.charAt(Backend.RANDOM.nextInt(CAPTCHA_CHARS.length())));
            }
            b.captchas.put(r.newSession(), text.toString());
            return captcha(text.toString());
        });
        b.register("verification", r -> {
            if (r.params.containsKey("captcha")) {
                String shown = r.session() == null ? null : b.captchas.get(r.session());
                if (shown == null || !shown.equalsIgnoreCase(r.param("captcha"))) {
                    throw new Backend.Refusal("图形验证码错误");
                }
            }
            checkNew(b, r.param("login"), r.param("mobile"));
            b.sendSms(r.param("mobile"));
            return Backend.active();
        });
        b.register("chk_user", r -> {
            if (b.accounts.containsKey(r.param("login"))) {
                throw new Backend.Refusal("账号已存在");
            }
            return Backend.active();
        });
        b.register("chk_mobile", r -> {
            if (byMobile(b, r.param("mobile")) != null) {
                throw new Backend.Refusal("账号已存在");
            }
            return Backend.active();
        });
        b.register("reg_logistic", r -> {
            String login = r.param("login");
            String mobile = r.param("mobile");
            synchronized (b.accounts) {
                checkNew(b, login, mobile);
                if (!b.checkSms(mobile, r.param("verification"))) {
                    throw new Backend.Refusal("短信验证码错误");
                }
                JSONObject row = new JSONObject();
                for (String field : COMPANY) {
                    row.put(field, "");
                }
                row.put("status", "0");
                row.put("login", login);
                row.put("passwd", r.param("passwd"));
                row.put("mobile", mobile);
                b.accounts.put(login, row);
            }
            return session(b, login);
        });
        b.register("detail_company", r -> {
            JSONObject row = r.account();
            JSONObject o = Backend.active();
            for (String field : COMPANY) {
                o.put(field, row.getString(field) == null ? "" : row.getString(field));
            }
            return o;
        });
        b.register("list_net", r -> {
            String login = r.account().getString("login");
            JSONArray list = new JSONArray();
            for (JSONObject net : b.table("nets")) {
                if (Backend.matches(net, r.param("terms"), "company", "company_short", "regional_name")) {
                    JSONObject o = (JSONObject) net.clone();
                    o.put("status", "-1");
                    List<JSONObject> applies = b.table(APPLIES);
                    synchronized (applies) {
                        for (JSONObject apply : applies) {
                            if (apply.getString("login").equals(login) && apply.getString("poster").equals(net.getString("poster"))) {
                                o.put("status", apply.getString("status"));
                            }
                        }
                    }
                    list.add(o);
                }
            }
            JSONObject o = Backend.active();
            o.put("list", list);
            return o;
        });
        b.register("get_last_hook", r -> {
            JSONObject hook = lastHook(b, r.account().getString("login"));
            JSONObject o = Backend.active();
            o.put("status", hook.getString("status"));
            o.put("editor", "1".equals(hook.getString("status")) ? hook.getString("poster") : "");
            return o;
        });
        b.register("apk", r -> {
            for (JSONObject apk : b.table("apk")) {
                if (apk.getString("name").equals(r.param("name"))) {
                    JSONObject o = Backend.active();
                    o.put("res", apk);
                    return o;
                }
            }
            throw new Backend.Refusal("没有该应用");
        });
        b.register("del_logistic", r -> {
            r.account();
            b.tokens.remove(r.param("token"));
            return Backend.active();
        });
        b.register("verification_passwd", r -> {
            b.sendSms(r.account().getString("mobile"));
            return Backend.active();
        });
        b.register("verification_binding", r -> {
            r.account();
            if (byMobile(b, r.param("mobile")) != null) {
                throw new Backend.Refusal("该手机号已被绑定");
            }
            b.sendSms(r.param("mobile"));
            return Backend.active();
        });
        b.register("change_passwd", r -> {
            JSONObject row = r.account();
            if (!b.checkSms(row.getString("mobile"), r.param("verification"))) {
                throw new Backend.Refusal("验证码错误");
            }
            row.put("passwd", r.param("npasswd"));
            return Backend.active();
        });
        b.register("binding", r -> {
            JSONObject row = r.account();
            String mobile = r.param("mobile");
            synchronized (b.accounts) {
                if (byMobile(b, mobile) != null) {
                    throw new Backend.Refusal("该手机号已被绑定");
                }
                if (!b.checkSms(mobile, r.param("verification"))) {
                    throw new Backend.Refusal("验证码错误");
                }
                row.put("mobile", mobile);
            }
            return Backend.active();
        });
        b.register("cDealOne", r -> page("平安数字用户服务协议",
                "本协议是您与平台之间就数字用户服务所订立的协议。您点击同意即表示已阅读并接受本协议的全部条款。"));
        b.register("get_faq_jzb", r -> page("“见证宝”商户服务协议",
                "见证宝为商户提供资金见证服务，交易资金由银行监管，经双方确认后划付。"));
    }

    /** The account bound to the mobile number, or null. */
    private static JSONObject byMobile(Backend b, String mobile) {
        for (JSONObject row : b.accounts.values()) {
            if (mobile.equals(row.getString("mobile"))) {
                return row;
            }
        }
        return null;
    }

    /** Refuses a login or mobile number that an account already has. */
    private static void checkNew(Backend b, String login, String mobile) {
        if (b.accounts.containsKey(login)) {
            throw new Backend.Refusal("账号已存在");
        }
        if (byMobile(b, mobile) != null) {
            throw new Backend.Refusal("该手机号已注册");
        }
    }

    /** Opens a session: a new token for the login. */
    private static JSONObject session(Backend b, String login) {
        String token = Backend.randomDigits(8) + Long.toHexString(Backend.RANDOM.nextLong());
        b.tokens.put(token, login);
        JSONObject o = Backend.active();
        o.put("login", login);
        o.put("token", token);
        return o;
    }

    /** The account's latest network application, or status "-1" when it never applied. */
    static JSONObject lastHook(Backend b, String login) {
        JSONObject last = new JSONObject();
        last.put("status", "-1");
        List<JSONObject> applies = b.table(APPLIES);
        synchronized (applies) {
            for (JSONObject apply : applies) {
                if (apply.getString("login").equals(login)) {
                    last = apply;
                }
            }
        }
        return last;
    }

    private static byte[] captcha(String text) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(Backend.RANDOM.nextInt(150), Backend.RANDOM.nextInt(150), Backend.RANDOM.nextInt(150)));
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 22, 28 + Backend.RANDOM.nextInt(8) - 4);
        }
        g.dispose();
        return Backend.png(image);
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }
}
