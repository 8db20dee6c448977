package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.StartLiveReq;
import com.veldania.souyue.live.net.resp.LiveRowResp;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.ToastUtils;

import fw.RequestManager;

/**
 * The screen a host goes live from: shows the host's avatar and the live's title (for a forecast,
 * its title; the forecast's id comes along as "foreshowId"). Its start button has the server start
 * the live (a forecast's, or a new one with the title typed, which must not be empty) and opens
 * the live room as host.
 */
public class PublishLiveActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TextView titleView;

    public static void start(Context context, String avatarUrl, String title, String foreshowId) {
        Intent intent = new Intent(context, PublishLiveActivity.class);
        intent.putExtra("avatarUrl", avatarUrl);
        intent.putExtra("title", title);
        intent.putExtra("foreshowId", foreshowId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_live);
        ((ZSImageView) findViewById(R.id.publish_avatar)).displayImage(getIntent().getStringExtra("avatarUrl"),
                DrawableUtil.getDrawable(this, R.drawable.live_default_head_big));
        titleView = (TextView) findViewById(R.id.publish_title);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.publish_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = titleView.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.showToastResId(this, R.string.live_publish_no_title);
            return;
        }
        StartLiveReq request = new StartLiveReq(1101, this);
        request.setParams(MySelfInfo.getInstance().getId(), title, getIntent().getStringExtra("foreshowId"));
        RequestManager.getInstance().sendRequest(this, request);
    }

    @Override
    public void onRequestSuccess(LiveResponse response) {
        ((LiveRowResp) response.getData()).openRoom(this, 1);
        finish();
    }

    @Override
    public void onRequestFailed(LiveResponse response) {
        ToastUtils.showToastResId(this, R.string.live_publish_failed);
    }
}
