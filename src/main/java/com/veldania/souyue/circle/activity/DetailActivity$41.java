package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import stats.StatHelper;

final class DetailActivity$41 implements DialogInterface.OnClickListener {
    final DetailActivity detail;

    DetailActivity$41(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatHelper.reportShare(this.detail, this.detail.contentId, this.detail.columnId, this.detail.searchId, this.detail.sourceId, this.detail.sourceName, "jhq");
        this.detail.joinGroup();
    }
}
