package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the update check and the agreement popup compare it.
 */
public class VersionUtils {

    /**
     * The versionName of this package, or "" when the package manager cannot tell it.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
