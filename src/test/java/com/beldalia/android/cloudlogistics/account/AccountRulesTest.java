/*
 * Tests the server checks behind the account screens through AppDriver and the Backend maps it
 * exposes: smsCodes by mobile, captchas by session, tokens and accounts. Seeded accounts, random
 * digits, app launch and captcha reading come from AccountTest's helpers. Each test reads the code
 * or captcha that Backend issued, types a right or a wrong value, and asserts the toast each one
 * gives.
 */
package com.beldalia.android.cloudlogistics.account;

import static com.beldalia.android.cloudlogistics.account.AccountTest.account;
import static com.beldalia.android.cloudlogistics.account.AccountTest.captcha;
import static com.beldalia.android.cloudlogistics.account.AccountTest.digits;
import static com.beldalia.android.cloudlogistics.account.AccountTest.loggedIn;
import static com.beldalia.android.cloudlogistics.account.AccountTest.open;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AccountManagementActivity;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The checks the account jobs rest on: SMS codes, the image captcha and the session token. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void smsLoginCodeIsForOneRegisteredMobileAndUsedOnce() {
        // The second account supplies a registered mobile that differs from the first.
        JSONObject row = account();
        JSONObject other = account();
        AppDriver app = open();
        app.click(R.id.radie_verification);
        app.click(R.id.btn_code);
        assertEquals("请输入手机号码", AppDriver.toast());
        // Eleven digits led by 2 fail the format check. 17 followed by nine digits passes the
        // format but is expected to match no account, because the seeded accounts here use 13.
        app.type(R.id.et_phone, "2" + digits(10));
        app.click(R.id.btn_code);
        assertEquals("请输入正确的手机号码", AppDriver.toast());
        app.type(R.id.et_phone, "17" + digits(9));
        app.click(R.id.btn_code);
        assertEquals("该手机号未注册", AppDriver.toast());

        app.type(R.id.et_phone, row.getString("mobile"));
        app.click(R.id.btn_code);
        String code = app.backend.smsCodes.get(row.getString("mobile"));
        // The code was issued for the first mobile, so it is refused with the second one. The same
        // code then succeeds with its own mobile.
        app.type(R.id.et_phone, other.getString("mobile"));
        app.type(R.id.et_verification, code);
        app.click(R.id.btn_login);
        assertEquals("验证码错误", AppDriver.toast());
        app.type(R.id.et_phone, row.getString("mobile"));
        app.click(R.id.btn_login);
        app.current(MainActivity.class);

        // A fresh launch that reuses the code from the earlier login must be refused and stay on
        // LoginActivity, so a code works only once.
        app = AppDriver.launch();
        app.click(R.id.radie_verification);
        app.type(R.id.et_phone, row.getString("mobile"));
        app.type(R.id.et_verification, code);
        app.click(R.id.btn_login);
        assertEquals("验证码错误", AppDriver.toast());
        app.current(LoginActivity.class);
    }

    @Test
    public void smsCodeIsSentOnlyForTheCaptchaShown() {
        AppDriver app = open();
        // These are the keys present before RegisterActivity opens. captcha() needs them to find
        // the one session the screen creates.
        Set<String> before = new HashSet<>(app.backend.captchas.keySet());
        app.click(R.id.ll_to_register);
        app.current(RegisterActivity.class);
        String first = captcha(app, before);
        String mobile = "15" + digits(9);
        app.type(R.id.et_username, "r" + digits(9));
        app.type(R.id.et_phone, mobile);
        app.click(R.id.btn_code);
        assertEquals("请输入图形验证码", AppDriver.toast());
        app.type(R.id.et_img, first.equals("AAAA") ? "BBBB" : "AAAA");
        app.click(R.id.btn_code);
        assertEquals("图形验证码错误", AppDriver.toast());

        before = new HashSet<>(app.backend.captchas.keySet());
        // Tapping the image draws a new captcha under a new session. When the first text differs
        // from the new one, it must no longer be accepted.
        app.click(R.id.img_code);
        String second = captcha(app, before);
        if (!first.equalsIgnoreCase(second)) {
            app.type(R.id.et_img, first);
            app.click(R.id.btn_code);
            assertEquals("图形验证码错误", AppDriver.toast());
        }
        // The new text typed in lower case still passes, so the comparison ignores case. The SMS
        // code it unlocks has six characters.
        app.type(R.id.et_img, second.toLowerCase());
        app.click(R.id.btn_code);
        assertEquals("短信已发送", AppDriver.toast());
        assertEquals(6, app.backend.smsCodes.get(mobile).length());
    }

    @Test
    public void accountChangesNeedTheCodeSentToTheirMobile() {
        // The second account's mobile serves as a number already bound to another account.
        JSONObject row = account("company", "云测物流有限公司");
        JSONObject other = account();
        AppDriver app = loggedIn(row);
        app.click(R.id.tab_three);
        app.click(R.id.ll_account);
        app.current(AccountManagementActivity.class);
        app.click(R.id.btn_ok);
        assertEquals("请输入验证码", AppDriver.toast());
        // With a code typed, a five-character password is still rejected by the 8-16
        // letters-and-digits rule, before any code check.
        app.type(R.id.et_message, "123456");
        app.type(R.id.et_new_pwd, "short");
        app.click(R.id.btn_ok);
        assertEquals("密码请设置8-16位字母+数字的组合", AppDriver.toast());
        app.click(R.id.btn_code);
        String code = app.backend.smsCodes.get(row.getString("mobile"));
        // Types 111111 or 000000, whichever differs from the code sent, so the password change
        // fails on the code.
        app.type(R.id.et_message, code.equals("000000") ? "111111" : "000000");
        app.type(R.id.et_new_pwd, "newpass88");
        app.click(R.id.btn_ok);
        assertEquals("验证码错误", AppDriver.toast());

        app.click(R.id.radio2);
        app.type(R.id.et_new_mobile, other.getString("mobile"));
        app.click(R.id.btn_code1);
        assertEquals("该手机号已被绑定", AppDriver.toast());
        String mobile = "18" + digits(9);
        app.type(R.id.et_new_mobile, mobile);
        // This code was sent to the old mobile through btn_code, not to the new one through
        // btn_code1, so the mobile change is refused.
        app.type(R.id.et_message_code, code);
        app.click(R.id.btn_ok);
        assertEquals("验证码错误", AppDriver.toast());
        // Neither failed attempt changed the password stored in Backend.
        assertEquals(row.getString("passwd"), app.backend.accounts.get(row.getString("login")).getString("passwd"));
    }

    @Test
    public void endedSessionSendsTheAppBackToLogin() {
        JSONObject row = account("company", "云测物流有限公司");
        AppDriver app = loggedIn(row);
        // Removing the app's token from Backend ends the session on the server. The next request,
        // the SMS send, must show the expired-session toast, return to LoginActivity, clear the
        // stored token and leave later launches on the login screen.
        app.backend.tokens.remove(MyApplication.getToken());
        app.click(R.id.tab_three);
        app.click(R.id.ll_account);
        app.click(R.id.btn_code);
        assertEquals("登录状态失效，请重新登录", AppDriver.toast());
        app.current(LoginActivity.class);
        assertEquals("", MyApplication.getToken());
        AppDriver.launch().current(LoginActivity.class);
    }
}
