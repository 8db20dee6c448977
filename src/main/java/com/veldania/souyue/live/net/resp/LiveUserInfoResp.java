package com.veldania.souyue.live.net.resp;

/**
 * A user's counts and whether the asking user follows them (0 no, 1 yes, 2 each other).
 */
public class LiveUserInfoResp extends BaseResp {

    private int isFollow;
    private int followCount;
    private int fansCount;

    public int getIsFollow() {
        return isFollow;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }
}
