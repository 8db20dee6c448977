package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity$13 implements View.OnClickListener {
    final DetailActivity detail;

    DetailActivity$13(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.removeFromFavorites(this.detail);
        this.detail.moreDialog.dismiss();
    }
}
