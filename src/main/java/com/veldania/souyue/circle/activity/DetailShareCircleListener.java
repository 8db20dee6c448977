/*
 * Shares the content captured at construction to a circle through the activity; the button index
 * is ignored, and unlike the friend share no stat is recorded.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent;

final class DetailShareCircleListener implements DialogInterface.OnClickListener {
    final ShareContent content;
    final DetailActivity detail;

    DetailShareCircleListener(DetailActivity activity, ShareContent shareContent) {
        this.detail = activity;
        this.content = shareContent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity.shareToCircle(this.detail, this.content);
    }
}
