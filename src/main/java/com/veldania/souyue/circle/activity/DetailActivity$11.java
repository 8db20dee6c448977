package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity$11 implements View.OnClickListener {
    final DetailActivity detail;

    DetailActivity$11(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.addToFavorites(this.detail);
        this.detail.moreDialog.dismiss();
    }
}
