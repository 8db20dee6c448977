/*
 * Mutable profile of a user, with follow and fan counts and the follow state. Identity is the
 * userId alone, so collections of members find or drop entries by id whatever the other fields
 * hold.
 */
package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * A viewer of a live, or a user shown on a card. Two members are the same when their ids are.
 */
public class MemberInfo implements Serializable {

    private String userId;
    private String nickname;
    private String userImage;
    private int followCount;
    private int fansCount;
    private int isFollow;

    public MemberInfo() {
    }

    public MemberInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /** 0 not followed, 1 followed, 2 following each other. */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public boolean equals(Object o) {
        // Two members with userId "u1" but different nicknames are equal. A member whose userId is
        // null equals no object, itself included, because of the null check.
        return o instanceof MemberInfo && userId != null && userId.equals(((MemberInfo) o).userId);
    }

    @Override
    public int hashCode() {
        // Hashes only the userId, matching equals, so equal members land in the same bucket; every
        // null id hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }
}
