package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;

/**
 * Reads a replay by live id, or by foreshow id when the live id is empty.
 */
public class ReviewStatusRequest extends LiveRequest {

    public ReviewStatusRequest(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/replay/status", LiveReviewStatusResp.class);
    }

    public void setParams(String liveId, String foreshowId) {
        put("liveId", liveId);
        put("foreshowId", foreshowId);
    }
}
