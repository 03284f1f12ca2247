/*
 * Dismiss listener whose callback does nothing when a popup window closes.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {


    @Override
    public void onDismiss() {
    }
}
