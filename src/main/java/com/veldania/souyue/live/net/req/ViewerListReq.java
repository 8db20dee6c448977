package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveViewerResp;

/**
 * One page of a live's viewers, after lastUserId (from the start when it is empty).
 */
public class ViewerListReq extends LiveRequest {

    public static final int PAGE_SIZE = 20;

    public ViewerListReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/viewers", LiveViewerResp.class);
    }

    public void setParams(String liveId, String hostId, int roomNum, String lastUserId) {
        put("liveId", liveId);
        put("hostId", hostId);
        put("roomNum", roomNum);
        put("lastUserId", lastUserId);
        put("pageSize", PAGE_SIZE);
    }
}
