package com.veldania.souyue.ydypt.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.live.utils.TitleBarStyler;

/**
 * Gives title bars and their titles the app's configured look.
 */
public final class ViewStyleUtils {

    /** The configured title-bar background (see {@link TitleBarStyler}). */
    public static void applyTitleBarStyle(View titleBar) {
        TitleBarStyler.applyHeaderStyle(titleBar.getContext(), titleBar);
    }

    /** Title text readable on that background. */
    public static void applyTitleTextStyle(TextView title) {
        title.setTextColor(Color.WHITE);
    }
}
