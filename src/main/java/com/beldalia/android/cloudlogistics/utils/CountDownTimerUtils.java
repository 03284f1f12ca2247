package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get SMS code" button after a code was sent: the button is disabled and shows
 * the seconds left, then is enabled again with a "get it again" label.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView button;

    /**
     * @param context the screen that holds the button
     */
    public CountDownTimerUtils(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounded up, so a 60000 ms countdown starts at 60 and its last tick shows 1.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setEnabled(true);
    }
}
