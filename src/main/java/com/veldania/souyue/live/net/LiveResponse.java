package com.veldania.souyue.live.net;

import com.veldania.souyue.live.net.resp.BaseResp;

/**
 * A finished live request: its id and the parsed answer (null when it failed).
 */
public class LiveResponse {

    private final int requestId;
    private final BaseResp data;

    public LiveResponse(int requestId, BaseResp data) {
        this.requestId = requestId;
        this.data = data;
    }

    public int getRequestId() {
        return requestId;
    }

    public BaseResp getData() {
        return data;
    }
}
