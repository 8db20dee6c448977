/*
 * Builds the live/user request, whose answer is parsed into LiveUserInfoResp. setParams sets the
 * asking user as userId and the looked-up user as targetUserId.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;

/**
 * Reads a user's counts and whether the asking user follows them.
 */
public class UserInfoReq extends LiveRequest {

    public UserInfoReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/user", LiveUserInfoResp.class);
    }

    public void setParams(String userId, String targetUserId) {
        put("userId", userId);
        put("targetUserId", targetUserId);
    }
}
