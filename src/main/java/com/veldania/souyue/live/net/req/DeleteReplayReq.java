/*
 * Sends userId and liveId to live/replay/delete and reads the answer as a plain BaseResp; put
 * turns a null argument into an empty string.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.BaseResp;

/**
 * The host deletes the replay of a live.
 */
public class DeleteReplayReq extends LiveRequest {

    public DeleteReplayReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/replay/delete", BaseResp.class);
    }

    public void setParams(String userId, String liveId) {
        put("userId", userId);
        put("liveId", liveId);
    }
}
