/*
 * Builds a centred white status text in code. setLoadingState sets visibility, text and background
 * together, blurring the given bitmap through BitmapBlur or falling back to a dark grey colour
 * when no bitmap is given.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.souyue.live.utils.BitmapBlur;

/**
 * The room's loading cover: a status text over the host's blurred avatar (plain dark without one).
 */
public class LiveBlurImageLoadingView extends FrameLayout {

    private final TextView statusView;

    public LiveBlurImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoadingState(int visibility, Bitmap background, String status) {
        setVisibility(visibility);
        statusView.setText(status);
        // Each call with a bitmap blurs it again, and a null bitmap replaces any earlier blurred
        // background with the grey.
        if (background != null) {
            setBackground(new BitmapDrawable(getResources(), BitmapBlur.blur(getContext(), background)));
        } else {
            setBackgroundColor(0xFF222222);
        }
    }
}
