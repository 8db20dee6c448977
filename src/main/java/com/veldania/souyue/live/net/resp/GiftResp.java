package com.veldania.souyue.live.net.resp;

/**
 * A sent gift: the sender's coins left and the host's new charm.
 */
public class GiftResp extends BaseResp {

    private float sybCount;
    private long charmCount;

    public float getSybCount() {
        return sybCount;
    }

    public long getCharmCount() {
        return charmCount;
    }
}
