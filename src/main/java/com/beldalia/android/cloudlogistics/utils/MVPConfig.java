package com.beldalia.android.cloudlogistics.utils;

import android.os.Build;

/**
 * App-wide look of the screens, set once by MyApplication and read by BaseActivity: the resource
 * drawn behind the status bar, and whether the status bar icons are dark (a light bar).
 */
public class MVPConfig {
    public static int toolbarDrawable;
    public static int statusDrawable;
    public static int backDrawable;
    public static boolean isStatusBarLight;

    public static void setToolbarDrawable(int drawable) {
        toolbarDrawable = drawable;
    }

    public static void setStatusbarDrawable(int drawable) {
        statusDrawable = drawable;
    }

    public static void setBackDrawable(int drawable) {
        backDrawable = drawable;
    }

    public static void setIsStatusBarLight(boolean light) {
        isStatusBarLight = light;
    }

    /**
     * True when a status bar background was set. A light background is only used from API 23,
     * where the icons can be made dark; below that the icons stay white and the bar keeps the
     * system's background.
     */
    public static boolean isStatusBar() {
        return statusDrawable != 0 && (!isStatusBarLight || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }
}
