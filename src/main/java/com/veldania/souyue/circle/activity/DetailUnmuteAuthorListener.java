/*
 * Asks the activity to unmute the author of the current post, passing the post id and the
 * signed-in user's token, then closes the more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DetailUnmuteAuthorListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailUnmuteAuthorListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.unmuteUser(this.detail, this.detail.postId, UserManager.getInstance().getToken());
        this.detail.moreDialog.dismiss();
    }
}
