package com.veldania.souyue.circle.activity;

import android.view.View;

import callback.ResultCallback;

final class DetailActivity$24 implements ResultCallback {
    final DetailActivity detail;

    DetailActivity$24(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        if (this.detail.adapter.getCount() == 0) {
            this.detail.emptyView.setVisibility(View.VISIBLE);
            this.detail.listView.removeFooterView(this.detail.footerView);
        }
        DetailActivity$24 callback = this;
        callback.detail.commentCountView.setText("" + (Integer.parseInt(callback.detail.commentCountView.getText().toString()) - 1));
    }
}
