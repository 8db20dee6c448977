package com.veldania.souyue.live.activity;

import android.view.View;

import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SxbLog;

/**
 * Follow button in the user info dialog. The follow state it acts on is the one captured when the
 * dialog was last filled, not the activity's followState.
 */
final class LiveReViewPlayActivity$9
implements View.OnClickListener {
    final /* synthetic */ MemberInfo val$currentMember;
    final /* synthetic */ LiveReViewPlayActivity this$0;

    LiveReViewPlayActivity$9(LiveReViewPlayActivity liveReViewPlayActivity, MemberInfo memberInfo) {
        this.this$0 = liveReViewPlayActivity;
        this.val$currentMember = memberInfo;
    }

    @Override
    public final void onClick(View view) {
        // Guests get the dialog closed and the login prompt shown.
        if (!AccountUtil.isUserLoggedIn()) {
            this.this$0.hostDialog.dismiss();
            this.this$0.showTouristLoginDialog();
        } else {
            if (this.val$currentMember.getIsFollow() == 0) {
                // Without a network the dialog just closes and no request is sent.
                if (!NetworkUtils.isNetworkAvailable(this.this$0.context)) {
                    this.this$0.hostDialog.dismiss();
                    return;
                }
                SxbLog.i(LiveReViewPlayActivity.TAG, "关注这个用户");
                LiveReViewPlayActivity.requestFollow(this.this$0, this.this$0.anchorUserId);
            } else if (this.val$currentMember.getIsFollow() == 1 || this.val$currentMember.getIsFollow() == 2) {
                SxbLog.i(LiveReViewPlayActivity.TAG, "取消这个用户");
                this.this$0.unfollowAnchor(this.this$0.anchorUserId);
            }
            // The dialog closes after a follow or unfollow request.
            this.this$0.hostDialog.dismiss();
        }
    }
}
