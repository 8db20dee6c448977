/*
 * Passes the share to AppShare with the QZone package, so a missing app yields a toast.
 */
package com.veldania.souyue.share;

import android.app.Activity;

import share.ShareContent;

/**
 * Shares to QZone through the QZone app.
 */
public final class QZoneShare {

    private static final QZoneShare instance = new QZoneShare();

    public static QZoneShare getInstance() {
        return instance;
    }

    public void share(Activity activity, ShareContent content) {
        AppShare.send(activity, "com.qzone", "QZone", content);
    }
}
