/*
 * Retry handler for the loading view, with three outcomes. While the post request is not ready, it
 * rechecks after 500 ms and restarts loading unless the page has loaded by then. After an error,
 * it reloads the page. Otherwise, it shows the content and loads the stored page URL.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.StatusView;

import network.RequestManager;

final class DetailLoadingRetryListener implements StatusView.OnRefreshListener {
    final DetailActivity detail;

    DetailLoadingRetryListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onRefresh() {
        if (!RequestManager.isReady(this.detail.postRequest)) {
            this.detail.webView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!DetailLoadingRetryListener.this.detail.pageLoaded) {
                        DetailActivity.setLoading(DetailLoadingRetryListener.this.detail, false);
                        DetailActivity.setLoading(DetailLoadingRetryListener.this.detail, true);
                    }
                }
            }, 500);
        } else if (this.detail.errorShown) {
            DetailActivity.loadPage(this.detail, false);
        } else {
            this.detail.showContent();
            this.detail.webView.loadUrl(this.detail.pageUrl.toString());
            // Setting the flag lets DetailWebViewClient.onPageFinished reveal the page when this
            // load ends.
            this.detail.pageLoaded = true;
        }
    }
}
