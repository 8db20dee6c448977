/*
 * Tests the replay list screen against a local backend started before each test. The screen is
 * opened either for the signed-in user's own replays or for another user's profile. Each test
 * starts the screen from the bare activity held in from, then builds it from the recorded intent.
 * The local waitFor polls until the adapter holds the wanted rows and canLoadMore is true, then
 * asserts the exact row count. The tests cover paging at the end of the list, a pull to refresh
 * with no network, and a page reply that has no live list.
 */
package com.veldania.souyue.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.req.LiveListRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import logic.LoginRouter;

@RunWith(RobolectricTestRunner.class)
public class LiveReviewActivityTest {

    private Activity from;

    @Before
    public void setUp() throws Exception {
        BackendServer.startLocal();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LiveReviewActivity open() {
        // Reads the intent that start or LoginRouter launched from from; the screen is built with
        // it so that its extras match a real launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(LiveReviewActivity.class, intent).setup().get();
    }

    private static void waitFor(LiveReviewActivity activity, int rows) throws InterruptedException {
        // Unlike LiveWebShareTest.waitFor, this loop also keeps waiting while canLoadMore is
        // false. It checks every 25 ms for at most 400 rounds, and the final assertEquals fails if
        // there are fewer rows than expected or more.
        for (int i = 0; i < 400 && (activity.reviewAdapter.getAdapter().getCount() < rows || !activity.canLoadMore); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, activity.reviewAdapter.getAdapter().getCount());
    }

    private static String title(LiveReviewActivity activity, int row) {
        return ((LiveForshow) activity.reviewAdapter.getAdapter().getItem(row)).getTitle();
    }

    @Test
    public void ownReplaysListPageOnAtTheEndAndATapPlaysThatReplay() throws Exception {
        // With MySelfInfo set to 10001, start opens this user's own replays, and the title uses
        // list_review_title.
        MySelfInfo.getInstance().setId("10001");
        LiveReviewActivity.start(from);
        LiveReviewActivity activity = open();
        assertEquals(activity.getString(R.string.list_review_title),
                ((TextView) activity.findViewById(R.id.tv_live_review)).getText().toString());
        waitFor(activity, 2);
        assertEquals("Live 5", title(activity, 0));
        assertEquals("Live 9", title(activity, 1));

        // at the end the next page is asked for after the last row; this host has no more
        ListView rows = activity.reviewListView.getRefreshableView();
        // onScroll with first 0, 3 visible and 3 total reports that the last item is on screen.
        // The idle scroll state then asks for the next page and adds a footer while the page
        // loads.
        activity.onScroll(rows, 0, 3, 3);
        activity.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, rows.getFooterViewsCount());
        waitFor(activity, 2);
        // The next page for this host is empty, so the footer is removed and both rows stay
        // unchanged.
        assertEquals(0, rows.getFooterViewsCount());
        assertEquals("Live 9", title(activity, 1));

        // Position 2 is the second replay, Live 9, because the refreshable list puts its header at
        // position 0; the started intent carries that replay with host 10001.
        rows.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveReViewPlayActivity.class.getName(), started.getComponent().getClassName());
        LiveReviewInfo review = (LiveReviewInfo) started.getSerializableExtra("LiveReviewInfo");
        assertEquals("Live 9", review.getTitle());
        assertEquals("10001", review.getAnchorInfo().getUserId());
    }

    @Test
    public void pullWithoutNetworkToastsAndEndsTheRefresh() throws Exception {
        // MySelfInfo 40001 differs from the profile user 10002, so the screen shows
        // live_review_title for another user's replays.
        MySelfInfo.getInstance().setId("40001");
        LoginRouter.openUserProfile(from, 10002);
        LiveReviewActivity activity = open();
        assertEquals(activity.getString(R.string.live_review_title),
                ((TextView) activity.findViewById(R.id.tv_live_review)).getText().toString());
        waitFor(activity, 2);
        assertEquals("Live 6", title(activity, 0));

        // With no active network, the refresh fails at once and shows the network_error toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long t = SystemClock.uptimeMillis();
        View list = activity.reviewListView;
        // A down at y 10, five moves 80 px apart down to y 410, and an up at 410 drag the list 400
        // px, which starts a pull to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, 10 + 80 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 50, 410, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.network_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // The header text is the first child of the list's first child. After the failed refresh
        // it shows the pull text again at height 0, which means the refresh has ended.
        TextView header = (TextView) ((ViewGroup) activity.reviewListView.getRefreshableView().getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.live_pull_to_refresh), header.getText().toString());
        assertEquals(0, header.getLayoutParams().height);
    }

    @Test
    public void pageAnswerWithNoLiveListKeepsTheRows() throws Exception {
        MySelfInfo.getInstance().setId("10001");
        LiveReviewActivity.start(from);
        LiveReviewActivity activity = open();
        waitFor(activity, 2);
        LiveListRequest request = new LiveListRequest(1, 10018, activity.reviewAdapter);
        // A reply parsed from {"hasMore":false}, with no live list, is fed straight to the
        // adapter's onRequestSuccess; the rows already shown stay as they were.
        activity.reviewAdapter.onRequestSuccess(new LiveResponse(10018, request.parse("{\"hasMore\":false}")));
        assertEquals("Live 9", title(activity, 1));
    }
}
