/*
 * Holds a replay's title, ids, thumbnail, short link and watch count, plus its broadcaster's name,
 * id, image and fan and follow counts, as one flat, mutable bean, so a single object can be
 * written into a chat message as JSON and read back. Each value except pfAppName has a plain
 * getter and setter; pfAppName has only a getter, so nothing in this class assigns it. Being
 * Serializable, it can also be passed whole between screens.
 */
package com.veldania.souyue.live.bean;

import java.io.Serializable;

/**
 * A replay as it is shared to a chat friend (sent as JSON in the message).
 */
public class LiveReviewShareInfo implements Serializable {

    private String title;
    private String liveId;
    private String foreshowId;
    private String liveThumb;
    private String nickname;
    private String userId;
    private String userImage;
    /**
     * Fan and follow counts are ints that read 0 until set, so an unset count looks the same as a
     * real count of zero.
     */
    private int fansCount;
    private int followCount;
    private String shortUrl;
    /**
     * Viewer count of the replay; it is 0 when never set.
     */
    private int watchCount;
    private String pfAppName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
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

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /** The app the replay was shared from. */
    public String getPfAppName() {
        return pfAppName;
    }
}
