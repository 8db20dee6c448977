package com.veldania.souyue.live.net.resp;

/**
 * A live's status as the heartbeat check reads it: 101 means the room was closed.
 */
public class LiveStatusResp extends BaseResp {

    private int status;

    public int getStatus() {
        return status;
    }
}
