package com.veldania.souyue.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import share.ShareContent;

/**
 * Shares to Weibo through the Weibo app; the returned sign-in handler takes the screen's
 * activity results.
 */
public final class WeiboShare {

    private static final WeiboShare instance = new WeiboShare();

    public static WeiboShare getInstance() {
        return instance;
    }

    public SsoHandler share(Activity activity, ShareContent content) {
        SsoHandler handler = new SsoHandler(activity);
        AppShare.send(activity, "com.sina.weibo", "Weibo", content);
        return handler;
    }
}
