/*
 * Retry handler for the status view: it hides the view, then, if an error was shown, resets state
 * and calls setLoading with false; otherwise it just shows the content.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.StatusView;

final class DetailStatusRetryListener implements StatusView.OnRefreshListener {
    final DetailActivity detail;

    DetailStatusRetryListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onRefresh() {
        this.detail.statusView.hide();
        if (this.detail.errorShown) {
            this.detail.resetState();
            DetailActivity.setLoading(this.detail, false);
            return;
        }
        this.detail.showContent();
    }
}
