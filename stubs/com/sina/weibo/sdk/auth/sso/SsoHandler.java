/*
 * Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk), which cannot be had: a plain
 * sign-in stand-in. No Weibo sign-in is ever started, so the activity results handed back to it
 * are let go.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
