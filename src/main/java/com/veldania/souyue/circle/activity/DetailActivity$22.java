package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.StatusView;

final class DetailActivity$22 implements StatusView.OnRefreshListener {
    final DetailActivity detail;

    DetailActivity$22(DetailActivity activity) {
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
