/*
 * Records a share event tagged "jhq" with the content, column, search and source ids and the
 * source name, then asks the activity to join the group.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import stats.StatHelper;

final class DetailJoinGroupListener implements DialogInterface.OnClickListener {
    final DetailActivity detail;

    DetailJoinGroupListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatHelper.reportShare(this.detail, this.detail.contentId, this.detail.columnId, this.detail.searchId, this.detail.sourceId, this.detail.sourceName, "jhq");
        this.detail.joinGroup();
    }
}
