/*
 * Reads a forecast id and a cover image from its intent extras. It shows the cover over a default
 * head placeholder and sends the forecast-live request as soon as it is created. On success it
 * opens the returned live's room, or toasts that the live has not started. On failure it toasts a
 * network error. In every case it then finishes, so it only stands between the caller and the
 * room.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.ForecastLiveReq;
import com.veldania.souyue.live.net.resp.LiveRowResp;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.ToastUtils;

import fw.RequestManager;

/**
 * Opened for a forecast that is live now: shows the live's cover while it looks up the forecast's
 * live, then opens its room as a live row does, or says the live has not started.
 */
public class LiveSkipActivity extends BaseActivity implements ResponseListener {

    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String foreshowId, String liveThumb) {
        Intent intent = new Intent(context, LiveSkipActivity.class);
        intent.putExtra("foreshowId", foreshowId);
        intent.putExtra("liveThumb", liveThumb);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_skip);
        ((ZSImageView) findViewById(R.id.live_skip_thumb)).displayImage(getIntent().getStringExtra("liveThumb"),
                DrawableUtil.getDrawable(this, R.drawable.live_default_head_big));
        // The answer comes back to this activity's onRequestSuccess or onRequestFailed.
        RequestManager.getInstance().sendRequest(this, new ForecastLiveReq(1102, this, getIntent().getStringExtra("foreshowId")));
    }

    @Override
    public void onRequestSuccess(LiveResponse response) {
        // The cast assumes the forecast request's data is a LiveRowResp.
        LiveRowResp row = (LiveRowResp) response.getData();
        if (row.getLive() == null) {
            ToastUtils.showToastResId(this, R.string.live_not_started);
        } else {
            // Passes mode 0 here, while the publishing screen passes 1 when a host opens the room.
            row.openRoom(this, 0);
        }
        // Finishing right after starting the room keeps this screen out of the back stack.
        finish();
    }

    @Override
    public void onRequestFailed(LiveResponse response) {
        ToastUtils.showToastResId(this, R.string.network_error);
        finish();
    }
}
