package com.veldania.souyue.live.net.resp;

import android.content.Context;

import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.model.LiveListInfo;

/**
 * A live as a live-now row gives it (none when there is no such live).
 */
public class LiveRowResp extends BaseResp {

    private LiveListInfo live;

    public LiveListInfo getLive() {
        return live;
    }

    /** Opens the live's room as a live row of the list does; 1 enters it as its host. */
    public void openRoom(Context context, int idStatus) {
        LiveActivity.launchLiveWithInfo(context, idStatus, false, live.getAnchorInfo().getUserId(),
                live.getAnchorInfo().getNickname(), live.getAnchorInfo().getUserImage(),
                live.getLiveRoom().getRoomId(), live.getLiveRoom().getWatchCount(), live.getShortUrl(),
                live.getTitle(), live.getLiveId());
    }
}
