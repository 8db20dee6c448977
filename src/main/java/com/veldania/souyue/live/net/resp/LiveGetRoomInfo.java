/*
 * Holds the room answer's two parts, the record and the host. They are read only through getters,
 * and nothing in this class sets them.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.model.LiveUserInfo;

/**
 * A live room's record and its host.
 */
public class LiveGetRoomInfo extends BaseResp {

    private LiveInfoJson record;
    private LiveUserInfo host;

    public LiveInfoJson getRecord() {
        return record;
    }

    public LiveUserInfo getHost() {
        return host;
    }
}
