package com.veldania.souyue.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import login.LoginChecker;

/**
 * Login and role questions of the live module, answered from the app's user state.
 */
public final class AccountUtil {

    private static boolean tlsLoggedIn;
    private static String lastRefreshUserId;

    public static boolean isUserLoggedIn() {
        return LoginChecker.isLoggedIn();
    }

    /** The current user broadcasts the current live. */
    public static boolean isHost() {
        return isUserLoggedIn() && UserManager.getInstance().getUserId().equals(CurLiveInfo.getHostID());
    }

    /** The current user watches the current live. */
    public static boolean isInRoom() {
        return !TextUtils.isEmpty(CurLiveInfo.getLiveId()) && !isHost();
    }

    /** Logged in to the live chat service. */
    public static boolean isTlsLoggedIn() {
        return tlsLoggedIn;
    }

    public static void setIsTLSLoginSuccess(Context context, boolean success) {
        tlsLoggedIn = success;
    }

    /** The user is the same as at the last check, so the list it was loaded for still holds. */
    public static boolean shouldSkipRefresh() {
        String userId = UserManager.getInstance().getUserId();
        boolean same = userId.equals(lastRefreshUserId);
        lastRefreshUserId = userId;
        return same;
    }

    public static void logout(Context context) {
        UserManager.getInstance().setUser(null);
        resetAccount(null);
    }

    /** Makes the live module's self info the app's user again. */
    public static void resetAccount(Activity activity) {
        User user = UserManager.getInstance().getUser();
        MySelfInfo self = MySelfInfo.getInstance();
        self.setId(UserManager.getInstance().getUserId());
        self.setNickname(user == null ? "" : user.name());
        self.setAvatar(user == null ? "" : user.image());
        tlsLoggedIn = false;
    }
}
