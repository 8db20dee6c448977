package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.MemberInfo;

import java.util.ArrayList;

/**
 * One page of a live's viewers.
 */
public class LiveViewerResp extends BaseResp {

    private ArrayList<MemberInfo> user;

    public ArrayList<MemberInfo> getUser() {
        return user;
    }
}
