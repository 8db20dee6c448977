package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.PanelHelper;

final class DetailActivity$23 implements PanelHelper.OnPanelStateListener {
    final DetailActivity detail;

    DetailActivity$23(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.detail.pageMode == 1) {
            DetailActivity.setPage(this.detail, 0);
            this.detail.loadMoreView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DetailActivity.setLoadingMore(DetailActivity$23.this.detail, true);
                    DetailActivity.setLoading(DetailActivity$23.this.detail, true);
                }
            }, 300);
        }
        this.detail.loadMoreView.setEnabled(true);
        this.detail.emptyView.setEnabled(true);
    }
}
