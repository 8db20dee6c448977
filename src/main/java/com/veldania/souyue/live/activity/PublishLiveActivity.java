package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.utils.DrawableUtil;

/**
 * The screen a host goes live from: shows the host's avatar and the live's title (for a forecast,
 * its title; the forecast's id comes along as "foreshowId").
 */
public class PublishLiveActivity extends BaseActivity {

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
        ((ZSImageView) findViewById(R.id.publish_avatar)).a(getIntent().getStringExtra("avatarUrl"),
                DrawableUtil.getDrawable(this, R.drawable.live_default_head_big));
        ((TextView) findViewById(R.id.publish_title)).setText(getIntent().getStringExtra("title"));
    }
}
