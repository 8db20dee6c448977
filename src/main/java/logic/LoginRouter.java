package logic;

import android.app.Activity;

/**
 * Routes to login and user pages; knows the activity in front.
 */
public final class LoginRouter {

    private static Activity current;

    public static void attach(Activity activity) {
        current = activity;
    }

    public static void detach(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }
}
