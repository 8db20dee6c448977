package com.veldania.souyue.live.net.req;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveRequest;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.resp.BaseResp;

/**
 * One page of a live list (rank list type 0: lives now, with the forecasts on the first page;
 * 1: replays), from the start or after the row whose sort info is given, of every host or of
 * one. The request type comes back as the response's request id.
 */
public class LiveListRequest extends LiveRequest {

    private static final Gson ROWS = new GsonBuilder().registerTypeAdapter(BaseDelegatedMod.class,
            (JsonDeserializer<BaseDelegatedMod>) (json, type, context) -> {
                JsonElement invokeType = json.getAsJsonObject().get("invokeType");
                BaseDelegatedMod row = new Gson().fromJson(json, rowClass(invokeType == null ? 0 : invokeType.getAsInt()));
                row.setmJson(json.toString());
                return row;
            }).create();

    public LiveListRequest(int rankListType, int reqType, ResponseListener listener) {
        super(reqType, listener, "live/list", BaseLiveListData.class);
        put("type", rankListType);
        put("userId", MySelfInfo.getInstance().getId());
    }

    public void setSortInfo(LiveSortInfo sortInfo) {
        put("sortInfo", sortInfo == null ? "" : new Gson().toJson(sortInfo));
    }

    public void setHostId(String hostId) {
        put("hostId", hostId);
    }

    @Override
    public BaseResp parse(String json) {
        return ROWS.fromJson(json, BaseLiveListData.class);
    }

    private static Class<? extends BaseDelegatedMod> rowClass(int invokeType) {
        switch (invokeType) {
            case 10000:
                return LiveListInfo.class;
            case 10001:
            case 85:
                return ForecastInfo.class;
            case 10002:
                return LiveForshow.class;
            default:
                return BaseDelegatedMod.class;
        }
    }
}
