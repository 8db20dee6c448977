/*
 * addHeart adds a heart glyph at the bottom centre. It then moves the heart up by the layout's
 * current height while fading it out over two seconds, and removes it at the end.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Hearts sent in the room: each floats up from the bottom in its sender's colour and fades.
 */
public class HeartLayout extends RelativeLayout {

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(String userId) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        // The hue is the user id's hash masked to 15 bits, taken modulo 360. The same id always
        // gets the same colour, and a null id gets hue 0.
        heart.setTextColor(Color.HSVToColor(new float[]{(userId == null ? 0 : userId.hashCode() & 0x7FFF) % 360, 0.6f, 1f}));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(2000).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }
}
