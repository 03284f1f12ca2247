/*
 * Runs a Runnable on a view's next animation frame, with lint's API-level check suppressed.
 */
package com.beldalia.android.cloudlogistics.photoview;

import android.annotation.SuppressLint;
import android.view.View;

public class SDK16 {
    @SuppressLint("NewApi")
    public static void postOnAnimation(View view, Runnable aRunnable) {
        view.postOnAnimation(aRunnable);
    }
}
