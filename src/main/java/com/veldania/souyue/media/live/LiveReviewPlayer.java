package com.veldania.souyue.media.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.R;
import com.veldania.souyue.video.PlayerHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Replay video view: plays one segment URL at a time on the shared player, shows the cover
 * until playback starts and after the end, reports the elapsed time every second and asks its
 * ProgressListener for the next segment when one ends.
 */
public class LiveReviewPlayer extends FrameLayout implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    public interface CompletionListener {
        /** The user asks to watch again after the end; true if the host restarts the replay. */
        boolean restartReview();

        /** Playback stopped on an error. */
        void onPlayerStopped();
    }

    public interface ProgressListener {
        /** A segment ended; true if the host set and will start the next one. */
        boolean playNextUrl();

        /** Elapsed milliseconds of the whole replay, every second while playing. */
        int onSeek(int posMillis);

        /** The replay ended: its whole length as text. */
        void onTimeChanged(String timeText);
    }

    public int playState = STATE_IDLE;

    private final SurfaceView surfaceView;
    private final ZSImageView coverView;
    private final TextView replayView;
    private final ImageView shareView;
    /** The video surface while it exists. */
    private SurfaceHolder surface;
    private String dataSource;
    private int timeSpan;
    /** Length of the segments already played, added to the position of the current one. */
    private int playedMillis;
    private CompletionListener completionListener;
    private ProgressListener progressListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (playState == STATE_PLAYING) {
                if (progressListener != null) {
                    progressListener.onSeek(playedMillis + (int) player().getCurrentPosition());
                }
                postDelayed(this, 1000);
            }
        }
    };

    public LiveReviewPlayer(Context context) {
        this(context, null);
    }

    public LiveReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ZSImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        replayView = new TextView(context);
        replayView.setText(R.string.replay_again);
        replayView.setTextColor(Color.WHITE);
        replayView.setVisibility(GONE);
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
        addView(replayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shareView = new ImageView(context);
        shareView.setVisibility(GONE);
        addView(shareView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    private IMediaPlayer player() {
        return PlayerHolder.getInstance(getContext()).player;
    }

    public void setDataSource(String url) {
        dataSource = url;
    }

    public void setCoverUrl(String url) {
        coverView.displayImage(url, null);
    }

    /** Length of the whole replay in seconds. */
    public void setTimeSpan(int seconds) {
        timeSpan = seconds;
    }

    /** The share icon shows only with a listener for its taps. */
    public void setShareListener(OnClickListener listener) {
        shareView.setOnClickListener(listener);
        shareView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setShareIcon(int drawableRes) {
        shareView.setImageResource(drawableRes);
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /** Plays the data source: prepares it on the shared player unless that already holds it. */
    public void start() {
        if (dataSource == null) {
            return;
        }
        PlayerHolder holder = PlayerHolder.getInstance(getContext());
        replayView.setVisibility(GONE);
        if (dataSource.equals(holder.currentSource)) {
            holder.player.start();
            onStarted();
            return;
        }
        holder.player.reset();
        holder.player.setOnPreparedListener(this);
        holder.player.setOnCompletionListener(this);
        holder.player.setOnErrorListener(this);
        holder.player.setDisplay(surface);
        try {
            holder.player.setDataSource(dataSource);
        } catch (Exception e) {
            onError(holder.player, 1, 0);
            return;
        }
        holder.currentSource = dataSource;
        playState = STATE_PREPARING;
        holder.player.prepareAsync();
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            player().pause();
            playState = STATE_PAUSED;
        }
    }

    /** Continues after pause; after stop, plays the data source again. */
    public void resume() {
        if (playState == STATE_PAUSED) {
            player().start();
            onStarted();
        } else if (playState == STATE_IDLE) {
            start();
        }
    }

    /** Stops playback; the data source stays for resume. */
    public void stop() {
        PlayerHolder holder = PlayerHolder.getInstance(getContext());
        if (playState != STATE_IDLE && dataSource != null && dataSource.equals(holder.currentSource)) {
            holder.player.reset();
            holder.currentSource = null;
        }
        if (playState != STATE_COMPLETED) {
            playState = STATE_IDLE;
        }
        removeCallbacks(ticker);
    }

    /** Stops playback and forgets the data source: only the replay button plays again. */
    public void release() {
        stop();
        dataSource = null;
        playState = STATE_COMPLETED;
        showCover();
    }

    private void replay() {
        if (completionListener == null || !completionListener.restartReview()) {
            playedMillis = 0;
            start();
        }
    }

    private void onStarted() {
        playState = STATE_PLAYING;
        coverView.setVisibility(GONE);
        removeCallbacks(ticker);
        post(ticker);
    }

    private void showCover() {
        coverView.setVisibility(VISIBLE);
        replayView.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mp.start();
        onStarted();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        removeCallbacks(ticker);
        playedMillis += (int) mp.getDuration();
        playState = STATE_COMPLETED;
        if (progressListener != null && progressListener.playNextUrl()) {
            return;
        }
        PlayerHolder.getInstance(getContext()).currentSource = null;
        showCover();
        if (progressListener != null) {
            progressListener.onTimeChanged(String.format("%02d:%02d", timeSpan / 60, timeSpan % 60));
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        PlayerHolder.getInstance(getContext()).currentSource = null;
        playState = STATE_IDLE;
        removeCallbacks(ticker);
        showCover();
        if (completionListener != null) {
            completionListener.onPlayerStopped();
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        player().setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        player().setDisplay(null);
    }
}
