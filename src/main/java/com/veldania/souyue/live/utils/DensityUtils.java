/*
 * Multiplies by the display density and rounds, so 10 dp at density 1.5 gives 15 px.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
