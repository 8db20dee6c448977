package com.veldania.souyue.utils;

import java.util.LinkedList;

/**
 * The pages the in-app web page has shown in this run, oldest first.
 */
public final class WebViewHistory {

    public static LinkedList<String> urls;

    /** Makes the list ready (empty at the start of a run). */
    public static synchronized void ensureLoaded() {
        if (urls == null) {
            urls = new LinkedList<String>();
        }
    }
}
