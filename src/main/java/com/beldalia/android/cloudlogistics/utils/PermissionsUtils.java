package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

public class PermissionsUtils {

    /**
     * True only when every one of the permissions is granted. Same check as PermissionsDispatcher's
     * PermissionUtils.hasSelfPermissions.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }
}
