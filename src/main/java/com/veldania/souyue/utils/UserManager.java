package com.veldania.souyue.utils;

import com.veldania.souyue.module.User;

/**
 * Holds the current user; nobody is logged in until a user is set.
 */
public final class UserManager {

    private static final UserManager instance = new UserManager();

    private User user;

    public static UserManager getInstance() {
        return instance;
    }

    /** The current user, or null when nobody is logged in. */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return user == null ? "" : user.token();
    }

    public String getUserId() {
        return user == null ? "0" : String.valueOf(user.userId());
    }
}
