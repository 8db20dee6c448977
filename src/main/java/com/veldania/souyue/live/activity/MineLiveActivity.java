/*
 * Shows the user's live-streaming hub page and wires four tappable views to actions: going back,
 * opening recharge, opening an earnings web page, and opening LiveReviewActivity. The current user
 * is read once in onCreate, and the click handler reuses that object. As a result, the earnings
 * link reflects the account as it stood when the page was created. Right-swipe closing is switched
 * on through the base class setter before the views are bound.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tuita.sdk.ShareSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.payment.activity.RechargeActivity;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.VersionUtils;
import com.veldania.souyue.ydypt.utils.ViewStyleUtils;
import config.AppConfig;
import encoding.UrlEncoder;

public class MineLiveActivity extends RightSwipeActivity implements View.OnClickListener {
    private RelativeLayout rechargeLayout, earningsLayout, reviewLayout;
    private ImageButton backButton;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_live_activity_mine_page);
        setCanRightSwipe(true);
        // Read only once. The earnings branch of onClick builds its URL from this object rather
        // than asking UserManager again.
        user = UserManager.getInstance().getUser();
        rechargeLayout = (RelativeLayout) findViewById(R.id.rl_syb);
        earningsLayout = (RelativeLayout) findViewById(R.id.rl_live_earnings);
        reviewLayout = (RelativeLayout) findViewById(R.id.rl_live_review);
        backButton = (ImageButton) findViewById(R.id.goBack);

        rechargeLayout.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
        reviewLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ViewStyleUtils.applyTitleBarStyle(findViewById(R.id.topview));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, with each listener registered in onCreate mapping
        // to one case. A new clickable view therefore needs both a setOnClickListener call and a
        // case here.
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;
            case R.id.rl_syb:
                RechargeActivity.start(this);
                break;
            case R.id.rl_live_earnings:

                // Builds the query string by plain concatenation. Only userName is URL-encoded as
                // UTF-8, and every other value is appended exactly as returned. The last argument
                // is a fixed tag handed to the web page opener along with the URL.
                ActivityJumper.openWebPage(this, UrlConfig.HOST_SOUYUE_COINS_EARNINGS + "?opId=" + user.getOpid() + "&" +
                        "openId=" + user.getOpenid() + "&" +
                        "userName=" + UrlEncoder.encode(user.userName(), "UTF-8") + "&" +
                        "userId=" + user.userId() + "&" +
                        "osType=Android&" +
                        "token=" + user.token() + "&" +
                        "version=" + NetConfig.getAppVersion() + "&" +
                        "appname=" + AppConfig.appName + "&" +
                        "pfAppName=" + ShareSdk.getAppName(MainApplication.getInstance()) + "&" +
                        "pfvc=" + VersionUtils.getPlatformVersionCode(),
                        "souyue3.5pay");

                break;
            case R.id.rl_live_review:
                // The user id is stored in the MySelfInfo singleton before LiveReviewActivity
                // starts, so that screen can read it from there. Keep this order.
                MySelfInfo.getInstance().setId(UserManager.getInstance().getUserId());
                LiveReviewActivity.start(this);
                break;
            default:
                break;

        }
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MineLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
