package com.veldania.souyue.live.net.resp;

/**
 * What every live answer has: whether more pages follow (for paged answers).
 */
public class BaseResp {

    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }
}
