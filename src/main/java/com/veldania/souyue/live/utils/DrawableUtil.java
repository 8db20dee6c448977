/*
 * Delegates to ContextCompat.getDrawable, which picks the right drawable lookup for the running
 * API level.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads drawables on every API level.
 */
public final class DrawableUtil {

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
