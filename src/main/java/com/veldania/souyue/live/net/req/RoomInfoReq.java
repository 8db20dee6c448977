package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;

/**
 * Enters a live room as a viewer and reads its record and host.
 */
public class RoomInfoReq extends LiveRequest {

    public RoomInfoReq(int requestId, ResponseListener listener) {
        super(requestId, listener, "live/room", LiveGetRoomInfo.class);
    }

    public void setParams(String liveId, String userId, int roomNum) {
        put("liveId", liveId);
        put("userId", userId);
        put("roomNum", roomNum);
    }
}
