package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * Small values kept across app starts, in the app's SharedPreferences file "cache".
 */
public final class CacheUtils {

    /** Opens the store (it loads in the background); safe to call again. Reads and writes open it themselves. */
    public static void init() {
        preferences();
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    private static SharedPreferences preferences() {
        return MainApplication.getAppContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }
}
