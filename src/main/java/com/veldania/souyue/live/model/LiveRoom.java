/*
 * Room id and viewer count of a live's video room, read-only, and Serializable so it can travel
 * inside LiveReviewInfo.
 */
package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * The video room of a live.
 */
public class LiveRoom implements Serializable {

    private int roomId;
    private int watchCount;

    public int getRoomId() {
        return roomId;
    }

    public int getWatchCount() {
        return watchCount;
    }
}
