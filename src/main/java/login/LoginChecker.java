/*
 * Signed in means a current user exists whose userType is "1"; no user, or any other type, counts
 * as signed out.
 */
package login;

import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/**
 * Whether a member is signed in.
 */
public final class LoginChecker {

    public static boolean isLoggedIn() {
        User user = UserManager.getInstance().getUser();
        return user != null && "1".equals(user.userType());
    }
}
