package com.beldalia.android.cloudlogistics.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirmation dialog, shown as soon as it is built: the message, a negative button on the left
 * and a positive button on the right. Either button closes the dialog after its listener runs.
 */
public class ProgressUtil {

    /**
     * "取消" and "确定"; only "确定" has an action.
     */
    public ProgressUtil(Context context, String message, DialogInterface.OnClickListener okListener) {
        this(context, message, "取消", "确定", null, okListener);
    }

    /**
     * @param cancelListener runs on the negative button; may be null
     * @param okListener     runs on the positive button
     */
    public ProgressUtil(Context context, String message, String cancelText, String okText,
                        DialogInterface.OnClickListener cancelListener,
                        DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(okText, okListener)
                .show();
    }
}
