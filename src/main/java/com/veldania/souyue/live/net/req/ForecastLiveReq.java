/*
 * Puts foreshowId into the parameters in the constructor, so the request is ready as soon as it is
 * built; the answer from live/forecastLive is read as a LiveRowResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveRowResp;

/**
 * Reads a forecast's live while it is on.
 */
public class ForecastLiveReq extends LiveRequest {

    public ForecastLiveReq(int requestId, ResponseListener listener, String foreshowId) {
        super(requestId, listener, "live/forecastLive", LiveRowResp.class);
        put("foreshowId", foreshowId);
    }
}
