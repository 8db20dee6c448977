package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.LiveAnchorInfo;

import java.util.List;

/**
 * One page of a fans or follows list: the users with their counts.
 */
public class FansListResp extends BaseResp {

    private List<LiveAnchorInfo> userList;

    public List<LiveAnchorInfo> getUserList() {
        return userList;
    }
}
