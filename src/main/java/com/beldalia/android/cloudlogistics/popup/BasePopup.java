/*
 * Common base for the app's popups: full-width, content-height, focusable windows with a shared
 * animation style, tied to the host Activity whose window alpha they adjust. It also offers toast
 * and hideKeyboardFrom helpers that work through the stored Activity.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.beldalia.android.cloudlogistics.R;

/**
 * 添加方法，设置屏幕透明度，
 * 提示，
 * 关闭输入法
 */
public class BasePopup extends PopupWindow {

    private Activity context;

    public BasePopup(Activity context) {
        super();
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimationPreview);
        // The listener field is initialized after super() returns and before this body runs, so it
        // is already non-null here. Subclasses can replace it by registering their own.
        this.setOnDismissListener(listener);
    }

    private OnDismissListener listener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            setPopupBackGround(1.0f);
        }
    };

    /**
     * Writes bgAlpha to the host window's attributes and turns on behind-window dimming; the base
     * dismiss listener resets alpha to 1.0, fully opaque.
     */
    public void setPopupBackGround(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    protected void toast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    protected void hideKeyboardFrom(View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
