/*
 * Static routing helpers. attach and detach track the activity in front, so start can launch from
 * that activity when it is handed a non-activity context. The user getters read UserManager and
 * answer an empty string when there is no user.
 */
package logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.live.activity.LiveReviewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/**
 * Routes to login and user pages; knows the activity in front and the current user.
 */
public final class LoginRouter {

    private static Activity current;

    public static void attach(Activity activity) {
        current = activity;
    }

    /**
     * Clears only when the same activity detaches, so a late detach from an older screen does not
     * drop a newer one that has already attached.
     */
    public static void detach(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    public static void showLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void showLoginForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void openUserProfile(Context context, long userId) {
        start(context, new Intent(context, LiveReviewActivity.class).putExtra(LiveReviewActivity.EXTRA_UID, userId));
    }

    public static String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    public static String getNickname() {
        User user = UserManager.getInstance().getUser();
        return user == null ? "" : user.name();
    }

    public static String getUserImage() {
        User user = UserManager.getInstance().getUser();
        return user == null ? "" : user.image();
    }

    private static void start(Context context, Intent intent) {
        // For example, an application context with a front activity known launches from that
        // activity; with none known, it launches from the application context with NEW_TASK, which
        // Android requires outside an activity.
        Context from = context instanceof Activity || current == null ? context : current;
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
