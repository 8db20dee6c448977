/*
 * Report option that closes the report dialog, then sends a report on the current post with the
 * user's token and reason code 1000.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DetailReportOtherListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailReportOtherListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        this.detail.reportDialog.dismiss();
        DetailActivity.sendReport(this.detail, this.detail.postId, UserManager.getInstance().getToken(), 1000);
    }
}
