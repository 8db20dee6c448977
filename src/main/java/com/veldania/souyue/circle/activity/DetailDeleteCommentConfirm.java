/*
 * Confirm handler for deleting a comment: it closes the dialog first, then asks the activity to
 * delete using the post id and the signed-in user's token.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;

final class DetailDeleteCommentConfirm implements DialogInterface.OnClickListener {
    final DetailActivity detail;

    DetailDeleteCommentConfirm(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DetailActivity.deleteComment(this.detail, this.detail.postId, UserManager.getInstance().getToken());
    }
}
