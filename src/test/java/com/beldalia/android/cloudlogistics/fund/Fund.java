package com.beldalia.android.cloudlogistics.fund;


import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import backend.FundApi;

/** Steps the fund tests share: a company registered in the stand-in's store, logged in on the screens. */
final class Fund {
    static final String PASSWD = "Pass1234";
    static final String FUND_PWD = "Fund5678";
    static final String PAY_PWD = "Pay2468";

    private Fund() {
    }

    /** A company account put straight into the stand-in's store; returns its login. */
    static String company(Backend backend) {
        String login = "fund" + Backend.randomDigits(8);
        JSONObject row = new JSONObject();
        row.put("login", login);
        row.put("passwd", PASSWD);
        row.put("mobile", "13" + Backend.randomDigits(9));
        row.put("company", "云测物流" + login.substring(4) + "有限公司");
        row.put("reg_no", "91310000" + Backend.randomDigits(10));
        row.put("status", "2");
        backend.accounts.put(login, row);
        return login;
    }

    /** Launches the app, agrees, logs in as the login on LoginActivity and shows MainActivity. */
    static AppDriver login(String login) {
        // A second login in one test starts, as after a logout, without the stored password.
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        AppDriver app = AppDriver.launch();
        return app.logIn(login, PASSWD);
    }

    /** From the main screen: the "mine" tab, then the fund centre in its menu. */
    static FundCentreActivity fundCentre(AppDriver app) {
        app.click(R.id.tab_three);
        app.click(R.id.zj);
        return app.current(FundCentreActivity.class);
    }

    /**
     * The company's fund member as the custody bank would hold it after opening, a checked card
     * and a payment password: both accounts numbered, the deposit (if any) arrived on the paying one.
     */
    static JSONObject member(Backend b, String login, String deposit) {
        JSONObject m = opened(b, login);
        m.put("pay_passwd", PAY_PWD);
        m.put("status", "3");
        account(b, m, "S").put("user_fundaccno", "8868" + Backend.randomDigits(12));
        if (deposit != null) {
            FundApi.deposit(b, no(b, m, "B"), deposit);
        }
        return m;
    }

    /** The company's fund member just opened: a paying account, no card, no payment password. */
    static JSONObject opened(Backend b, String login) {
        JSONObject company = b.accounts.get(login);
        return FundApi.openMember(b, login, company.getString("mobile"), company.getString("reg_no"), company.getString("company"), FUND_PWD);
    }

    /** A payment order as the payment centre left it: "12" to pay, or "5" paid between the two members' accounts. */
    static JSONObject order(Backend b, JSONObject buyer, JSONObject seller, String amt, String status) {
        JSONObject o = new JSONObject();
        o.put("id", b.newId());
        o.put("origin_id", "S" + o.getString("id"));
        o.put("origin_type", "order_account");
        o.put("buyer", buyer.getString("login"));
        o.put("b_name", buyer.getString("name"));
        o.put("seller", seller.getString("login"));
        o.put("s_name", seller.getString("name"));
        o.put("amt", amt);
        o.put("fee", "0.00");
        o.put("real_amt", amt);
        o.put("remark", "");
        o.put("ctime", "2024-05-01 10:00:00");
        o.put("status", status);
        o.put("out_acc", "5".equals(status) ? no(b, buyer, "B") : null);
        o.put("in_acc", "5".equals(status) ? no(b, seller, "S") : null);
        b.table(FundApi.ORDERS).add(o);
        return o;
    }

    /** A card the bank has checked, bound to the member's paying account; returns its number. */
    static String card(Backend b, JSONObject member) {
        JSONObject c = new JSONObject();
        c.put("id", b.newId());
        c.put("user_fundaccno", no(b, member, "B"));
        c.put("bank_name", "平安银行上海分行营业部");
        c.put("bank_accno", "6230580" + Backend.randomDigits(9));
        c.put("mobile", member.getString("member_mobile"));
        c.put("card_id", member.getString("reg_no"));
        c.put("bank_accname", member.getString("name"));
        c.put("state", "1");
        b.table(FundApi.CARDS).add(c);
        return c.getString("bank_accno");
    }

    static JSONObject account(Backend b, JSONObject member, String type) {
        for (JSONObject a : b.table("fund_accounts")) {
            if (a.getString("sinopay_login").equals(member.getString("sinopay_login")) && a.getString("type").equals(type)) {
                return a;
            }
        }
        throw new AssertionError("no account " + type);
    }

    /** The number of the member's paying ("B") or receiving ("S") account. */
    static String no(Backend b, JSONObject member, String type) {
        return account(b, member, type).getString("user_fundaccno");
    }

    /** The row of the list at the position, laid out. */
    static View item(AppDriver app, int list, int position) {
        RecyclerView rv = (RecyclerView) app.view(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(AppDriver app, int list) {
        return ((RecyclerView) app.view(list)).getAdapter().getItemCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String message() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm(AppDriver app) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    static boolean shown(AppDriver app, int id) {
        return app.view(id).getVisibility() == View.VISIBLE;
    }
}
