/*
 * Builds an inline list video row from stacked children: the surface at the bottom, the cover over
 * it, then a centered play button and a duration label in the bottom-right corner. A tap on the
 * button asks the callback and then calls play, which takes over the shared PlayerHolder player by
 * resetting it and binding its listeners to this view. active and surfaceReady together decide
 * when the player gets this view's surface. stop releases the player only if it still holds this
 * view's URL, and reset brings back the cover and the button.
 */
package com.veldania.souyue.media.ijk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.R;
import com.veldania.souyue.video.PlayerHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * An inline list video: a cover with the duration and a play button; a tap plays the URL on the
 * shared player of {@link PlayerHolder}. It asks its callback before playing, tells it of the tap,
 * and reports when playback ends.
 */
public class ZSVideoPlayer extends RelativeLayout implements View.OnClickListener, SurfaceHolder.Callback,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    public interface PlayerCallback {
        /** Returns false when the row refuses to play. */
        boolean onPlayClick();

        /** Returns true to keep the player from playing. */
        boolean onBeforePlay();

        void onPlayStop();
    }

    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private final TextView durationView;
    private final TextView playButton;
    private String playUrl;
    private PlayerCallback callback;
    /** True while the shared player plays (or prepares) this view's URL. */
    private boolean active;
    /**
     * Tracks whether the surface exists. play attaches it only when this is true; otherwise
     * surfaceCreated attaches it later, because active is already set.
     */
    private boolean surfaceReady;

    public ZSVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setId(R.id.zs_video_play);
        playButton.setText(R.string.video_play);
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(0x99000000);
        playButton.setPadding(24, 12, 24, 12);
        playButton.setOnClickListener(this);
        LayoutParams playParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playParams.addRule(CENTER_IN_PARENT);
        addView(playButton, playParams);
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setGravity(Gravity.END);
        LayoutParams durationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationParams.addRule(ALIGN_PARENT_BOTTOM);
        durationParams.addRule(ALIGN_PARENT_RIGHT);
        addView(durationView, durationParams);
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setCoverUrl(String coverUrl) {
        ImageLoader.getInstance().displayImage(coverUrl, coverView);
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // onBeforePlay is asked first, and when it returns true, onPlayClick is not called at
            // all. With no callback set, a tap always plays.
            if (callback.onBeforePlay() || !callback.onPlayClick()) {
                return;
            }
        }
        play();
    }

    private void play() {
        PlayerHolder holder = PlayerHolder.getInstance(getContext());
        // The reset drops whatever another view had loaded on the shared player, and the listeners
        // set next take that view's prepared, completion and error events away from it.
        holder.player.reset();
        holder.player.setOnPreparedListener(this);
        holder.player.setOnCompletionListener(this);
        holder.player.setOnErrorListener(this);
        if (surfaceReady) {
            holder.player.setDisplay(surfaceView.getHolder());
        }
        try {
            holder.player.setDataSource(playUrl);
        } catch (Exception e) {
            // A data source that cannot be set goes through onError with what 1 and extra 0:
            // active becomes false, the shared source is cleared and onPlayStop is called. The
            // play button stays visible because its hiding comes later.
            onError(holder.player, 1, 0);
            return;
        }
        // The shared source is recorded so stop can tell whether the player still holds this
        // view's URL.
        holder.currentSource = playUrl;
        active = true;
        playButton.setVisibility(GONE);
        // Preparing runs in the background; onPrepared starts playback once it ends.
        holder.player.prepareAsync();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (active) {
            PlayerHolder.getInstance(getContext()).player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (active) {
            PlayerHolder.getInstance(getContext()).player.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // If stop ran while the player was preparing, active is false, so playback does not start
        // and the cover stays.
        if (active) {
            coverView.setVisibility(GONE);
            mp.start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion only notifies the callback; active and the views stay as they are until stop
        // and reset are called.
        if (callback != null) {
            callback.onPlayStop();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        active = false;
        // The shared source is cleared whether or not it still names this view's URL.
        PlayerHolder.getInstance(getContext()).currentSource = null;
        if (callback != null) {
            callback.onPlayStop();
        }
        return true;
    }

    /** Stops the shared player if it still plays this view's URL. */
    public void stop() {
        PlayerHolder holder = PlayerHolder.getInstance(getContext());
        // For example, if another row started URL B after this row played URL A, currentSource is
        // B, so the player is left alone, yet active still becomes false.
        if (active && playUrl != null && playUrl.equals(holder.currentSource)) {
            holder.player.reset();
            holder.currentSource = null;
        }
        active = false;
    }

    /** Shows the cover and the play button again. */
    public void reset() {
        // The views alone change here; the player is not touched.
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
    }
}
