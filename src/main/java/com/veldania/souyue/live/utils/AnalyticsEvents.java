/*
 * Sends named user-action events to both Umeng's MobclickAgent and the app's own EventTracker,
 * with fixed event names for the publish and bespeak buttons.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import stats.EventTracker;

import java.util.HashMap;

/**
 * 提交统计数据
 */
public final class AnalyticsEvents {

    /**
     * 开始直播按钮
     */
    public static void sendPublishButtonEvent(Context context) {

        trackEvent(context, "publish.button", new HashMap<String, String>());

    }

    public static void sendBespeakClickEvent(Context context) {

        trackEvent(context, "live.bespeak.click", new HashMap<String, String>());

    }

    public static void trackEvent(Context context, String event, HashMap<String, String> map) {
        // Umeng gets the name with dots replaced by underscores, e.g. "live.bespeak.click" becomes
        // "live_bespeak_click", while EventTracker keeps the dotted form.
        String eventId = event.replaceAll("\\.", "_");
        //友盟统计
        MobclickAgent.onEvent(context, eventId, map);
        //自有统计
        EventTracker.onEvent(context, event, map);
    }
}
