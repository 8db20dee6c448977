/*
 * Sends liveId, hostId and roomNum to live/heartbeat and reads a LiveStartResp back. Calling
 * setParams again replaces the earlier values, since parameters are kept in one map keyed by name.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveStartResp;

/**
 * The host's heartbeat while broadcasting.
 */
public class HeartbeatReq extends LiveRequest {

    public HeartbeatReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/heartbeat", LiveStartResp.class);
    }

    public void setParams(String liveId, String hostId, int roomNum) {
        put("liveId", liveId);
        put("hostId", hostId);
        put("roomNum", roomNum);
    }
}
