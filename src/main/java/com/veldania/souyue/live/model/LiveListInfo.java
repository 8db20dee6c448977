/*
 * LiveListRequest parses this row when invokeType is 10000, and its values come only from JSON
 * because there are no setters. liveRoom carries the video room id, and sortInfo goes to
 * setSortInfo to load the next page.
 */
package com.veldania.souyue.live.model;

/**
 * A live-now row.
 */
public class LiveListInfo extends BaseDelegatedMod {

    private String liveId;
    private String title;
    private String shortUrl;
    private LiveRoom liveRoom;
    private LiveAnchorInfo anchorInfo;
    private LiveSortInfo sortInfo;

    public String getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
}
