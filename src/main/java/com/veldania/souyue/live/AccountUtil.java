package com.veldania.souyue.live;

import android.content.Context;

import com.veldania.souyue.utils.UserManager;

/**
 * Login and role questions of the live module, answered from the app's user state.
 */
public final class AccountUtil {

    public static void logout(Context context) {
        UserManager.getInstance().setUser(null);
    }
}
