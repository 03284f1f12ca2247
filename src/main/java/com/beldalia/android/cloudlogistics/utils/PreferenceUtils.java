package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one private SharedPreferences file, named by the caller.
 */
public class PreferenceUtils {

    private final SharedPreferences preferences;

    public PreferenceUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveParam(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringParam(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
