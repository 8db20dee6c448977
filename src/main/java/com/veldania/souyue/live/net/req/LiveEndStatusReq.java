package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveEndStatusResp;

/**
 * Reads an ended live: the current user's follow state towards its host, replay, viewer count.
 */
public class LiveEndStatusReq extends LiveRequest {

    public LiveEndStatusReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/endStatus", LiveEndStatusResp.class);
    }

    public void setParams(String liveId, String hostId) {
        put("liveId", liveId);
        put("hostId", hostId);
        put("userId", MySelfInfo.getInstance().getId());
    }
}
