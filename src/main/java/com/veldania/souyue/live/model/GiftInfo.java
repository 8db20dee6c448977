package com.veldania.souyue.live.model;

/**
 * A gift sent in a live: how many of which.
 */
public class GiftInfo {

    private int giftCount;
    private String giftName;

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }
}
