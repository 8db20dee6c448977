package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailActivity$38 implements DialogInterface.OnClickListener {
    final DetailActivity detail;

    DetailActivity$38(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int btn) {
        DetailActivity.clearData(this.detail);
    }
}
