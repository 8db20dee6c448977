/*
 * Lists live broadcasts in a ViewPager driven by LiveListController, with a RadioGroup of two
 * tabs, a back button and a live_want button for starting a broadcast. Starting needs a login: a
 * logged-out user is sent to login for a result with request code 10011. When that result comes
 * back and the user is logged in, onActivityResult reactivates and refreshes the controller.
 * onRestart refreshes for logged-in users unless AccountUtil says to skip it or a login result was
 * already handled, and onPause marks the controller inactive. Right-swipe is enabled only while
 * page 0 is shown.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.AnalyticsEvents;
import com.veldania.souyue.live.utils.TitleBarStyler;

import core.LiveListController;
import logic.LoginRouter;

import listener.LiveListListener;

import java.util.HashMap;

public class LiveListActivity extends RightSwipeActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, LiveListListener {
    private View goBackView;
    private View liveWantView;
    private ViewPager viewPager;
    private LiveListController listController;
    private RadioGroup tabGroup;
    /**
     * Set once a login result is handled and never cleared in this class, so from then on
     * onRestart no longer refreshes for the rest of this instance.
     */
    private boolean resultReceived;

    /**
     * Same as the one-argument launch, but first stores the given user id, name and avatar in the
     * MySelfInfo singleton.
     */
    public static void launch(Context context, String uid, String userName,
                              String usercover) {
        MySelfInfo.getInstance().setId(uid);
        MySelfInfo.getInstance().setAvatar(usercover);
        MySelfInfo.getInstance().setNickname(userName);
        Intent intent = new Intent(context, LiveListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the list without touching MySelfInfo and relies on whatever user data it already
     * holds.
     */
    public static void launch(Context context) {

        Intent intent = new Intent(context, LiveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist);
        // Enabled at start because page 0 is shown first; onPageSelected switches it as the user
        // pages.
        setCanRightSwipe(true);
        goBackView = findViewById(R.id.goBack);
        liveWantView = findViewById(R.id.live_want);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabGroup = (RadioGroup) findViewById(R.id.live_group);

        goBackView.setOnClickListener(this);
        liveWantView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        listController = new LiveListController(this);
        // init runs before the controller is asked for its pager adapter.
        listController.init();
        viewPager.setAdapter(listController.getPagerAdapter());
        listController.setListener(this);

        TitleBarStyler.applyHeaderStyle(context, findViewById(R.id.self_create_titlebar));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10011 matches the request code given to showLoginForResult in onClick. resultCode is not
        // checked, and only the current login state decides.
        if (requestCode == 10011
                && (AccountUtil.isUserLoggedIn())) {
            // setActive(true) undoes the setActive(false) that onPause called while the login
            // screen covered this one.
            listController.setActive(true);
            listController.refresh();
            resultReceived = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Skips the refresh when logged out, when AccountUtil.shouldSkipRefresh() is true, or once
        // resultReceived has been set by a login result.
        if (AccountUtil.isUserLoggedIn()
                && !AccountUtil.shouldSkipRefresh() && !resultReceived) {
            listController.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listController != null) {
            listController.setActive(false);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The start button is matched by the stored view's id, while goBack below is matched by
        // R.id.goBack, the id that view was found by.
        if (id == liveWantView.getId()) {
            if (AccountUtil.isUserLoggedIn()) {
                listController.startLive();
                AnalyticsEvents.trackEvent(this, "live.create.publish", new HashMap<String, String>());
            }
            else {
                // 10011 must equal the request code checked in onActivityResult, or the refresh
                // after login never runs.
                LoginRouter.showLoginForResult(this, 10011);
            }
        } else if (id == R.id.goBack) {
            finish();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 allows right-swipe; every other page turns it off.
        if (position == 0) {
            tabGroup.check(R.id.live_new_tab);
            setCanRightSwipe(true);
        } else {
            tabGroup.check(R.id.live_review_tab);
            setCanRightSwipe(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id; ids other than the two tabs leave the pager
        // unchanged.
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.live_new_tab) {
            viewPager.setCurrentItem(0);
        } else if (checkedRadioButtonId == R.id.live_review_tab) {
            viewPager.setCurrentItem(2);
        }

    }

}
