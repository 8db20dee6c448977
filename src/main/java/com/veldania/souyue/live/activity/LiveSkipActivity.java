package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.utils.DrawableUtil;

/**
 * Opened for a forecast that is live now: shows the live's cover.
 */
public class LiveSkipActivity extends BaseActivity {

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
        ((ZSImageView) findViewById(R.id.live_skip_thumb)).a(getIntent().getStringExtra("liveThumb"),
                DrawableUtil.getDrawable(this, R.drawable.live_default_head_big));
    }
}
