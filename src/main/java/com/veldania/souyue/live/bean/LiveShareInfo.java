package com.veldania.souyue.live.bean;

import java.io.Serializable;

/**
 * A running live as it is shared to a chat friend (sent as JSON in the message).
 */
public class LiveShareInfo implements Serializable {

    private int avRoomId;
    private long blogId;
    private String hostId;
    private String liveId;
    private String hostName;
    private String pfAppName;
    private String avatar;
    private String title;

    public LiveShareInfo(int avRoomId, long blogId, String hostId, String liveId, String hostName) {
        this.avRoomId = avRoomId;
        this.blogId = blogId;
        this.hostId = hostId;
        this.liveId = liveId;
        this.hostName = hostName;
    }

    public int getAvRoomId() {
        return avRoomId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getLiveId() {
        return liveId;
    }

    /** The app the live was shared from. */
    public String getPfAppName() {
        return pfAppName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }
}
