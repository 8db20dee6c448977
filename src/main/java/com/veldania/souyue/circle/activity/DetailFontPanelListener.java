/*
 * Runs when the font panel's animation ends. In page mode 1 it moves to page 0 and triggers
 * loading 300 ms later; in every mode it re-enables the load-more and empty views.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.PanelHelper;

final class DetailFontPanelListener implements PanelHelper.OnPanelStateListener {
    final DetailActivity detail;

    DetailFontPanelListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.detail.pageMode == 1) {
            DetailActivity.setPage(this.detail, 0);
            // The task is posted to the load-more view, so it runs about 300 ms later, after the
            // enable calls below have already run.
            this.detail.loadMoreView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DetailActivity.setLoadingMore(DetailFontPanelListener.this.detail, true);
                    DetailActivity.setLoading(DetailFontPanelListener.this.detail, true);
                }
            }, 300);
        }
        this.detail.loadMoreView.setEnabled(true);
        this.detail.emptyView.setEnabled(true);
    }
}
