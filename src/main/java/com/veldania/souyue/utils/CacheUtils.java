package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * Small values kept across app starts, in the app's SharedPreferences file "cache".
 */
public final class CacheUtils {

    /** Key of the post detail page's font size: "big", "middle" or "small". */
    public static final String FONT_SIZE = "font_size";

    private static final CacheUtils instance = new CacheUtils();

    /** Opens the store, as init() does. */
    public static CacheUtils getInstance() {
        init();
        return instance;
    }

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

    public static void setFontSize(String size, Context context) {
        putString(FONT_SIZE, size);
    }

    private static SharedPreferences preferences() {
        return MainApplication.getAppContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }
}
