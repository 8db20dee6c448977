/*
 * Counts down from millisInFuture on the main looper, calling onTick about every countDownInterval
 * and onFinish at the end. start always restarts from the full span, and cancel stops without
 * calling onFinish.
 */
package com.veldania.souyue.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A restartable count-down timer on the main thread that tells whether it is running.
 */
public abstract class BaseCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The time left is measured against elapsedRealtime at each tick, so late ticks do not
            // push the end back.
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(left);
            // Waits the shorter of the interval and the time left; with an interval of 1000 and
            // 300 left, it waits 300 ms, so the end is not overshot.
            handler.postDelayed(this, Math.min(countDownInterval, left));
        }
    };

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized void start() {
        handler.removeCallbacks(tick);
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        running = true;
        handler.post(tick);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public abstract void onTick(long millisUntilFinished);

    public void onFinish() {
    }
}
