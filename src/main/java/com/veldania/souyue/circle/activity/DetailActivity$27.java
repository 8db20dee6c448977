package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;

final class DetailActivity$27 implements DialogInterface.OnClickListener {
    final DetailActivity detail;

    DetailActivity$27(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DetailActivity detailActivity = this.detail;
        long postId = this.detail.postId;
        DetailActivity.deleteComment(detailActivity, postId, UserManager.getInstance().getToken());
    }
}
