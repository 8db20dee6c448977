package com.veldania.souyue.live.model;

/**
 * A user in a live room (the host, or a gift's sender).
 */
public class LiveUserInfo {

    private String userId;
    private String nickname;
    private String userImage;
    private long charmCount;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public long getCharmCount() {
        return charmCount;
    }
}
