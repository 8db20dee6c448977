/*
 * Holds the signed-in user's fields with read-only accessors and no setters, so values come only
 * from deserialization. Being Serializable, it can be put into Intent extras or Bundles as one
 * object.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The signed-in user, as the server's user info answers it (read with Gson).
 */
public class User implements Serializable {

    /**
     * userId is a primitive, so it reads 0 when the answer lacks it, while the String fields stay
     * null.
     */
    private long userId;
    private String name;
    private String image;
    private String userName;
    private String token;
    private String userType;
    private String opid;
    private String openid;
    private String private_key;
    private String appId;

    public long userId() {
        return userId;
    }

    public String name() {
        return name;
    }

    public String image() {
        return image;
    }

    public String userName() {
        return userName;
    }

    public String token() {
        return token;
    }

    /** "1" for a signed-in member. */
    public String userType() {
        return userType;
    }

    public String getOpid() {
        return opid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getAppId() {
        return appId;
    }
}
