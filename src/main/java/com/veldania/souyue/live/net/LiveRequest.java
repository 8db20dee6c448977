package com.veldania.souyue.live.net;

import com.google.gson.Gson;
import com.veldania.souyue.live.net.resp.BaseResp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the live module: the id its listener gets back, the endpoint path under the
 * server's address, the parameters it sends and the type its JSON answer is read into.
 */
public abstract class LiveRequest {

    private final int requestId;
    private final ResponseListener listener;
    private final String path;
    private final Class<? extends BaseResp> responseType;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    protected LiveRequest(int requestId, ResponseListener listener, String path,
                          Class<? extends BaseResp> responseType) {
        this.requestId = requestId;
        this.listener = listener;
        this.path = path;
        this.responseType = responseType;
    }

    protected void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    public int getRequestId() {
        return requestId;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public BaseResp parse(String json) {
        return new Gson().fromJson(json, responseType);
    }
}
