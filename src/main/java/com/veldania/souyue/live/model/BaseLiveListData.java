package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.resp.BaseResp;

import java.util.List;

/**
 * One page of the live list: its rows, and the forecasts shown in front of them.
 */
public class BaseLiveListData extends BaseResp {

    private List<BaseDelegatedMod> liveList;
    private List<BaseDelegatedMod> foreshowList;

    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    public List<BaseDelegatedMod> getForeshowList() {
        return foreshowList;
    }
}
