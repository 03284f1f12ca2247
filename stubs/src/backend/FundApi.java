/*
 * Part of the backend stand-in (see Backend): the fund centre endpoints (_a=logistic_fund: fund account, bank cards, balances, payment orders and password, withdraw, transfer; J36-J41).
 * Inside it, a plain stand-in of the custody bank: members and their sub-accounts, card checks by a small amount, deposits that arrive, payouts.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class FundApi {
    /** Members of the custody platform: {sinopay_login, login ("" until a company binds it), passwd, pay_passwd, member_mobile, reg_no, name, status ("1" opened, "3" a card checked), ctime, session_end}. */
    static final String MEMBERS = "fund_members";
    /** Sub-accounts: {id, sinopay_login, type ("B" paying, "S" receiving), name, user_fundaccno ("" until the receiving one opens), ctime}. */
    static final String ACCOUNTS = "fund_accounts";
    /** Bank cards: {id, user_fundaccno, bank_name, bank_accno, mobile, legal_name, lecerti_code, bank_accname, card_id, state ("0" to check, "1" checked), check_no, check_amt, fails}. */
    public static final String CARDS = "fund_cards";
    /** Money the bank saw arrive on a sub-account: {user_fundaccno, amount, paydate, status "1"}. */
    static final String DEPOSITS = "fund_deposits";
    /** Payment orders: {id, origin_id, origin_type, buyer, seller (logins), b_name, s_name, amt, fee, real_amt, remark, ctime, status ("12" to pay, "5" paid), out_acc, in_acc}. */
    public static final String ORDERS = "fund_orders";
    /** Withdrawals: {id, user_fundaccno, bank_accno, amt, fee, real_amt, state ("0" applied, "1" paid out, "4" cancelled), ctime}. */
    static final String REFUNDS = "fund_refunds";
    /** Transfers between a member's own sub-accounts: {id, out_user_fundaccno, in_user_fundaccno, amount, status ("0" to confirm, "2" done), ctime}. */
    static final String TRANS = "fund_trans";
    private static final int PAGE = 10;
    /** How long a session of the fund system, opened with the fund password, lasts (a member's session_end). */
    private static final long SESSION_MS = 2 * 60 * 60 * 1000L;
    /** Held while money moves, so that a balance checked is the balance spent. */
    private static final Object MONEY = new Object();

    private FundApi() {
    }

    static void register(Backend b) {
        b.register("get_mobile_validate_logistic", r -> {
            b.sendSms(r.account().getString("mobile"));
            return success();
        });
        b.register("create_logistic", r -> {
            JSONObject account = r.account();
            String mobile = r.param("mobile");
            if (!b.checkSms(mobile, r.param("code"))) {
                throw new Backend.Refusal("短信验证码错误");
            }
            synchronized (b.table(MEMBERS)) {
                String regNo = account.getString("reg_no");
                for (JSONObject m : b.table(MEMBERS)) {
                    boolean sameMobile = mobile.equals(m.getString("member_mobile"));
                    if (sameMobile || regNo != null && !regNo.isEmpty() && regNo.equals(m.getString("reg_no"))) {
                        JSONObject o = refusal("exists");
                        o.put("sinopay_login", m.getString("sinopay_login"));
                        o.put("status", sameMobile ? "mobile_exists" : "reg_no_exists");
                        return o;
                    }
                }
                JSONObject m = openMember(b, account.getString("login"), mobile, account.getString("reg_no"), r.param("name"), r.param("npasswd"));
                m.put("session_end", System.currentTimeMillis() + SESSION_MS);
            }
            return success();
        });
        b.register("bind_sinopay_logistic", r -> {
            String login = r.account().getString("login");
            JSONObject m = first(b, MEMBERS, x -> x.getString("sinopay_login").equals(r.param("sinopay_login")));
            if (m == null || !"".equals(m.getString("login"))) {
                throw new Backend.Refusal("该资金账户不存在或已被绑定");
            }
            if (!m.getString("passwd").equals(r.param("passwd"))) {
                throw new Backend.Refusal("资金密码错误");
            }
            m.put("login", login);
            m.put("session_end", System.currentTimeMillis() + SESSION_MS);
            return success();
        });
        b.register("logistic_fund.login", r -> {
            JSONObject m = member(r);
            if (!m.getString("passwd").equals(r.param("passwd"))) {
                throw new Backend.Refusal("资金密码错误");
            }
            m.put("session_end", System.currentTimeMillis() + SESSION_MS);
            return success();
        });
        b.register("member_detail_logistic", r -> {
            String login = r.account().getString("login");
            JSONObject m = first(b, MEMBERS, x -> x.getString("login").equals(login));
            JSONObject info = new JSONObject();
            if (m != null) {
                for (String field : new String[]{"member_mobile", "reg_no", "name", "status"}) {
                    info.put(field, m.getString(field));
                }
                JSONArray list = new JSONArray();
                for (JSONObject a : all(b, ACCOUNTS, x -> x.getString("sinopay_login").equals(m.getString("sinopay_login")))) {
                    JSONObject o = balance(b, a);
                    o.putAll(a);
                    String no = a.getString("user_fundaccno");
                    o.put("is_bind", !no.isEmpty() && first(b, CARDS, c -> c.getString("user_fundaccno").equals(no)) != null ? "1" : "0");
                    list.add(o);
                }
                info.put("list_user_account_funds", list);
            }
            JSONObject o = success();
            o.put("info", info);
            return o;
        });
        b.register("detail_user_account_fund", r -> {
            JSONObject o = balance(b, subAccount(b, r, r.param("id").isEmpty() ? "user_fundaccno" : "id"));
            o.putAll(success());
            return o;
        });

        b.register("query_pay_passwd", r -> {
            JSONObject m = member(r);
            if (m.getLongValue("session_end") < System.currentTimeMillis()) {
                return refusal("login_token_error");
            }
            return m.getString("pay_passwd").isEmpty() ? refusal("未设置支付密码") : success();
        });
        b.register("get_mobile_validate_passwd", r -> {
            b.sendSms(member(r).getString("member_mobile"));
            return success();
        });
        // The app sends no token here: the SMS code sent to the member's mobile stands for it.
        b.register("create_pay_passwd", r -> {
            JSONObject m = first(b, MEMBERS, x -> x.getString("login").equals(r.param("login")));
            if (m == null) {
                throw new Backend.Refusal("请先开通资金账户");
            }
            if (!m.getString("pay_passwd").isEmpty()) {
                throw new Backend.Refusal("支付密码已设置");
            }
            return setPayPasswd(b, m, r.param("mobile_code"), r);
        });
        b.register("change_pay_passwd", r -> {
            JSONObject m = member(r);
            if (!m.getString("pay_passwd").equals(r.param("opay_passwd"))) {
                throw new Backend.Refusal("原支付密码错误");
            }
            return setPayPasswd(b, m, r.param("mobile_code"), r);
        });
        b.register("reset_pay_passwd", r -> {
            JSONObject m = member(r);
            if ("1".equals(r.param("flag"))) {
                b.sendSms(m.getString("member_mobile"));
                return success();
            }
            return setPayPasswd(b, m, r.param("code"), r);
        });

        b.register("search_bank_name", r -> {
            r.account();
            JSONObject page = Backend.page(b.table("bank_branches"), x -> Backend.matches(x, r.param("bank_name"), "bank_name"), r.param("p"), PAGE);
            JSONObject o = success();
            o.put("pw_rec_list", page.get("list"));
            o.put("pw_page_total", page.get("pages"));
            return o;
        });
        b.register("bind", r -> {
            JSONObject m = member(r);
            String no = subAccount(b, r, "user_fundaccno").getString("user_fundaccno");
            JSONObject card = new JSONObject();
            for (String field : new String[]{"bank_name", "bank_accno", "mobile", "legal_name", "lecerti_code", "bank_accname", "card_id"}) {
                card.put(field, r.param(field));
            }
            card.put("id", b.newId());
            card.put("user_fundaccno", no);
            card.put("fails", 0);
            // A card that the bank already checked for this member needs no second check.
            boolean checked = first(b, CARDS, c -> "1".equals(c.getString("state")) && c.getString("bank_accno").equals(r.param("bank_accno"))
                    && owner(b, c.getString("user_fundaccno")).equals(m.getString("sinopay_login"))) != null;
            card.put("state", checked ? "1" : "0");
            if (!checked) {
                // The bank sends a check number by SMS to the card's mobile and a small amount to the card.
                card.put("check_no", b.sendSms(r.param("mobile")));
                card.put("check_amt", yuan(BigDecimal.valueOf(1 + Backend.RANDOM.nextInt(99), 2)));
            }
            add(b, CARDS, card);
            JSONObject o = success();
            o.put("bind_id", checked ? "-1" : card.getString("id"));
            return o;
        });
        b.register("bind_check_backfill", r -> {
            JSONObject m = member(r);
            JSONObject card = card(b, m, r.param("id"));
            if (card == null || !"0".equals(card.getString("state"))) {
                return refusal("申请记录不存在");
            }
            if (!card.getString("check_no").equals(r.param("code")) || !same(card.getString("check_amt"), r.param("amt"))) {
                card.put("fails", card.getIntValue("fails") + 1);
                if (card.getIntValue("fails") < 3) {
                    return refusal("鉴权序号或鉴权金额错误");
                }
                remove(b, CARDS, card);
                return refusal("多次鉴权失败，请重新发起鉴权");
            }
            card.put("state", "1");
            m.put("status", "3");
            // The first checked card opens the receiving account.
            JSONObject s = first(b, ACCOUNTS, a -> a.getString("sinopay_login").equals(m.getString("sinopay_login")) && "S".equals(a.getString("type")));
            if (s.getString("user_fundaccno").isEmpty()) {
                s.put("user_fundaccno", accountNo());
            }
            return success();
        });
        b.register("bind_detail", r -> {
            JSONObject card = card(b, member(r), r.param("bind_id"));
            if (card == null) {
                return refusal("申请记录不存在");
            }
            if ("1".equals(r.param("cancel"))) {
                remove(b, CARDS, card);
            }
            return success();
        });
        b.register("bind_list", r -> {
            String no = subAccount(b, r, "user_fundaccno").getString("user_fundaccno");
            JSONObject o = success();
            o.put("list_binds", all(b, CARDS, c -> c.getString("user_fundaccno").equals(no)));
            return o;
        });
        b.register("bind_unbind", r -> {
            JSONObject card = card(b, member(r), r.param("bind_id"));
            if (card == null) {
                return refusal("银行卡不存在");
            }
            remove(b, CARDS, card);
            return success();
        });

        // Recharge records: the app sends the login alone.
        b.register("list_deposits", r -> {
            JSONObject m = first(b, MEMBERS, x -> x.getString("login").equals(r.param("login")));
            if (m == null) {
                throw new Backend.Refusal("请先开通资金账户");
            }
            return list(all(b, DEPOSITS, d -> owner(b, d.getString("user_fundaccno")).equals(m.getString("sinopay_login"))), r, "list_deposits");
        });
        b.register("refund_list", r -> {
            String no = subAccount(b, r, "user_fundaccno").getString("user_fundaccno");
            return list(all(b, REFUNDS, x -> x.getString("user_fundaccno").equals(no)), r, "list_refund");
        });
        b.register("poster_order_list", r -> {
            String login = r.account().getString("login");
            return list(all(b, ORDERS, o -> o.getString("buyer").equals(login) && Backend.matches(o, r.param("s_name"), "s_name")), r, "list_order");
        });
        b.register("seller_order_list", r -> {
            String login = r.account().getString("login");
            return list(all(b, ORDERS, o -> o.getString("seller").equals(login) && Backend.matches(o, r.param("b_name"), "b_name")), r, "list_order");
        });

        b.register("refund_fee_query", r -> {
            r.account();
            BigDecimal amt = amount(r.param("amt"));
            JSONObject o = success();
            o.put("fee", yuan(fee(amt)));
            o.put("real_amt", yuan(amt.subtract(fee(amt))));
            return o;
        });
        b.register("refund_apply", r -> {
            JSONObject a = subAccount(b, r, "user_fundaccno");
            String no = a.getString("user_fundaccno");
            BigDecimal amt = amount(r.param("amt"));
            if (first(b, CARDS, c -> c.getString("user_fundaccno").equals(no) && "1".equals(c.getString("state"))
                    && c.getString("bank_accno").equals(r.param("bank_accno"))) == null) {
                throw new Backend.Refusal("请先绑定并鉴权银行卡");
            }
            JSONObject refund = new JSONObject();
            synchronized (MONEY) {
                if (amt.compareTo(balance(b, a).getBigDecimal("bal_refund")) > 0) {
                    throw new Backend.Refusal("可提现余额不足");
                }
                refund.put("id", b.newId());
                refund.put("user_fundaccno", no);
                refund.put("bank_accno", r.param("bank_accno"));
                refund.put("amt", yuan(amt));
                refund.put("fee", yuan(fee(amt)));
                refund.put("real_amt", yuan(amt.subtract(fee(amt))));
                refund.put("state", "0");
                refund.put("ctime", Backend.now());
                add(b, REFUNDS, refund);
            }
            JSONObject o = success();
            o.put("refund_id", refund.getString("id"));
            return o;
        });
        b.register("refund", r -> {
            JSONObject m = member(r);
            String no = subAccount(b, r, "user_fundaccno").getString("user_fundaccno");
            JSONObject refund = first(b, REFUNDS, x -> x.getString("id").equals(r.param("refund_id")) && x.getString("user_fundaccno").equals(no) && "0".equals(x.getString("state")));
            if (refund == null) {
                throw new Backend.Refusal("提现申请不存在");
            }
            // The bank pays out at once; a wrong password cancels the application.
            refund.put("state", payPasswd(m, r.param("pay_passwd")) ? "1" : "4");
            return "1".equals(refund.getString("state")) ? success() : refusal("支付密码错误");
        });

        b.register("create_tran", r -> {
            JSONObject out = subAccount(b, r, "out_user_fundaccno");
            JSONObject in = subAccount(b, r, "in_user_fundaccno");
            BigDecimal amt = amount(r.param("amt"));
            if (in.getString("user_fundaccno").isEmpty() || in == out) {
                throw new Backend.Refusal("转入账户未开通");
            }
            if (amt.compareTo(balance(b, out).getBigDecimal("bal_refund")) > 0) {
                throw new Backend.Refusal("余额不足");
            }
            JSONObject t = new JSONObject();
            t.put("id", b.newId());
            t.put("out_user_fundaccno", out.getString("user_fundaccno"));
            t.put("in_user_fundaccno", in.getString("user_fundaccno"));
            t.put("amount", yuan(amt));
            t.put("status", "0");
            t.put("ctime", Backend.now());
            add(b, TRANS, t);
            JSONObject o = success();
            o.put("id", t.getString("id"));
            return o;
        });
        b.register("tran_get_mobile_validate", r -> {
            JSONObject m = member(r);
            tran(b, m, r.param("id"));
            String mobile = m.getString("member_mobile");
            b.sendSms(mobile);
            JSONObject o = success();
            o.put("txt", "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            return o;
        });
        b.register("tranpay", r -> {
            JSONObject m = member(r);
            JSONObject t = tran(b, m, r.param("id"));
            if (!"0".equals(t.getString("status"))) {
                throw new Backend.Refusal("该转账已处理");
            }
            if (!b.checkSms(m.getString("member_mobile"), r.param("mobile_code"))) {
                throw new Backend.Refusal("验证码错误");
            }
            synchronized (MONEY) {
                JSONObject out = first(b, ACCOUNTS, a -> a.getString("user_fundaccno").equals(t.getString("out_user_fundaccno")));
                if (t.getBigDecimal("amount").compareTo(balance(b, out).getBigDecimal("bal_refund")) > 0) {
                    throw new Backend.Refusal("余额不足");
                }
                t.put("status", "2");
            }
            return success();
        });
        b.register("tran_list", r -> {
            String no = subAccount(b, r, "user_fundaccno").getString("user_fundaccno");
            return list(all(b, TRANS, t -> t.getString("out_user_fundaccno").equals(no)), r, "list_refund");
        });
        b.register("tran_detail", r -> {
            JSONObject o = success();
            o.put("result", tran(b, member(r), r.param("id")));
            return o;
        });

        b.register("create_order_pwd", r -> {
            JSONObject buyer = member(r);
            JSONObject seller = first(b, MEMBERS, x -> x.getString("login").equals(r.param("seller")));
            if (seller == null) {
                throw new Backend.Refusal("收款方未开通资金账户");
            }
            BigDecimal amt = amount(r.param("amount"));
            JSONObject order;
            synchronized (b.table(ORDERS)) {
                // An order still to pay for the same origin is the one the payer goes on with.
                order = first(b, ORDERS, o -> "12".equals(o.getString("status")) && o.getString("buyer").equals(buyer.getString("login"))
                        && o.getString("origin_type").equals(r.param("origin_type")) && o.getString("origin_id").equals(r.param("origin_id")));
                if (order == null) {
                    order = new JSONObject();
                    order.put("id", b.newId());
                    order.put("origin_id", r.param("origin_id"));
                    order.put("origin_type", r.param("origin_type"));
                    order.put("buyer", buyer.getString("login"));
                    order.put("b_name", buyer.getString("name"));
                    order.put("seller", seller.getString("login"));
                    order.put("s_name", seller.getString("name"));
                    order.put("amt", yuan(amt));
                    order.put("fee", "0.00");
                    order.put("real_amt", yuan(amt));
                    order.put("remark", decode(r.param("remarks")));
                    order.put("ctime", Backend.now());
                    order.put("status", "12");
                    add(b, ORDERS, order);
                }
            }
            JSONObject o = success();
            o.put("id", order.getString("id"));
            return o;
        });
        b.register("order_pay", r -> {
            String login = r.account().getString("login");
            JSONObject order = order(b, r, login);
            if (!"1".equals(r.param("flag"))) {
                JSONObject o = success();
                o.put("order_info", order);
                return o;
            }
            JSONObject m = member(r);
            if (!order.getString("buyer").equals(login) || !"12".equals(order.getString("status"))) {
                throw new Backend.Refusal("该订单不可支付");
            }
            if (!payPasswd(m, r.param("pay_passwd"))) {
                throw new Backend.Refusal("支付密码错误");
            }
            JSONObject out = first(b, ACCOUNTS, a -> a.getString("sinopay_login").equals(m.getString("sinopay_login")) && "B".equals(a.getString("type")));
            JSONObject in = first(b, ACCOUNTS, a -> a.getString("sinopay_login").equals(sinopayOf(b, order.getString("seller"))) && "S".equals(a.getString("type")));
            if (in.getString("user_fundaccno").isEmpty()) {
                throw new Backend.Refusal("收款方未开通收款账户");
            }
            synchronized (MONEY) {
                if (order.getBigDecimal("real_amt").compareTo(balance(b, out).getBigDecimal("bal_refund")) > 0) {
                    throw new Backend.Refusal("付款账户余额不足");
                }
                order.put("out_acc", out.getString("user_fundaccno"));
                order.put("in_acc", in.getString("user_fundaccno"));
                order.put("status", "5");
            }
            return success();
        });
        b.register("order_detail_seller", r -> {
            JSONObject order = order(b, r, r.account().getString("login"));
            JSONObject result = new JSONObject();
            for (String[] field : new String[][]{{"id", "id"}, {"s_name", "s_name"}, {"b_name", "b_name"}, {"amount", "amt"}, {"fee", "fee"},
                    {"fee_real", "real_amt"}, {"ctime", "ctime"}, {"remark", "remark"}, {"status", "status"}}) {
                result.put(field[0], order.getString(field[1]));
            }
            JSONObject o = success();
            o.put("result", result);
            return o;
        });
    }

    /** Opens a member of the custody platform with its paying account (and the receiving one, numbered once a card is checked). */
    public static JSONObject openMember(Backend b, String login, String mobile, String regNo, String name, String passwd) {
        JSONObject m = new JSONObject();
        m.put("sinopay_login", "sp" + Backend.randomDigits(8));
        m.put("login", login);
        m.put("passwd", passwd);
        m.put("pay_passwd", "");
        m.put("member_mobile", mobile);
        m.put("reg_no", regNo == null ? "" : regNo);
        m.put("name", name);
        m.put("status", "1");
        m.put("ctime", Backend.now());
        add(b, MEMBERS, m);
        for (String type : new String[]{"B", "S"}) {
            JSONObject a = new JSONObject();
            a.put("id", b.newId());
            a.put("sinopay_login", m.getString("sinopay_login"));
            a.put("type", type);
            a.put("name", name);
            a.put("user_fundaccno", "B".equals(type) ? accountNo() : "");
            a.put("ctime", m.getString("ctime"));
            add(b, ACCOUNTS, a);
        }
        return m;
    }

    /** The bank reports money that arrived on a sub-account (a recharge by bank transfer). */
    public static void deposit(Backend b, String userFundaccno, String amount) {
        JSONObject d = new JSONObject();
        d.put("user_fundaccno", userFundaccno);
        d.put("amount", yuan(new BigDecimal(amount)));
        d.put("paydate", Backend.now());
        d.put("status", "1");
        add(b, DEPOSITS, d);
    }

    /** The sub-account's balance from the bank's records: deposits, paid orders, done transfers and withdrawals. */
    private static JSONObject balance(Backend b, JSONObject account) {
        String no = account.getString("user_fundaccno");
        BigDecimal bal = BigDecimal.ZERO;
        BigDecimal freeze = BigDecimal.ZERO;
        for (JSONObject d : all(b, DEPOSITS, x -> no.equals(x.getString("user_fundaccno")))) {
            bal = bal.add(d.getBigDecimal("amount"));
        }
        for (JSONObject o : all(b, ORDERS, x -> "5".equals(x.getString("status")))) {
            bal = bal.add(no.equals(o.getString("in_acc")) ? o.getBigDecimal("amt") : BigDecimal.ZERO)
                    .subtract(no.equals(o.getString("out_acc")) ? o.getBigDecimal("real_amt") : BigDecimal.ZERO);
        }
        for (JSONObject t : all(b, TRANS, x -> "2".equals(x.getString("status")))) {
            bal = bal.add(no.equals(t.getString("in_user_fundaccno")) ? t.getBigDecimal("amount") : BigDecimal.ZERO)
                    .subtract(no.equals(t.getString("out_user_fundaccno")) ? t.getBigDecimal("amount") : BigDecimal.ZERO);
        }
        for (JSONObject f : all(b, REFUNDS, x -> no.equals(x.getString("user_fundaccno")))) {
            if ("1".equals(f.getString("state"))) {
                bal = bal.subtract(f.getBigDecimal("amt"));
            } else if ("0".equals(f.getString("state"))) {
                freeze = freeze.add(f.getBigDecimal("amt"));
            }
        }
        JSONObject o = new JSONObject();
        o.put("bal", yuan(bal));
        o.put("bal_freeze", yuan(freeze));
        o.put("bal_refund", yuan(bal.subtract(freeze)));
        return o;
    }

    /** The withdrawal fee: 0.1% of the amount, at least 1 yuan. */
    private static BigDecimal fee(BigDecimal amt) {
        BigDecimal fee = amt.multiply(new BigDecimal("0.001")).setScale(2, RoundingMode.UP).max(BigDecimal.ONE);
        if (fee.compareTo(amt) >= 0) {
            throw new Backend.Refusal("提现金额需大于手续费" + yuan(fee) + "元");
        }
        return fee;
    }

    private static JSONObject setPayPasswd(Backend b, JSONObject m, String code, Request r) {
        if (!r.param("npay_passwd").equals(r.param("cpay_passwd"))) {
            throw new Backend.Refusal("两次输入的密码不一致");
        }
        if (!b.checkSms(m.getString("member_mobile"), code)) {
            throw new Backend.Refusal("短信验证码错误");
        }
        m.put("pay_passwd", r.param("npay_passwd"));
        return success();
    }

    private static boolean payPasswd(JSONObject m, String pwd) {
        return !m.getString("pay_passwd").isEmpty() && m.getString("pay_passwd").equals(pwd);
    }

    /** The logged-in company's fund member; refuses when it has none. */
    private static JSONObject member(Request r) {
        String login = r.account().getString("login");
        JSONObject m = first(r.backend, MEMBERS, x -> x.getString("login").equals(login));
        if (m == null) {
            throw new Backend.Refusal("请先开通资金账户");
        }
        return m;
    }

    /** The member's sub-account named by the parameter (its id, or its number); refuses another's. */
    private static JSONObject subAccount(Backend b, Request r, String param) {
        String sinopay = member(r).getString("sinopay_login");
        String key = "id".equals(param) ? "id" : "user_fundaccno";
        JSONObject a = first(b, ACCOUNTS, x -> x.getString(key).equals(r.param(param)) && !r.param(param).isEmpty() && x.getString("sinopay_login").equals(sinopay));
        if (a == null) {
            throw new Backend.Refusal("资金账户不存在");
        }
        return a;
    }

    /** The sinopay login of the member owning the sub-account number, or "". */
    private static String owner(Backend b, String userFundaccno) {
        JSONObject a = first(b, ACCOUNTS, x -> !userFundaccno.isEmpty() && x.getString("user_fundaccno").equals(userFundaccno));
        return a == null ? "" : a.getString("sinopay_login");
    }

    /** The sinopay login of the member bound to the company login. */
    private static String sinopayOf(Backend b, String login) {
        return first(b, MEMBERS, x -> x.getString("login").equals(login)).getString("sinopay_login");
    }

    private static JSONObject card(Backend b, JSONObject m, String id) {
        return first(b, CARDS, c -> c.getString("id").equals(id) && owner(b, c.getString("user_fundaccno")).equals(m.getString("sinopay_login")));
    }

    private static JSONObject tran(Backend b, JSONObject m, String id) {
        JSONObject t = first(b, TRANS, x -> x.getString("id").equals(id) && owner(b, x.getString("out_user_fundaccno")).equals(m.getString("sinopay_login")));
        if (t == null) {
            throw new Backend.Refusal("转账记录不存在");
        }
        return t;
    }

    /** The order by the id sent, else (no id sent) the latest one of the origin sent; the login must be its payer or payee. */
    private static JSONObject order(Backend b, Request r, String login) {
        List<JSONObject> orders = all(b, ORDERS, o -> (o.getString("buyer").equals(login) || o.getString("seller").equals(login))
                && (o.getString("id").equals(r.param("order_id"))
                || r.param("order_id").isEmpty() && !r.param("origin_id").isEmpty() && o.getString("origin_id").equals(r.param("origin_id")) && o.getString("origin_type").equals(r.param("origin_type"))));
        for (JSONObject o : orders) {
            if (o.getString("id").equals(r.param("order_id"))) {
                return o;
            }
        }
        if (orders.isEmpty()) {
            throw new Backend.Refusal("订单不存在");
        }
        return orders.get(orders.size() - 1);
    }

    /** A page of the rows, newest first, under the caller's key, with the page count in "result". */
    private static JSONObject list(List<JSONObject> rows, Request r, String key) {
        Collections.reverse(rows);
        JSONObject page = Backend.page(rows, x -> true, r.param("p"), PAGE);
        JSONObject o = success();
        o.put(key, page.get("list"));
        o.put("result", page.get("result"));
        return o;
    }

    private static List<JSONObject> all(Backend b, String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = b.table(table);
        List<JSONObject> hits = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (filter.test(row)) {
                    hits.add(row);
                }
            }
        }
        return hits;
    }

    private static JSONObject first(Backend b, String table, Predicate<JSONObject> filter) {
        List<JSONObject> hits = all(b, table, filter);
        return hits.isEmpty() ? null : hits.get(0);
    }

    private static void add(Backend b, String table, JSONObject row) {
        List<JSONObject> rows = b.table(table);
        synchronized (rows) {
            rows.add(row);
        }
    }

    private static void remove(Backend b, String table, JSONObject row) {
        List<JSONObject> rows = b.table(table);
        synchronized (rows) {
            rows.remove(row);
        }
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amt = new BigDecimal(text);
            if (amt.signum() > 0 && amt.scale() <= 2) {
                return amt;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Backend.Refusal("请输入正确的金额");
    }

    private static boolean same(String yuan, String typed) {
        try {
            return new BigDecimal(yuan).compareTo(new BigDecimal(typed)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String yuan(BigDecimal amt) {
        return amt.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The custody sub-account number the bank gives. */
    private static String accountNo() {
        return "8868" + Backend.randomDigits(12);
    }

    /** The remark, which the app sends URL-encoded inside the form. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8.name());
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    private static JSONObject success() {
        JSONObject o = new JSONObject();
        o.put("exp", "success");
        return o;
    }

    private static JSONObject refusal(String exp) {
        JSONObject o = new JSONObject();
        o.put("exp", exp);
        return o;
    }
}
