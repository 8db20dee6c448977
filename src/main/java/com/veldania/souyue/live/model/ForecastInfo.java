package com.veldania.souyue.live.model;

/**
 * A forecast (announced live) row: begins at beginTime; liveStatus 1 once it is live.
 */
public class ForecastInfo extends BaseDelegatedMod {

    private int foreshowId;
    private int isHost;
    private String title;
    private int liveStatus;
    private String liveThumb;
    private String url;
    private long beginTime;
    private int isOpenRemind;

    public int getForeshowId() {
        return foreshowId;
    }

    /** 1 when the current user announced it. */
    public int getIsHost() {
        return isHost;
    }

    public String getTitle() {
        return title;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getUrl() {
        return url;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /** 1 when the current user asked to be reminded. */
    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }
}
