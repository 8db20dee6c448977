package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * Looks up string resources by name.
 */
public final class ResourceUtils {

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
