/*
 * Holds one Gson instance, built when the class loads, for every caller to share.
 */
package com.veldania.souyue.common.utils;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public final class GsonUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
