/*
 * Shows two pages in a ViewPager whose adapter comes from FanceController, with a RadioGroup of
 * tabs kept in step with the pager. launch stores the given user id, name and avatar in the
 * MySelfInfo singleton before starting the screen. Tab clicks move the pager and pager swipes
 * check the matching tab. The live_want button asks the controller to start a broadcast and
 * records an analytics event.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.AnalyticsEvents;
import com.veldania.souyue.live.utils.TitleBarStyler;

import core.FanceController;

import java.util.HashMap;

public class LiveFanceActivity extends RightSwipeActivity implements ViewPager.OnPageChangeListener , View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private FanceController fanceController;
    private RadioGroup tabGroup;

    public static void launch(Context context, String uid, String userName,
                              String usercover) {
        // Writes into the shared MySelfInfo singleton, so these values replace any user data set
        // earlier for the live module.
        MySelfInfo.getInstance().setId(uid);
        MySelfInfo.getInstance().setAvatar(usercover);
        MySelfInfo.getInstance().setNickname(userName);
        Intent intent = new Intent(context, LiveFanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_live);
        findViewById(R.id.live_want).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabGroup = (RadioGroup) findViewById(R.id.live_fance_group);
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        // The controller is built with this activity and supplies the pager adapter; the two tab
        // buttons map to pages 0 and 1.
        fanceController = new FanceController(this);
        viewPager.setAdapter(fanceController.getAdapter());
        TitleBarStyler.applyHeaderStyle(context, findViewById(R.id.top));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_want){
            fanceController.startLive();
            // The event goes out with an empty parameter map.
            AnalyticsEvents.trackEvent(this, "my.fans.follow.live", new HashMap<String, String>());
        }
    }

    /**
     * Closes the screen with the right_in/right_out transition; it takes a View so it can serve as
     * a click handler.
     */
    public void onBackPressClick(View view) {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the two tabs leaves the pager where it is.
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.live_fance_tab) {
            viewPager.setCurrentItem(0);
        } else if (checkedRadioButtonId == R.id.live_follow_tab) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // check() fires onCheckedChanged, which asks for the page already shown, so the two
        // listeners settle rather than bounce back and forth. Every page other than 0 checks the
        // follow tab.
        if (position == 0) {
            tabGroup.check(R.id.live_fance_tab);
        } else {
            tabGroup.check(R.id.live_follow_tab);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
