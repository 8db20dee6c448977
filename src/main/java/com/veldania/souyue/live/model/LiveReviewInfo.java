/*
 * Carries one replay's ids, images, short link, title, watch count and broadcaster between
 * screens. Because it is Serializable, its nested LiveAnchorInfo and LiveRoom must be Serializable
 * too, and they are. Every field except liveRoom has a setter, so a caller can assemble one by
 * hand.
 */
package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * One replay, as the replay player and the share screen take it.
 */
public class LiveReviewInfo implements Serializable {

    private String liveId;
    private String liveBg;
    private String liveThumb;
    private String shortUrl;
    private String title;
    private String foreshowId;
    private int watchCount;
    private LiveAnchorInfo anchorInfo;
    /**
     * With no setter, this stays null in an object built through the setters, so callers of
     * getLiveRoom must check for null before reading the room id.
     */
    private LiveRoom liveRoom;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveBg() {
        return liveBg;
    }

    public void setLiveBg(String liveBg) {
        this.liveBg = liveBg;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }
}
