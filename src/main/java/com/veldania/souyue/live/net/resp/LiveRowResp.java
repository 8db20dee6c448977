package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.LiveListInfo;

/**
 * A live as a live-now row gives it (none when there is no such live).
 */
public class LiveRowResp extends BaseResp {

    private LiveListInfo live;

    public LiveListInfo getLive() {
        return live;
    }
}
