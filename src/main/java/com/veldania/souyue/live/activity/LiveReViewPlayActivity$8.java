package com.veldania.souyue.live.activity;

import android.view.View;

import logic.LoginRouter;

final class LiveReViewPlayActivity$8
implements View.OnClickListener {
    final /* synthetic */ LiveReViewPlayActivity this$0;

    LiveReViewPlayActivity$8(LiveReViewPlayActivity liveReViewPlayActivity) {
        this.this$0 = liveReViewPlayActivity;
    }

    @Override
    public final void onClick(View view) {
        // The anchor id must parse as a long, or Long.parseLong throws NumberFormatException.
        LoginRouter.openUserProfile(this.this$0.context, Long.parseLong(this.this$0.reviewInfo.getAnchorInfo().getUserId()));
    }
}
