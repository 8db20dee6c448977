package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveRowResp;

/**
 * The host goes live: for a forecast (its id given), that forecast's live; else a new live with the title.
 */
public class StartLiveReq extends LiveRequest {

    public StartLiveReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/start", LiveRowResp.class);
    }

    public void setParams(String hostId, String title, String foreshowId) {
        put("hostId", hostId);
        put("title", title);
        put("foreshowId", foreshowId);
    }
}
