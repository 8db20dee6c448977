package com.veldania.souyue.live.model;

/**
 * A gift message: the gift, its sender and the host's charm count after it.
 */
public class GiftWithUerInfo {

    private GiftInfo giftInfo;
    private LiveUserInfo userInfo;
    private HostInfocharmCount anchorInfo;

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }
}
