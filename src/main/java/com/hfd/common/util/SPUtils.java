/*
 * Stores and reads single values in the app's private "share_data" preferences. The typed getter
 * or setter is chosen from the runtime class of the value passed. Both methods reach the file
 * through CApplication, so the application must exist before either is called.
 */
package com.hfd.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hfd.common.CApplication;

/**
 * Reads and writes SharedPreferences "share_data", by the type of the default / stored value.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        return CApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // The returned value has the same type as defaultObject
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        // The default doubles as the type hint: getParam("k", 0) reads an int and getParam("k",
        // 0L) a long. A value of another type stored under that key makes the typed getter throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of any other type, reads nothing and comes back unchanged.
        return defaultObject;
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other value, null included, is stored as its String.valueOf text, so it reads
            // back only with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes at once, so a later read gets the new value
        editor.commit();
    }
}
