package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;

public class CommonUtils {

    /**
     * Same as {@link VersionUtils#getVersion(Context)}: the app's versionName, sent with the login.
     */
    public static String getVersion(Context context) {
        return VersionUtils.getVersion(context);
    }
}
