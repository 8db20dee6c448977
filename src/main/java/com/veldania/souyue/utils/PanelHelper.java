/*
 * toggle picks the direction from the panel's current visibility. A panel that is not VISIBLE
 * fades in from 0 to 1; a visible one fades out over 200 ms and becomes GONE at the end. The
 * listener is called after either direction.
 */
package com.veldania.souyue.utils;

import android.view.View;

/**
 * Fades a panel in or out and tells its OnPanelStateListener when the animation has ended.
 */
public class PanelHelper {

    public interface OnPanelStateListener {
        void onAnimationEnd();
    }

    private final View panel;
    private final OnPanelStateListener listener;

    public PanelHelper(View panel, OnPanelStateListener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    public void toggle() {
        // INVISIBLE counts as closed too, so it fades in.
        final boolean open = panel.getVisibility() != View.VISIBLE;
        // The panel must stay visible during the fade-out as well.
        panel.setVisibility(View.VISIBLE);
        panel.setAlpha(open ? 0f : 1f);
        panel.animate().alpha(open ? 1f : 0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    panel.setVisibility(View.GONE);
                }
                // Called without a null check, so the constructor needs a listener.
                listener.onAnimationEnd();
            }
        });
    }
}
