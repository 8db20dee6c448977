/*
 * Describes a broadcaster. The constructor fixes the id, nickname and image, which have getters
 * only; fan and follow counts start at 0 and change through their setters. It is Serializable so
 * it can travel inside LiveReviewInfo.
 */
package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * The broadcaster of a live or replay.
 */
public class LiveAnchorInfo implements Serializable {

    private String userId;
    private String nickname;
    private String userImage;
    /**
     * Stays 0 until setFansCount is called or a deserializer fills it.
     */
    private int fansCount;
    private int followCount;

    public LiveAnchorInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
