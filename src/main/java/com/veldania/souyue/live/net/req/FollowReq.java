/*
 * Sends the acting userId, the targetUserId and the action string to live/follow and reads a plain
 * BaseResp. The action is sent as given, with no check against "add" or "del".
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.BaseResp;

/**
 * Follows (action "add") or unfollows ("del") a user.
 */
public class FollowReq extends LiveRequest {

    public FollowReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/follow", BaseResp.class);
    }

    public void setParams(String userId, String targetUserId, String action) {
        put("userId", userId);
        put("targetUserId", targetUserId);
        put("action", action);
    }
}
