package helper;

import android.app.Activity;

/**
 * Background helper of a live screen, made with the screen; its callers use nothing else of it.
 */
public class LiveBackgroundHelper {

    public LiveBackgroundHelper(Activity activity) {
    }
}
