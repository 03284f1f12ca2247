package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the host activity's window while a popup shows over it. The popup's own dismiss listener
 * (BasePopup) sets the alpha back to 1.0.
 */
public class PopupWindowBackground {

    private Activity context;

    public PopupWindowBackground(Activity context) {
        this.context = context;
    }

    /**
     * Sets the alpha of the activity's window, 0.0-1.0; 1.0 is opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
