package com.veldania.souyue.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveListActivity;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LiveListTest {

    private LiveListActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.startLocal();
    }

    @Before
    public void open() throws Exception {
        UserManager.getInstance().setUser(null);
        activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        waitFor(page(0), 5);
        waitFor(page(1), 5);
    }

    private LiveListFragment page(int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        return (LiveListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static List<BaseDelegatedMod> rows(LiveListFragment page) {
        return page.adapter.getDatas();
    }

    private static void waitFor(LiveListFragment page, int rows) throws InterruptedException {
        for (int i = 0; i < 400 && (page.adapter == null || rows(page).size() < rows || !page.canRefresh); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, rows(page).size());
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void listLoadsRowsAndPullUpPagesOnFromTheLastRowsCursor() throws Exception {
        assertEquals("Coming soon", ((ForecastInfo) rows(page(0)).get(0)).getTitle());
        assertEquals("Live 1", ((LiveListInfo) rows(page(0)).get(2)).getTitle());
        assertEquals("Live 8", ((LiveForshow) rows(page(1)).get(4)).getTitle());

        PullToRefreshListView list = (PullToRefreshListView) page(1).getView().findViewById(R.id.live_listview);
        ListView rowsView = list.getRefreshableView();
        drag(list, 300, 100);
        waitFor(page(1), 8);
        assertEquals("Live 9", ((LiveForshow) rows(page(1)).get(5)).getTitle());
        assertEquals("Live 11", ((LiveForshow) rows(page(1)).get(7)).getTitle());
    }

    @Test
    public void tabsAndPagerStayInStepInTheShowFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveListShowFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.live_group);

        tabs.check(R.id.live_review_tab);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(R.id.live_new_tab, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void tapOnLiveRowStartsLiveRoomWithItsRoom() {
        LiveListInfo live = (LiveListInfo) rows(page(0)).get(2);
        ListView rowsView = ((PullToRefreshListView) page(0).getView().findViewById(R.id.live_listview)).getRefreshableView();
        rowsView.performItemClick(null, 3, 3);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Live 1", started.getStringExtra("title"));
        assertEquals(live.getLiveRoom().getRoomId(), CurLiveInfo.getRoomNum());
        assertEquals(live.getLiveId(), CurLiveInfo.getLiveId());
    }

    @Test
    public void reminderBroadcastFlipsTheMatchingForecast() {
        ForecastInfo forecast = (ForecastInfo) rows(page(0)).get(0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("ACTION_CHANGE_STATE").putExtra("id", "" + forecast.getForeshowId()).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, forecast.getIsOpenRemind());
        assertEquals(0, ((ForecastInfo) rows(page(0)).get(1)).getIsOpenRemind());
    }

    @Test
    public void wantToGoLiveLoggedOutAsksForLoginWith10011AndReloadsAfterIt() throws Exception {
        activity.findViewById(R.id.live_want).performClick();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10011, login.requestCode);

        UserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":7,\"userType\":\"1\"}", User.class));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertFalse("a reload from the start is on its way", page(0).canRefresh);
        waitFor(page(0), 5);
    }
}
