/*
 * Sends a remind request for a forecast. Both public methods build a RemindReq that differs only
 * in its action value, and hand it to RequestManager. The request carries the signed-in user's id
 * from MySelfInfo and the forecast id, and its answer is read as a plain BaseResp.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.BaseResp;

import fw.RequestManager;

/**
 * Turns the current user's reminder for a forecast on or off (builds and sends the request).
 */
public final class LiveRequests {

    public static void openRemind(Context context, int requestId, ResponseListener listener, String foreId) {
        RequestManager.getInstance().sendRequest(context, new RemindReq(requestId, listener, foreId, "open"));
    }

    public static void cancelRemind(Context context, int requestId, ResponseListener listener, String foreId) {
        RequestManager.getInstance().sendRequest(context, new RemindReq(requestId, listener, foreId, "cancel"));
    }

    private static final class RemindReq extends LiveRequest {

        RemindReq(int requestId, ResponseListener listener, String foreId, String action) {
            super(requestId, listener, "live/remind", BaseResp.class);
            // The user id is read from MySelfInfo when the request is built, so it is whoever is
            // signed in at that moment.
            put("userId", MySelfInfo.getInstance().getId());
            put("foreshowId", foreId);
            put("action", action);
        }
    }
}
