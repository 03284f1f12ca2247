/*
 * Robolectric tests for the payment password on the fund centre's fourth tab: creating it,
 * changing it with the old one, and resetting it, each step confirmed by an SMS code taken from
 * the backend. The member helper empties the stored password so the tab offers creation. The tests
 * read the password back from that same JSONObject, which shows it is the record the backend
 * updates.
 */
package com.beldalia.android.cloudlogistics.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.CreatePwdActivity;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.ResetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J39: the payment password created, changed and reset with SMS codes. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * A new test instance, and with it a new backend, for each test method.
     */
    private final Backend b = Backend.start();

    /** A company whose card is checked, logged in on the fund system, without a payment password. */
    private JSONObject member(String login) {
        JSONObject m = Fund.member(b, login, null);
        // With an empty password the tab shows the create entry instead of the change and reset
        // entries.
        m.put("pay_passwd", "");
        // The largest possible end time keeps the member's fund session from running out during
        // the test.
        m.put("session_end", Long.MAX_VALUE);
        return m;
    }

    @Test
    public void createChangeAndResetPayPassword() {
        String login = Fund.company(b);
        JSONObject m = member(login);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.radio4);
        // With no password stored, only the create entry is shown.
        assertTrue(Fund.shown(app, R.id.ll4_1));
        app.click(R.id.ll4_1);
        app.current(CreatePwdActivity.class);
        app.click(R.id.btn_code);
        assertEquals("验证码发送成功", AppDriver.toast());
        app.type(R.id.et_pwd, "Pay1357");
        app.type(R.id.et_pwd1, "Pay1357");
        // The code is read after the send button, so it is the one just sent.
        app.type(R.id.et_code, code(m));
        app.click(R.id.btn_ok);
        assertEquals("创建密码成功", AppDriver.toast());
        app.current(FundCentreActivity.class);
        // Once a password exists, the tab shows the change and reset entries.
        assertTrue(Fund.shown(app, R.id.ll4_2));

        app.click(R.id.change_pwd);
        app.current(ResetPwdActivity.class);
        app.type(R.id.et_old_pwd, "Pay1357");
        app.type(R.id.et_new_pwd, "Pay2468");
        app.click(R.id.btn_code);
        app.type(R.id.et_code, code(m));
        app.click(R.id.btn_ok);
        assertEquals("修改密码成功", AppDriver.toast());
        // The new password is written to the member's record in the backend.
        assertEquals("Pay2468", m.getString("pay_passwd"));

        app.click(R.id.reset_pwd);
        // The reset form is filled in with the member's mobile number.
        assertEquals(m.getString("member_mobile"), app.text(R.id.et_mobile1));
        app.click(R.id.btn_code1);
        assertEquals("发送短信验证码成功", AppDriver.toast());
        app.type(R.id.et_new_pwd1, "Pay9753");
        app.type(R.id.et_new_pwd2, "Pay9753");
        app.type(R.id.et_code1, code(m));
        app.click(R.id.btn_ok);
        assertEquals("密码重置成功", AppDriver.toast());
        app.current(FundCentreActivity.class);
        assertEquals("Pay9753", m.getString("pay_passwd"));

        // Opening the tab again asks the server, which now knows a password.
        app.click(R.id.radio1);
        app.click(R.id.radio4);
        assertTrue(Fund.shown(app, R.id.ll4_2));
    }

    @Test
    public void mismatchedEntriesAndWrongCodesAreRefused() {
        String login = Fund.company(b);
        JSONObject m = member(login);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.radio4);
        app.click(R.id.ll4_1);
        app.type(R.id.et_pwd, "123456");
        app.click(R.id.btn_ok);
        // Six digits with no letter don't meet the 6–16 letters-plus-digits rule.
        assertEquals("请设置6-16位字母+数字的组合", AppDriver.toast());
        app.type(R.id.et_pwd, "Pay1357");
        app.type(R.id.et_pwd1, "Pay1358");
        app.click(R.id.btn_ok);
        assertEquals("确认密码与密码不一致", AppDriver.toast());
        app.type(R.id.et_pwd1, "Pay1357");
        app.type(R.id.et_code, "000000");
        app.click(R.id.btn_ok);
        // The code is refused before any code was sent.
        assertEquals("短信验证码错误", AppDriver.toast());
        app.click(R.id.btn_code);
        app.type(R.id.et_code, code(m));
        app.click(R.id.btn_ok);
        app.current(FundCentreActivity.class);

        app.click(R.id.change_pwd);
        app.type(R.id.et_old_pwd, "Pay0000");
        app.type(R.id.et_new_pwd, "Pay2468");
        app.click(R.id.btn_code);
        app.type(R.id.et_code, code(m));
        app.click(R.id.btn_ok);
        // A wrong old password stops the change even with a valid code.
        assertEquals("原支付密码错误", AppDriver.toast());
        // Going back returns to the fund centre so the reset entry can be opened.
        app.back();

        app.click(R.id.reset_pwd);
        app.type(R.id.et_new_pwd1, "Pay9753");
        app.type(R.id.et_new_pwd2, "Pay9754");
        app.click(R.id.btn_ok);
        assertEquals("密码不一致", AppDriver.toast());
        app.type(R.id.et_new_pwd2, "Pay9753");
        app.type(R.id.et_code1, "000000");
        app.click(R.id.btn_ok);
        assertEquals("短信验证码错误", AppDriver.toast());
        // Both refusals left the password from the create step unchanged.
        assertEquals("Pay1357", m.getString("pay_passwd"));
    }

    /**
     * Returns the SMS code the backend recorded for the member's mobile number.
     */
    private String code(JSONObject member) {
        return b.smsCodes.get(member.getString("member_mobile"));
    }
}
