/*
 * Static helpers that read and write one private preferences file, settings, shared by the whole
 * app. Each call opens the file through the context, so nothing is cached here.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setting of the app lives in this one preferences file.
 */
public class PrefUtils {
    private static final String PREF_NAME = "settings";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Same as getBoolean; Java picks between the boolean and String getPref overloads by the type
     * of the default.
     */
    public static boolean getPref(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static String getPref(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after it sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public static void setPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void setPref(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
