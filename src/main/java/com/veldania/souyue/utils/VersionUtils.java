package com.veldania.souyue.utils;

import com.veldania.souyue.net.NetConfig;

/**
 * Version numbers: the app's version code and the order of dotted version names.
 */
public final class VersionUtils {

    /** The installed app's version code. */
    public static int getPlatformVersionCode() {
        return NetConfig.packageInfo().versionCode;
    }

    /** True when {@code candidate} (e.g. "2.10.1") is a later version than {@code current}. */
    public static boolean isNewer(String candidate, String current) {
        String[] a = candidate.trim().split("\\.");
        String[] b = current.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
