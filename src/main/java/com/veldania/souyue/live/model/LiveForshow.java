/*
 * LiveListRequest builds this row when a row's invokeType is 10002, and it is read-only once
 * parsed. Its sortInfo is what setSortInfo sends to fetch the rows after it, and any object field
 * the JSON lacks stays null.
 */
package com.veldania.souyue.live.model;

/**
 * A replay row.
 */
public class LiveForshow extends BaseDelegatedMod {

    private String foreshowId;
    private String title;
    private String liveThumb;
    private String shortUrl;
    private int watchCount;
    private LiveAnchorInfo anchorInfo;
    private LiveSortInfo sortInfo;

    public String getForeshowId() {
        return foreshowId;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
}
