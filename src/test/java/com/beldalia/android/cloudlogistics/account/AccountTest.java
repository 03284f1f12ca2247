/*
 * Runs the account journeys end to end on Robolectric: stored login, login by SMS code or by
 * password, registration, the main screen's tabs and prompts, logout, account management and the
 * About screens. The static helpers are shared with AccountRulesTest. account() seeds a Backend
 * account, and open() and loggedIn() bring a fresh app to the login or main screen. captcha(),
 * dialogs(), dialog(), get() and fragment() read what the app or Backend shows. Tests edit Backend
 * rows directly, because account() returns the same JSONObject it stores.
 */
package com.beldalia.android.cloudlogistics.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AboutUsActivity;
import com.beldalia.android.cloudlogistics.activity.AccountManagementActivity;
import com.beldalia.android.cloudlogistics.activity.ChangeCompanyDetailActivity;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.RegisterActivity;
import com.beldalia.android.cloudlogistics.activity.SplashActivity;
import com.beldalia.android.cloudlogistics.activity.TextActivity;
import com.beldalia.android.cloudlogistics.activity.UseManualActivity;
import com.beldalia.android.cloudlogistics.fragment.DespatchingCenterFragment;
import com.beldalia.android.cloudlogistics.fragment.MyFragment;
import com.beldalia.android.cloudlogistics.fragment.ReceivingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** J1-J7 from the launcher: stored login, log in, register, main screen, log out, account, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One generator serves the class; its digits give each test fresh logins and mobiles.
     */
    private static final Random RANDOM = new Random();

    /**
     * Returns n random decimal digits, leading zeros included; n of 0 gives an empty string.
     */
    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** An account put in the stand-in's store as reg_logistic keeps it, with the given fields set. */
    static JSONObject account(String... fields) {
        // Fields come as key, value pairs and override the defaults. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key. The row is stored under its login, so
        // the object returned is the one Backend holds, and edits to it change what Backend
        // answers.
        JSONObject row = new JSONObject();
        row.put("login", "u" + digits(9));
        row.put("passwd", "pass" + digits(4));
        row.put("mobile", "13" + digits(9));
        // Status defaults to 0; tests that need another value pass it in fields.
        row.put("status", "0");
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        Backend.start().accounts.put(row.getString("login"), row);
        return row;
    }

    /** Launches the app and agrees to the agreement if it asks. */
    static AppDriver open() {
        AppDriver app = AppDriver.launch();
        PopupWindow popup = app.popup();
        // Agrees only while SplashActivity shows the popup. A launch that goes straight on is
        // returned as it is.
        if (app.current() instanceof SplashActivity && popup != null && popup.isShowing()) {
            popup.getContentView().findViewById(R.id.btn_agree).performClick();
            app.settle();
        }
        return app;
    }

    /** Logs in by password on LoginActivity. */
    static void signIn(AppDriver app, JSONObject row, String passwd) {
        // Fails unless the app is on LoginActivity, which lets callers assert where the previous
        // step left them.
        app.current(LoginActivity.class);
        app.type(R.id.et_username, row.getString("login"));
        app.type(R.id.et_pwd, passwd);
        app.click(R.id.btn_login);
    }

    /** A fresh app logged in with the account: its main screen. */
    static AppDriver loggedIn(JSONObject row) {
        AppDriver app = open();
        signIn(app, row, row.getString("passwd"));
        app.current(MainActivity.class);
        return app;
    }

    /** Moves the focus from one field to another, as a user tapping the next field does. */
    static void focus(AppDriver app, int from, int to) {
        // Giving focus to the first field and then to the second makes the first lose focus. That
        // fires whatever the screen does on leaving the field, such as the duplicate check the
        // register test relies on.
        app.view(from).requestFocus();
        app.view(to).requestFocus();
        app.settle();
    }

    /** Waits until RegisterActivity shows a new captcha image, and returns the text the stand-in drew on it. */
    static String captcha(AppDriver app, Set<String> before) {
        ImageView image = (ImageView) app.view(R.id.img_code);
        Object old = image.getDrawable();
        // Settles up to 200 times until the image holds a drawable other than the one present on
        // entry. After that, exactly one captcha session must be new since before, and its text is
        // returned.
        for (int i = 0; i < 200 && (image.getDrawable() == null || image.getDrawable() == old); i++) {
            app.settle();
        }
        Set<String> sessions = new HashSet<>(app.backend.captchas.keySet());
        sessions.removeAll(before);
        assertEquals("one new captcha", 1, sessions.size());
        return app.backend.captchas.get(sessions.iterator().next());
    }

    /** The messages of the alert dialogs showing now. */
    static List<String> dialogs() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Every showing dialog is cast to AlertDialog to read its message, so a showing
                // dialog of another type throws ClassCastException.
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    static AlertDialog dialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        // The failure message lists the messages on screen, to show what appeared instead.
        throw new AssertionError("no dialog " + message + " in " + dialogs());
    }

    /** The stand-in's answer to a GET, as the app's hosts reach it. */
    static String get(String url) throws IOException {
        // Makes a synchronous OkHttp GET. try-with-resources closes the response after its body is
        // read as a string.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    static <T extends Fragment> T fragment(AppDriver app, Class<T> type) {
        // Requires MainActivity to be current and returns the first of its attached fragments that
        // has the given type.
        for (Fragment f : app.current(MainActivity.class).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void storedAccountLogsInAutomaticallyUntilItsPasswordChanges() {
        JSONObject row = account("company", "云测物流有限公司");
        AppDriver app = loggedIn(row);
        // One main screen each time: back on it leaves the app.
        app.back();
        assertTrue("one main screen after logging in", app.current().isFinishing());

        // Relaunching with the stored login goes straight to MainActivity, again with a single
        // instance on the stack.
        AppDriver again = AppDriver.launch();
        again.current(MainActivity.class);
        again.back();
        assertTrue("one main screen after the stored login", again.current().isFinishing());

        // Changing the password in the Backend row makes the stored one stale, so the third launch
        // stops on LoginActivity.
        row.put("passwd", "changed123");
        AppDriver third = AppDriver.launch();
        third.current(LoginActivity.class);
        third.back();
        assertTrue("back on the login screen leaves the app", third.current().isFinishing());
    }

    @Test
    public void logInBySmsCodeOrByPassword() {
        JSONObject row = account("company", "云测物流有限公司");
        AppDriver app = open();
        app.click(R.id.radie_verification);
        app.type(R.id.et_phone, row.getString("mobile"));
        // A login with an empty code is rejected first. After the code is requested, the code
        // Backend recorded for this mobile is typed.
        app.click(R.id.btn_login);
        assertEquals("验证码不能为空", AppDriver.toast());
        app.click(R.id.btn_code);
        assertEquals("验证码已发送,请查收短信", AppDriver.toast());
        app.type(R.id.et_verification, app.backend.smsCodes.get(row.getString("mobile")));
        app.click(R.id.btn_login);
        app.current(MainActivity.class);
        assertEquals(row.getString("login"), MyApplication.getLogin());

        // The relaunch lands on LoginActivity, so an SMS login leaves no stored login for the next
        // launch to reuse.
        app = AppDriver.launch();
        app.current(LoginActivity.class);
        app.click(R.id.btn_login);
        assertEquals("账号密码不能为空", AppDriver.toast());
        signIn(app, row, "wrong1234");
        assertEquals("密码错误", AppDriver.toast());
        signIn(app, row, row.getString("passwd"));
        app.current(MainActivity.class);
    }

    @Test
    public void registerWithCaptchaAndSmsCodeThenLogIn() {
        JSONObject taken = account();
        AppDriver app = open();
        Set<String> before = new HashSet<>(app.backend.captchas.keySet());
        app.click(R.id.ll_to_register);
        app.current(RegisterActivity.class);
        String captcha = captcha(app, before);

        app.type(R.id.et_username, taken.getString("login"));
        focus(app, R.id.et_username, R.id.et_phone);
        assertEquals("账号已存在", AppDriver.toast());
        // Clears the recorded toasts, so the same message after the mobile check cannot be the one
        // left from the username check.
        ShadowToast.reset();
        app.type(R.id.et_phone, taken.getString("mobile"));
        focus(app, R.id.et_phone, R.id.et_img);
        assertEquals("账号已存在", AppDriver.toast());

        // The new account is only described here. Registration itself must create it in Backend
        // for the later password login to work.
        JSONObject row = new JSONObject();
        row.put("login", "n" + digits(9));
        row.put("mobile", "15" + digits(9));
        app.type(R.id.et_username, row.getString("login"));
        app.type(R.id.et_pwd, "abc12345");
        app.type(R.id.et_phone, row.getString("mobile"));
        app.type(R.id.et_img, captcha);
        app.click(R.id.btn_code);
        assertEquals("短信已发送", AppDriver.toast());
        String code = app.backend.smsCodes.get(row.getString("mobile"));
        // Types 111111 or 000000, whichever differs from the code sent, so the first register
        // attempt must fail on the SMS code.
        app.type(R.id.et_message, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.btn_register);
        assertEquals("短信验证码错误", AppDriver.toast());
        app.type(R.id.et_message, code);
        app.click(R.id.btn_register);
        app.current(MainActivity.class);
        // Registration logs straight in to MainActivity, which asks for the missing company
        // details; agreeing opens ChangeCompanyDetailActivity.
        dialog("公司信息未完善，是否去完善？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        app.current(ChangeCompanyDetailActivity.class);

        app = AppDriver.launch();
        signIn(app, row, "abc12345");
        app.current(MainActivity.class);
        assertEquals(row.getString("login"), MyApplication.getLogin());
    }

    @Test
    public void mainScreenTabsNetworkPromptsAndUpdateCheck() {
        // Status 1 is the account value that the Mine tab later shows as approved.
        JSONObject row = account("company", "云测物流有限公司", "status", "1");
        AppDriver app = loggedIn(row);
        // With no net_applies row for this new account, the only dialog is the prompt to apply to
        // a logistics network.
        assertEquals(List.of("您还未申请加入物流网络"), dialogs());
        app.click(R.id.tab_two);
        assertFalse(fragment(app, DespatchingCenterFragment.class).isHidden());
        assertTrue(fragment(app, ReceivingFragment.class).isHidden());
        app.click(R.id.tab_three);
        assertFalse(fragment(app, MyFragment.class).isHidden());
        assertEquals("云测物流有限公司", app.text(R.id.name));
        assertEquals("审核成功", app.text(R.id.status));

        JSONObject apply = new JSONObject();
        apply.put("id", app.backend.newId());
        apply.put("login", row.getString("login"));
        apply.put("poster", "5002");
        apply.put("status", "2");
        apply.put("ctime", "2024-01-01 10:00:00");
        // An application with status 2 changes the launch prompt to the rejected-or-cancelled one.
        // Resetting ShadowDialog first keeps the earlier dialog out of dialogs().
        app.backend.table("net_applies").add(apply);
        ShadowDialog.reset();
        app = AppDriver.launch();
        app.current(MainActivity.class);
        assertEquals(List.of("您选择物流网络被拒绝或取消，请重新选择物流网络"), dialogs());

        // Approving the application removes its prompt. Raising the apk row's version to 9.9 then
        // makes the launch report a new version, and agreeing sends an ACTION_VIEW intent for the
        // apk url.
        apply.put("status", "1");
        JSONObject apk = app.backend.table("apk").get(0);
        String version = apk.getString("version");
        apk.put("version", "9.9");
        try {
            ShadowDialog.reset();
            app = AppDriver.launch();
            app.current(MainActivity.class);
            assertEquals(List.of("检测到有新版本"), dialogs());
            dialog("检测到有新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.settle();
            Intent browser = app.external.get(app.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(apk.getString("url"), browser.getDataString());
        } finally {
            // The original version is put back even when an assertion fails, so the apk row is
            // left as it was found.
            apk.put("version", version);
        }
    }

    @Test
    public void recreatedMainScreenShowsOneTabAtATime() {
        AppDriver app = loggedIn(account("company", "云测物流有限公司"));
        // Recreating MainActivity restores its fragments. After a tab switch, only MyFragment may
        // be visible in fl_container, with no restored copy beside it.
        app.current().recreate();
        app.settle();
        app.click(R.id.tab_three);
        List<String> shown = new ArrayList<>();
        for (Fragment f : app.current(MainActivity.class).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_container && !f.isHidden()) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        assertEquals(List.of("MyFragment"), shown);
        assertEquals("云测物流有限公司", app.text(R.id.name));
    }

    @Test
    public void logOutEndsTheSession() throws IOException {
        JSONObject row = account("company", "云测物流有限公司");
        AppDriver app = loggedIn(row);
        // The token is kept so that the ended session can be probed with a direct HTTP call after
        // logout.
        String token = MyApplication.getToken();
        app.click(R.id.tab_three);
        app.click(R.id.login_out);
        app.current(LoginActivity.class);
        // Backend answers a request carrying the old token with exp token_error, so logging out
        // also ended the session on the server.
        assertEquals("token_error", JSON.parseObject(get(AppContants.APPURL + "?_a=logistic_info&f=detail_company&login="
                + row.getString("login") + "&token=" + token)).getString("exp"));
        AppDriver.launch().current(LoginActivity.class);
    }

    @Test
    public void changeLoginPasswordAndBoundMobileWithSmsCodes() {
        JSONObject row = account("company", "云测物流有限公司");
        String oldPasswd = row.getString("passwd");
        AppDriver app = loggedIn(row);
        app.click(R.id.tab_three);
        app.click(R.id.ll_account);
        app.current(AccountManagementActivity.class);
        assertEquals(row.getString("mobile"), app.text(R.id.tv_mobile));

        String mobile = "18" + digits(9);
        app.click(R.id.radio2);
        app.type(R.id.et_new_mobile, mobile);
        // btn_code1 sends a code to the new mobile. The code Backend recorded for that mobile
        // confirms the change, which updates both the screen and the Backend row.
        app.click(R.id.btn_code1);
        assertEquals("短信已发送", AppDriver.toast());
        app.type(R.id.et_message_code, app.backend.smsCodes.get(mobile));
        app.click(R.id.btn_ok);
        assertEquals("手机变更成功", AppDriver.toast());
        assertEquals(mobile, app.text(R.id.tv_old_mobile));
        assertEquals(mobile, row.getString("mobile"));

        // Leaving and reopening account management must show the new mobile, and the password code
        // now goes to that mobile.
        app.back();
        app.click(R.id.ll_account);
        assertEquals("the new mobile is kept", mobile, app.text(R.id.tv_mobile));
        app.click(R.id.radio1);
        app.click(R.id.btn_code);
        assertEquals("短信已发送", AppDriver.toast());
        app.type(R.id.et_message, app.backend.smsCodes.get(mobile));
        app.type(R.id.et_new_pwd, "newpass88");
        app.click(R.id.btn_ok);
        assertEquals("密码修改成功", AppDriver.toast());
        // signIn's own check requires the successful password change to leave the app on
        // LoginActivity. The old password then fails.
        signIn(app, row, oldPasswd);
        assertEquals("密码错误", AppDriver.toast());
        signIn(app, row, "newpass88");
        app.current(MainActivity.class);
    }

    @Test
    public void aboutUsTextsAndUseManual() {
        AppDriver app = loggedIn(account("company", "云测物流有限公司"));
        app.click(R.id.tab_three);
        app.click(R.id.about);
        app.current(AboutUsActivity.class);
        assertEquals("For Android V 1.0", app.text(R.id.tv_version));
        app.click(R.id.update);
        assertEquals("当前已是最新版本", AppDriver.toast());
        // Each entry holds an About view id to click, the title TextActivity must show, and the id
        // of the body view that must be visible. The ids are looked up by name at run time.
        String[][] texts = {{"about", "APP简介", "tv_about"}, {"tv_xy", "用户协议", "scroll_xy"}, {"tv_ys", "隐私政策", "scroll_ys"}};
        for (String[] text : texts) {
            app.click(app.current().getResources().getIdentifier(text[0], "id", app.current().getPackageName()));
            app.current(TextActivity.class);
            assertEquals(text[1], app.text(R.id.tv_title));
            int body = app.current().getResources().getIdentifier(text[2], "id", app.current().getPackageName());
            assertEquals(View.VISIBLE, app.view(body).getVisibility());
            app.click(R.id.iv_back);
        }
        // The first back leaves About; the back after the manual returns to MainActivity.
        app.click(R.id.iv_back);
        app.click(R.id.use);
        app.current(UseManualActivity.class);
        assertEquals("使用手册", app.text(R.id.tv_title));
        app.click(R.id.iv_back);

        app.current(MainActivity.class);
    }
}
