/*
 * Builds the live/status request, whose answer is parsed into LiveStatusResp. setParams adds the
 * live id, host id, room number and group id the request is sent with.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

/**
 * Asks whether a live is still open (status 101: closed).
 */
public class StatusRequest extends LiveRequest {

    public StatusRequest(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/status", LiveStatusResp.class);
    }

    public void setParams(String liveId, String hostId, int roomNum, String groupId) {
        put("liveId", liveId);
        put("hostId", hostId);
        put("roomNum", roomNum);
        put("groupId", groupId);
    }
}
