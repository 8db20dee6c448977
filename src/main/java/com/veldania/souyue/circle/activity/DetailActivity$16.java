package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DetailActivity$16 implements View.OnClickListener {
    final DetailActivity detail;

    DetailActivity$16(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.blockUser(this.detail, this.detail.postId, UserManager.getInstance().getToken());
        this.detail.moreDialog.dismiss();
    }
}
