package com.veldania.souyue.live.net.resp;

/**
 * The host's heartbeat answer: status 1 fine, 605 the room moved to channelId, 101 closed.
 */
public class LiveStartResp extends BaseResp {

    private int status;
    private String channelId;

    public int getStatus() {
        return status;
    }

    public String getChannelId() {
        return channelId;
    }
}
