package com.beldalia.android.cloudlogistics.fund;


import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;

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
        PopupWindow popup = app.popup();
        if (popup != null && popup.isShowing()) {
            popup.getContentView().findViewById(R.id.btn_agree).performClick();
            app.settle();
        }
        app.current(LoginActivity.class);
        app.type(R.id.et_username, login);
        app.type(R.id.et_pwd, PASSWD);
        app.click(R.id.btn_login);
        app.current(MainActivity.class);
        return app;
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
        JSONObject company = b.accounts.get(login);
        JSONObject m = FundApi.openMember(b, login, company.getString("mobile"), company.getString("reg_no"), company.getString("company"), FUND_PWD);
        m.put("pay_passwd", PAY_PWD);
        m.put("status", "3");
        account(b, m, "S").put("user_fundaccno", "8868" + Backend.randomDigits(12));
        if (deposit != null) {
            FundApi.deposit(b, no(b, m, "B"), deposit);
        }
        return m;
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

    static boolean shown(AppDriver app, int id) {
        return app.view(id).getVisibility() == View.VISIBLE;
    }
}
