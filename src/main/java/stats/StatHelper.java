/*
 * Each method builds the event's parameter map and passes it on in a single call under a fixed
 * event name.
 */
package stats;

import android.content.Context;

import java.util.HashMap;

/**
 * Statistics of the post detail page, handed on to EventTracker.
 */
public final class StatHelper {

    public static void reportTabClick(Context context) {
        EventTracker.onEvent(context, "detail_tab_click", new HashMap<String, String>());
    }

    public static void reportShare(Context context, String contentId, String columnId, String searchId,
                                   String sourceId, String sourceName, String channel) {
        // All six keys are put even when a value is null, so the logged map always lists every one
        // of them.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentId", contentId);
        params.put("columnId", columnId);
        params.put("searchId", searchId);
        params.put("sourceId", sourceId);
        params.put("sourceName", sourceName);
        params.put("channel", channel);
        EventTracker.onEvent(context, "detail_share", params);
    }
}
