package com.veldania.souyue.live.activity;

/**
 * Restarts playback after a segment switch, only if the activity still holds a player.
 */
final class LiveReViewPlayActivity$4$1
implements Runnable {
    final /* synthetic */ LiveReViewPlayActivity$4 this$1;

    LiveReViewPlayActivity$4$1(LiveReViewPlayActivity$4 listener) {
        this.this$1 = listener;
    }

    @Override
    public final void run() {
        if (this.this$1.this$0.player != null) {
            this.this$1.this$0.player.start();
        }
    }
}
