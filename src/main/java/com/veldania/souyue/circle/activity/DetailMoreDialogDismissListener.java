/*
 * After the more dialog closes, reloads favourites at once and, 500 ms later, restores the list:
 * it shows the list and its header, ends the pull refresh and redraws the adapter.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailMoreDialogDismissListener implements DialogInterface.OnDismissListener {
    final DetailActivity detail;

    DetailMoreDialogDismissListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.detail.pullView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DetailActivity.setListVisible(DetailMoreDialogDismissListener.this.detail, true);
                DetailMoreDialogDismissListener.this.detail.listHeader.setVisibility(View.VISIBLE);
                DetailMoreDialogDismissListener.this.detail.pullView.setRefreshing(false);
                DetailMoreDialogDismissListener.this.detail.adapter.notifyDataSetChanged();
                // The empty view follows the adapter: it is shown at count 0 and gone otherwise.
                if (DetailMoreDialogDismissListener.this.detail.adapter.getCount() == 0) {
                    DetailMoreDialogDismissListener.this.detail.emptyView.setVisibility(View.VISIBLE);
                } else {
                    DetailMoreDialogDismissListener.this.detail.emptyView.setVisibility(View.GONE);
                }
            }
        }, 500);
        // This runs before the delayed restore, so the favourites request is queued first.
        this.detail.favoriteManager.load();
    }
}
