/*
 * Runs after a comment is deleted: it shows the empty view and drops the list footer when no items
 * remain, then lowers the shown count by one.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import callback.ResultCallback;

final class DetailCommentDeletedCallback implements ResultCallback {
    final DetailActivity detail;

    DetailCommentDeletedCallback(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        if (this.detail.adapter.getCount() == 0) {
            this.detail.emptyView.setVisibility(View.VISIBLE);
            this.detail.listView.removeFooterView(this.detail.footerView);
        }
        // The count is read back from the text view, so the view must hold a plain integer: "5"
        // becomes "4".
        this.detail.commentCountView.setText("" + (Integer.parseInt(this.detail.commentCountView.getText().toString()) - 1));
    }
}
