/*
 * Holds the replay answer, read only through getters: a status, the list of segment addresses, a
 * time span, a short link and a viewer count. Each segment is a RecordUrl that wraps a single url
 * string.
 */
package com.veldania.souyue.live.net.resp;

import java.util.List;

/**
 * A replay: playable when liveStatus is 1, as the segments in liveRecordUrl played in turn.
 */
public class LiveReviewStatusResp extends BaseResp {

    private int liveStatus;
    private List<RecordUrl> liveRecordUrl;
    private int timeSpan;
    private String shortUrl;
    private int watchCount;

    public int getLiveStatus() {
        return liveStatus;
    }

    public List<RecordUrl> getLiveRecordUrl() {
        return liveRecordUrl;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public static class RecordUrl {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
