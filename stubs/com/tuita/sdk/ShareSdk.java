/*
 * Stand-in for the maker's own share/push SDK (com.tuita.sdk), which cannot be had: written from
 * its callers. The app name is this app's package name; the token is the signed-in user's.
 */
package com.tuita.sdk;

import android.content.Context;

import com.veldania.souyue.utils.UserManager;

public final class ShareSdk {

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    public static String getToken(Context context) {
        return UserManager.getInstance().getToken();
    }
}
