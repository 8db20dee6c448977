package com.veldania.souyue.live.net.resp;

/**
 * An ended live: follow state towards its host, whether a replay exists (1), its viewer count.
 */
public class LiveEndStatusResp extends BaseResp {

    private int isFollow;
    private int isHaveBack;
    private int watchCount;

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsHaveBack() {
        return isHaveBack;
    }

    public int getWatchCount() {
        return watchCount;
    }
}
