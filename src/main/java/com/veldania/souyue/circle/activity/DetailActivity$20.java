package com.veldania.souyue.circle.activity;

import android.view.View;

final class DetailActivity$20 implements View.OnClickListener {
    final DetailActivity detail;

    DetailActivity$20(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        this.detail.menuDialog.dismiss();
        DetailActivity.refreshList(this.detail);
    }
}
