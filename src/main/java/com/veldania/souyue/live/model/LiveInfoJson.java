package com.veldania.souyue.live.model;

/**
 * A live room's record: status (1 live, 2 deleted, else ended), viewers, seconds since start.
 */
public class LiveInfoJson {

    private int liveStatus;
    private int watchCount;
    private long timeSpan;
    private String title;
    private String shortUrl;

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public String getTitle() {
        return title;
    }

    public String getShortUrl() {
        return shortUrl;
    }
}
