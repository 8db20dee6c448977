package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.GiftResp;

/**
 * The signed-in user (by token) sends one gift of the given price to the live's host.
 */
public class GiftReq extends LiveRequest {

    public GiftReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/gift", GiftResp.class);
    }

    public void setParams(String token, String liveId, int price) {
        put("token", token);
        put("liveId", liveId);
        put("price", price);
    }
}
