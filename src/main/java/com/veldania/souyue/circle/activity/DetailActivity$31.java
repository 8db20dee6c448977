package com.veldania.souyue.circle.activity;

import callback.ResultCallback;

final class DetailActivity$31 implements ResultCallback {
    final DetailActivity detail;

    DetailActivity$31(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        DetailActivity.refreshList(this.detail);
    }
}
