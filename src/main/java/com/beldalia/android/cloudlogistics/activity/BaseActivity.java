/*
 * Base screen for the app's activities: it fixes portrait orientation, a translucent status bar
 * and pan-on-keyboard input, then at the first idle moment applies the configured status bar text
 * mode and background. It also hides the soft keyboard when a touch lands outside the focused
 * EditText, turns a "token_error" message into a logout, and, for fields that register it as a
 * watcher, limits typed numbers to at most two decimals.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.utils.MVPConfig;
import com.beldalia.android.cloudlogistics.utils.StatusBarUtil;

public class BaseActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Set by isShouldHideInput whenever the focused view is an EditText, so dispatchTouchEvent can
     * clear that field's focus after hiding the keyboard.
     */
    EditText editText = null;//获得当前焦点的的EditView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移界面

        // Runs once the main queue goes idle, after the content view has been set up, so the
        // status bar view can be found; returning false removes the handler, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                //系统状态栏字体黑色
                if (isStatusBarLight()) {
                    StatusBarUtil.setStatusBarLightMode(getWindow());
                }
                if (isStatusBar()) {
                    initStatusBar();
                    // Reapplies the status bar background when a layout pass moves or resizes the
                    // decor view; the pass that the background swap itself requests leaves it as it
                    // was, so it does not set the background again and again.
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                                initStatusBar();
                            }
                        }
                    });
                }

                return false;
            }
        });
    }

    public void toast(String toast) {
        // The server's "token_error" means the session is gone: a re-login message is shown and
        // the session is cleared instead of showing the raw text.
        if (toast.equals("token_error")) {
            Toast.makeText(this, "登录状态失效，请重新登录", Toast.LENGTH_SHORT).show();
            cleanAndExit();
        } else {
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stored login, token, editor, company, contact and address data and the saved
     * password, then opens LoginActivity; this activity itself is not finished here.
     */
    public void cleanAndExit() {
        MyApplication.setLogin("");
        MyApplication.setToken("");
        MyApplication.setEditor("");
        MyApplication.setCompany(null);
        MyApplication.setContact(null);
        MyApplication.setAddresses_sh(null);
        MyApplication.setAddresses_qh(null);
        MyApplication.setContactReceivings(null);
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    /**
     * Only ACTION_DOWN is checked for hiding the keyboard, and it is still passed on to super;
     * other events go to the window and fall back to onTouchEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    hideInput();
                    if (null != editText) {
                        editText.clearFocus();
                    }

                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        // Compares the touch with the focused field's bounds in the window, edges excluded: a
        // field at left 40 with width 200 keeps the keyboard only for x strictly between 40 and
        // 240. Focus on anything other than an EditText never hides it.
        if ((v != null) && (v instanceof EditText)) {
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().getDecorView();
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Cached after the first lookup that finds a view in initStatusBar.
     */
    View statusBarView;

    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色
    protected boolean useStatusBarColor = true;//是否使用状态栏文字和图标为暗色

    /**
     * 设置状态栏背景色
     */
    private void initStatusBar() {
        if (statusBarView == null) {
            //获得状态栏
            int resId = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = (View) getWindow().findViewById(resId);
        }
        if (statusBarView != null) {
            //设置状态栏透明
            if (isStatusBarLight()) {//状态栏图标字体色
                statusBarView.setBackgroundDrawable(null);
            }
            statusBarView.setBackgroundResource(MVPConfig.statusDrawable);//直接设置颜色值需要每个界面都统一，无法调节，故在这里使用xml的形式
        }
    }

    /**
     * 是否设置了沉浸式状态栏，true 为设置了，false 为未设置
     */
    protected boolean isStatusBar() {
        return MVPConfig.isStatusBar();
    }

    /**
     * 是否开启了状态栏文字颜色改变，true 为设置了，false 为未设置
     */
    protected boolean isStatusBarLight() {
        return MVPConfig.isStatusBarLight;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String temp = editable.toString();
        // 删除多余输入的字（不会显示出来）
        int posDot = temp.indexOf(".");
        // Text without a dot is left as it is.
        if (posDot < 0) {
            return;
        }
        // Each case below edits the text, which fires this watcher again, so results settle over
        // several passes: ".5" becomes "0.5", "05.3" becomes "5.3", and a pasted "1.2345" becomes
        // "1.235" and then "1.23".
        if (temp.startsWith(".") && posDot == 0) {
            editable.insert(0, "0");
        } else if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
            editable.delete(0, 1);
        } else if (temp.length() - posDot - 1 > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }
    }
}
