/*
 * Robolectric tests drive the fans/follows screen against a local backend. Each test first sends
 * follow requests through RequestManager, then launches LiveFanceActivity from a plain activity
 * and builds it from the intent that activity started. The pager's fragments are found by tag, and
 * the helpers poll the main looper until a page's adapter holds the expected rows. One test covers
 * the fans page, its paging, the follows page and the tab/pager sync; the other checks that a
 * page's list survives recreation.
 */
package com.veldania.souyue.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveFanceActivity;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.net.req.FollowReq;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import fw.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class LiveFanceTest {

    /**
     * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so this
     * finds the page without the adapter. The result is null if that page was never created.
     */
    private static LiveFanceFragment page(LiveFanceActivity activity, int index) {
        return (LiveFanceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    private static void waitForRows(LiveFanceFragment page, int rows) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 s. Each pass idles the main looper so posted
        // network callbacks can run. The assert below then reports the count that was reached.
        for (int i = 0; i < 400 && page.adapter.getCount() < rows; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, page.adapter.getCount());
    }

    private static String name(LiveFanceFragment page, int row) {
        return ((LiveAnchorInfo) page.adapter.getItem(row)).getNickname();
    }

    @Test
    public void fansAndFollowsPagesListTheFollowStatePageOnAndKeepTabsInStep() throws Exception {
        BackendServer.startLocal();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // seven users follow 40001, who follows 40009 (requests go out in order, before the lists')
        for (int fan = 40002; fan <= 40009; fan++) {
            FollowReq follow = new FollowReq(10013, null);
            // Fans 40002 to 40008 each follow 40001, giving seven fans. For 40009 the arguments
            // swap, so 40001 follows 40009, which becomes its only follow.
            follow.setParams(fan == 40009 ? "40001" : "" + fan, fan == 40009 ? "" + fan : "40001", "add");
            RequestManager.getInstance().sendRequest(from, follow);
        }
        LiveFanceActivity.launch(from, "40001", "Me", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        LiveFanceActivity activity = Robolectric.buildActivity(LiveFanceActivity.class, intent).setup().get();

        LiveFanceFragment fans = page(activity, 0);
        // The first page shows five of the seven fans, newest first, so 40008 is row 0.
        waitForRows(fans, 5);
        assertEquals("User 40008", name(fans, 0));
        ListView rows = ((PullToRefreshListView) fans.getView().findViewById(R.id.live_fance_list)).getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        // A first visible row of 1 with 5 visible out of 6 puts the last item on screen. The idle
        // scroll state that follows is what asks for the next page.
        fans.onScroll(rows, 1, 5, 6);
        fans.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForRows(fans, 7);
        // After the second page all seven fans are listed, and the oldest follow, 40002, is last
        // at row 6.
        assertEquals("User 40002", name(fans, 6));
        assertEquals(0, rows.getFooterViewsCount());

        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.live_fance_group);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Checking the follows tab must move the pager to item 1.
        tabs.check(R.id.live_follow_tab);
        assertEquals(1, pager.getCurrentItem());
        waitForRows(page(activity, 1), 1);
        assertEquals("User 40009", name(page(activity, 1), 0));
        pager.setCurrentItem(0);
        assertEquals(R.id.live_fance_tab, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void recreatedScreenKeepsEachPagesList() throws Exception {
        BackendServer.startLocal();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FollowReq follow = new FollowReq(10013, null);
        follow.setParams("41001", "41002", "add");
        RequestManager.getInstance().sendRequest(from, follow);
        LiveFanceActivity.launch(from, "41001", "Me", "");
        ActivityController<LiveFanceActivity> screen = Robolectric.buildActivity(LiveFanceActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        waitForRows(page(screen.get(), 1), 1);

        // recreate rebuilds the activity, so the page is looked up again from the new instance
        // rather than reused.
        screen.recreate();
        waitForRows(page(screen.get(), 1), 1);
        assertEquals("41002", ((LiveAnchorInfo) page(screen.get(), 1).adapter.getItem(0)).getUserId());
    }
}
