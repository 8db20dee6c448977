package stats;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * The app's own event statistics: events are written to the log.
 */
public final class EventTracker {

    public static void onEvent(Context context, String event, HashMap<String, String> params) {
        Log.i("EventTracker", event + " " + params);
    }
}
