package com.veldania.souyue.live.activity;

import com.veldania.souyue.media.live.LiveReviewPlayer;

/**
 * Completion callbacks: a finished review is handed to the presenter, and a stopped player is
 * stopped on the activity side.
 */
final class LiveReViewPlayActivity$1
implements LiveReviewPlayer.CompletionListener {
    final /* synthetic */ LiveReViewPlayActivity this$0;

    LiveReViewPlayActivity$1(LiveReViewPlayActivity liveReViewPlayActivity) {
        this.this$0 = liveReViewPlayActivity;
    }

    @Override
    public final boolean restartReview() {
        this.this$0.reviewPresenter.onPlayCompleted(this.this$0);
        // true reports that the completion was handled.
        return true;
    }

    @Override
    public final void onPlayerStopped() {
        this.this$0.suspendPlayer();
    }
}
