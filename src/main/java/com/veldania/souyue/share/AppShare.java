package com.veldania.souyue.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.R;
import com.veldania.souyue.live.utils.ToastUtils;

import share.ShareContent;

/**
 * Hands a share to another app's share screen: its title and link as text, or tells the user the
 * app is not installed.
 */
final class AppShare {

    static void send(Context context, String packageName, String appName, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                .putExtra(Intent.EXTRA_TEXT, content.getTitle() + " " + content.getUrl());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, context.getString(R.string.share_app_missing, appName));
        }
    }
}
