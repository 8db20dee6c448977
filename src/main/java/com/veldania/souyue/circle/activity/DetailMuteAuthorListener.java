/*
 * Asks the activity to mute the author of the current post, passing the post id and the signed-in
 * user's token, then closes the more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DetailMuteAuthorListener implements View.OnClickListener {
    final DetailActivity detail;

    DetailMuteAuthorListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity.muteUser(this.detail, this.detail.postId, UserManager.getInstance().getToken());
        this.detail.moreDialog.dismiss();
    }
}
