package com.veldania.souyue.live.activity;

import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.media.live.LiveReviewPlayer;
import com.veldania.souyue.video.PlayerHolder;

final class LiveReViewPlayActivity$4
implements LiveReviewPlayer.ProgressListener {
    final /* synthetic */ LiveReViewPlayActivity this$0;

    LiveReViewPlayActivity$4(LiveReViewPlayActivity liveReViewPlayActivity) {
        this.this$0 = liveReViewPlayActivity;
    }


    @Override
    public final boolean playNextUrl() {
        boolean result = false;
        if (this.this$0.player != null) {
            this.this$0.urlIndex++;
            if (this.this$0.urlIndex < this.this$0.recordUrls.size()) {
                String url = this.this$0.recordUrls.get(this.this$0.urlIndex).getUrl();
                PlayerHolder.getInstance(this.this$0.context).currentSource = null;
                this.this$0.player.setDataSource(url);
                // Starts the new source 800 ms after it is set.
                this.this$0.player.postDelayed(new LiveReViewPlayActivity$4$1(this), 800L);
                SxbLog.e(LiveReViewPlayActivity.TAG, "next url :" + url);
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int onSeek(int pos) {
        this.this$0.elapsedSeconds = pos / 1000;
        long h = this.this$0.elapsedSeconds / 3600;
        long m = this.this$0.elapsedSeconds / 60;
        long s = this.this$0.elapsedSeconds % 3600 % 60;
        String hh = h >= 10 ? h + "" : "0";
        String mm = m < 10 ? "0" + m : m + "";
        String ss = s < 10 ? "0" + s : s + "";
        this.this$0.timeText = mm + ":" + ss;
        if (this.this$0.timeView != null) {
            this.this$0.timeView.setText(this.this$0.timeText);
        }
        return 0;
    }

    @Override
    public final void onTimeChanged(String timeText) {
        this.this$0.timeView.setText(timeText);
    }

}
