package com.veldania.souyue.share;

import android.app.Activity;

import share.ShareContent;

/**
 * Shares to a QQ friend through the QQ app.
 */
public final class QqShare {

    private static final QqShare instance = new QqShare();

    public static QqShare getInstance() {
        return instance;
    }

    public void share(Activity activity, ShareContent content) {
        AppShare.send(activity, "com.tencent.mobileqq", "QQ", content);
    }
}
