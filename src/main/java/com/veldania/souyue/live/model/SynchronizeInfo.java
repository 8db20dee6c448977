package com.veldania.souyue.live.model;

/**
 * The room's periodic sync: viewers, seconds since start, the host's charm count.
 */
public class SynchronizeInfo {

    private int watchCount;
    private long timeSpan;
    private long charmCount;

    public int getWatchCount() {
        return watchCount;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public long getCharmCount() {
        return charmCount;
    }
}
