package com.veldania.souyue.circle.activity;

import callback.ResultCallback;

final class DetailActivity$32 implements ResultCallback {
    final DetailActivity detail;

    DetailActivity$32(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onResult(Object obj) {
        DetailActivity.updateCommentCount(this.detail);
    }
}
