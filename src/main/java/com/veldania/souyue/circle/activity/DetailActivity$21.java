package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.StatusView;

import network.RequestManager;

final class DetailActivity$21 implements StatusView.OnRefreshListener {
    final DetailActivity detail;

    DetailActivity$21(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onRefresh() {
        RequestManager.getInstance();
        if (!RequestManager.isReady(this.detail.cacheKey)) {
            this.detail.webView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!DetailActivity$21.this.detail.pageLoaded) {
                        DetailActivity.setLoading(DetailActivity$21.this.detail, false);
                        DetailActivity.setLoading(DetailActivity$21.this.detail, true);
                    }
                }
            }, 500);
        } else if (this.detail.errorShown) {
            DetailActivity.loadPage(this.detail, false);
        } else {
            this.detail.showContent();
            this.detail.webView.loadUrl(this.detail.pageUrl.toString());
            this.detail.pageLoaded = true;
        }
    }
}
