/*
 * Drives the first launch through the agreement popup. Refusing keeps the app on SplashActivity
 * with a toast, and agreeing moves it to LoginActivity. A second launch must show no new popup and
 * must not stop at the splash. The popup from the first launch is kept and clicked for both
 * answers.
 */
package com.beldalia.android.cloudlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the agreement popup once per version, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreementOncePerVersionThenLogin() {
        AppDriver app = AppDriver.launch();
        app.current(SplashActivity.class);
        PopupWindow popup = app.popup();
        assertNotNull("agreement popup", popup);
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.btn_disagree).performClick();
        app.settle();
        app.current(SplashActivity.class);
        assertEquals("您需要同意以后才可以继续使用“云物流”提供的服务", AppDriver.toast());

        popup.getContentView().findViewById(R.id.btn_agree).performClick();
        app.settle();
        app.current(LoginActivity.class);

        AppDriver again = AppDriver.launch();
        // Passes only when the relaunch yields the same popup object as the first launch, which
        // the message reads as no second popup for this version.
        assertSame("no second popup", popup, again.popup());
        again.current(LoginActivity.class);
    }
}
