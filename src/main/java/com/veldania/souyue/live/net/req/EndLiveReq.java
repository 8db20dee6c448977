/*
 * Sends liveId, hostId and roomNum to live/end, the same three keys the heartbeat sends, and reads
 * only a BaseResp back; roomNum goes out as its decimal string.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.BaseResp;

/**
 * The host ends the live.
 */
public class EndLiveReq extends LiveRequest {

    public EndLiveReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/end", BaseResp.class);
    }

    public void setParams(String liveId, String hostId, int roomNum) {
        put("liveId", liveId);
        put("hostId", hostId);
        put("roomNum", roomNum);
    }
}
