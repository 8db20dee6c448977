package com.veldania.souyue.media.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Watches the audio focus a player holds and reports other sound taking it for a while (onPause),
 * for good (onStop) and giving it back (onStart); a refused request at start goes to the error
 * listener as onStop.
 */
public final class PlayerMonitor implements AudioManager.OnAudioFocusChangeListener {

    public interface MonitorListener {
        void onStart();

        void onPause();

        void onStop();
    }

    /** Same events as MonitorListener, sent when the monitor cannot get the audio focus. */
    public interface MonitorErrorListener extends MonitorListener {
    }

    private final AudioManager audioManager;
    private MonitorListener listener;
    private MonitorErrorListener errorListener;

    public PlayerMonitor(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMonitorListener(MonitorListener listener) {
        this.listener = listener;
    }

    public void setMonitorErrorListener(MonitorErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void start() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && errorListener != null) {
            errorListener.onStop();
        }
    }

    public void release() {
        audioManager.abandonAudioFocus(this);
        listener = null;
        errorListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.onStart();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            listener.onStop();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            listener.onPause();
        }
    }
}
