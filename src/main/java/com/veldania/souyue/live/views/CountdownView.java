/*
 * setCountdownTime stores the span and shows it. start turns that span into an end time on
 * elapsedRealtime and posts a tick; the tick redraws the text and reschedules itself until zero,
 * then calls the listener once. stop only removes the pending tick.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to a forecast live's start, showing the time left ("1d 02:03:04", "02:03:04") once a
 * second; at zero it stops and tells its StartListener.
 */
public class CountdownView extends TextView {

    public interface StartListener {
        void onStart();
    }

    private long remaining;
    private long endTime;
    private StartListener startListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            show(Math.max(0L, left));
            if (left <= 0L) {
                if (startListener != null) {
                    startListener.onStart();
                }
            } else {
                // Waits at most a second, and less when under a second is left, so zero is shown
                // on time.
                postDelayed(this, Math.min(1000L, left));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(long millis) {
        remaining = millis;
        show(millis);
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void start() {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + remaining;
        post(tick);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void show(long millis) {
        // Rounds up to whole seconds: 1001 ms shows 00:00:02 and 0 shows 00:00:00. For example,
        // 90061000 ms is 90061 s, which shows as 1d 01:01:01.
        long seconds = (millis + 999L) / 1000L;
        long days = seconds / 86400L;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L % 24L, seconds / 60L % 60L, seconds % 60L);
        setText(days > 0L ? days + "d " + time : time);
    }
}
