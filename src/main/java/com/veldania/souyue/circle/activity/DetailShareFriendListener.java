/*
 * Records a share event tagged "sy_webfriend" with the content, column, search and source ids and
 * the source name. It then shares the content given at construction to a friend through the
 * activity, whichever button was pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent;

import stats.StatHelper;

final class DetailShareFriendListener implements DialogInterface.OnClickListener {
    final ShareContent content;
    final DetailActivity detail;

    DetailShareFriendListener(DetailActivity activity, ShareContent shareContent) {
        this.detail = activity;
        this.content = shareContent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatHelper.reportShare(this.detail, this.detail.contentId, this.detail.columnId, this.detail.searchId, this.detail.sourceId, this.detail.sourceName, "sy_webfriend");
        DetailActivity.shareToFriend(this.detail, this.content);
    }
}
