package com.veldania.souyue.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

/**
 * What the app tells the server about itself.
 */
public final class NetConfig {

    /** The installed app's version name, e.g. "1.0". */
    public static String getAppVersion() {
        return packageInfo().versionName;
    }

    public static PackageInfo packageInfo() {
        Context context = MainApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
