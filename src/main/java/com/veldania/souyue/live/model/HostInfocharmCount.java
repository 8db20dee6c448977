package com.veldania.souyue.live.model;

/**
 * The host's charm count as a gift message reports it.
 */
public class HostInfocharmCount {

    private long charmCount;

    public long getCharmCount() {
        return charmCount;
    }
}
