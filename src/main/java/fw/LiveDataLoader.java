package fw;

import android.app.Activity;

/**
 * Data loader of a live-list page; the page sends its list requests itself.
 */
public class LiveDataLoader {

    public LiveDataLoader(Activity activity) {
    }
}
