package com.veldania.souyue.live.activity;

import com.veldania.souyue.media.utils.PlayerMonitor;

/**
 * Every monitor error event pauses the player if one is present and then releases it; all three
 * callbacks behave the same.
 */
final class LiveReViewPlayActivity$7
implements PlayerMonitor.MonitorErrorListener {
    final /* synthetic */ LiveReViewPlayActivity this$0;

    LiveReViewPlayActivity$7(LiveReViewPlayActivity liveReViewPlayActivity) {
        this.this$0 = liveReViewPlayActivity;
    }

    @Override
    public final void onStart() {
        if (this.this$0.player != null) {
            this.this$0.player.pause();
            this.this$0.player.release();
        }
    }

    @Override
    public final void onPause() {
        if (this.this$0.player != null) {
            this.this$0.player.pause();
            this.this$0.player.release();
        }
    }

    @Override
    public final void onStop() {
        if (this.this$0.player != null) {
            this.this$0.player.pause();
            this.this$0.player.release();
        }
    }
}
