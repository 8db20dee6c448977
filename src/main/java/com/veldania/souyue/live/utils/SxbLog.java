/*
 * Each method passes its tag and message straight to android.util.Log at debug, info or error
 * level.
 */
package com.veldania.souyue.live.utils;

import android.util.Log;

/**
 * Logging of the live module.
 */
public final class SxbLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
