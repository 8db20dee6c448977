package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.FansListResp;

/**
 * One page of a user's fans (relation type 0) or of the users they follow (1), after the user
 * whose id is given ("0": from the start).
 */
public class FansListReq extends LiveRequest {

    public FansListReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/fans", FansListResp.class);
    }

    public void setParams(String userId, int relationType, String lastId) {
        put("userId", userId);
        put("relationType", relationType);
        put("lastId", lastId);
    }
}
