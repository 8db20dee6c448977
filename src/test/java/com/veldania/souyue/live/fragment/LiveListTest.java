/*
 * Robolectric tests cover the live list screen against a local backend. Before each test the user
 * is cleared, LiveListActivity is set up, and the test waits for both pages: lives-now, whose
 * forecast rows come before the live rows, and the forecast page. Helpers find rows by type or
 * forecast id, tap rows until the tap is taken, and drag the list to page it. The tests cover
 * paging, tab/pager sync, opening rooms, reminder broadcasts, login for going live, publishing and
 * the forecast dialog. Screens are torn down after each test so shared timers do not outlive it.
 */
package com.veldania.souyue.live.fragment;

import static com.veldania.souyue.bases.AppDataLayerTest.await;
import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static com.veldania.souyue.live.activity.LiveWebShareTest.assertRoom;
import static com.veldania.souyue.live.activity.LiveWebShareTest.goLive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.veldania.souyue.live.activity.LiveSkipActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.req.LiveListRequest;
import com.veldania.souyue.live.views.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LiveListTest {

    private ActivityController<LiveListActivity> screen;
    /**
     * Only the show-fragment test sets this; close() destroys it when it is set.
     */
    private ActivityController<FragmentActivity> host;
    private LiveListActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.startLocal();
    }

    @Before
    public void open() throws Exception {
        // Every test starts logged out; tests that need a user sign in themselves.
        UserManager.getInstance().setUser(null);
        screen = Robolectric.buildActivity(LiveListActivity.class).setup();
        activity = screen.get();
        // Page 0 needs at least one row and page 1 needs a full first page of five.
        waitFor(page(0), 1);
        waitFor(page(1), 5);
    }

    @After
    public void close() {
        // detaching the pages releases their forecast timers from the shared TimerManager
        screen.pause().stop().destroy();
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private LiveListFragment page(int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Reaches the fragment through the pager's adapter rather than by fragment tag.
        return (LiveListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static List<BaseDelegatedMod> rows(LiveListFragment page) {
        return page.adapter.getDatas();
    }

    private static void waitFor(LiveListFragment page, int rows) throws InterruptedException {
        // Keeps waiting while the adapter is not built yet, there are too few rows, or canRefresh
        // is false because a load is still running. As a result, a return means the last load has
        // settled.
        for (int i = 0; i < 400 && (page.adapter == null || rows(page).size() < rows || !page.canRefresh); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only a lower bound is checked, because the page may already hold more rows than asked
        // for.
        assertTrue(rows(page).size() >= rows);
    }

    /**
     * Returns the index of the first live row and asserts that every row before it is a forecast.
     * If the list has no live row, get runs past the end and throws.
     */
    private static int firstLive(List<BaseDelegatedMod> rows) {
        int i = 0;
        while (!(rows.get(i) instanceof LiveListInfo)) {
            assertTrue(rows.get(i++) instanceof ForecastInfo);
        }
        return i;
    }

    /** Signs in through the login screen and reloads the lives-now page for that user. */
    private void reloadAs(String name, String password) throws InterruptedException {
        signIn(name, password);
        page(0).refresh();
        waitFor(page(0), 1);
    }

    /**
     * Assumes every row up to the match is a ForecastInfo. A non-forecast row, or a missing id,
     * ends the loop with an exception.
     */
    private int forecast(int foreshowId) {
        int i = 0;
        while (((ForecastInfo) rows(page(0)).get(i)).getForeshowId() != foreshowId) {
            i++;
        }
        return i;
    }

    /**
     * Taps a row of the lives-now page; answers the screen it opened. A tap within 2 s of the last
     * one taken (in any test) is dropped, so it taps until one opens a screen or a dialog.
     */
    private Intent tap(int index) {
        ListView rowsView = ((PullToRefreshListView) page(0).getView().findViewById(R.id.live_listview)).getRefreshableView();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The list position is one past the adapter row. The click is retried until it is handled
        // and either a started activity or a new latest dialog shows up.
        await(() -> rowsView.performItemClick(null, index + 1, index + 1)
                && (shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != shown));
        // Returns null when the tap opened a dialog instead of a screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // One down event, five evenly spaced moves and one up. For example, 300 to 100 moves
        // through 260, 220, 180, 140 and 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void listLoadsRowsAndPullUpPagesOnFromTheLastRowsCursor() throws Exception {
        // Checks the ordering rule itself: forecasts first, then at least one live row.
        firstLive(rows(page(0)));
        Set<String> firstPage = new HashSet<String>();
        for (BaseDelegatedMod row : rows(page(1))) {
            firstPage.add(((LiveForshow) row).getForeshowId());
        }
        // Five distinct forecast ids make up the first page.
        assertEquals(5, firstPage.size());

        // An upward drag on the list asks for the next page.
        drag(page(1).getView().findViewById(R.id.live_listview), 300, 100);
        waitFor(page(1), 6);
        for (BaseDelegatedMod row : rows(page(1)).subList(5, rows(page(1)).size())) {
            // add returning true shows each later row is new, so paging continued after the last
            // row rather than repeating it.
            assertTrue(firstPage.add(((LiveForshow) row).getForeshowId()));
        }
    }

    @Test
    public void tabsAndPagerStayInStepInTheShowFragment() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views exist before the lookups
        // below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveListShowFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) host.get().findViewById(R.id.viewpager);
        RadioGroup tabs = (RadioGroup) host.get().findViewById(R.id.live_group);

        tabs.check(R.id.live_review_tab);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(R.id.live_new_tab, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void tapOnLiveRowStartsLiveRoomWithItsRoom() {
        int index = firstLive(rows(page(0)));
        LiveListInfo live = (LiveListInfo) rows(page(0)).get(index);
        Intent started = tap(index);
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(live.getTitle(), started.getStringExtra("title"));
        assertEquals(live.getLiveRoom().getRoomId(), CurLiveInfo.getRoomNum());
        assertEquals(live.getLiveId(), CurLiveInfo.getLiveId());
    }

    @Test
    public void reminderBroadcastFlipsTheMatchingForecast() {
        ForecastInfo forecast = (ForecastInfo) rows(page(0)).get(0);
        // Maps 0 to 1 and 1 to 0, so the broadcast always asks for the opposite state.
        int flipped = 1 - forecast.getIsOpenRemind();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("ACTION_CHANGE_STATE").putExtra("id", "" + forecast.getForeshowId()).putExtra("state", flipped));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(flipped, forecast.getIsOpenRemind());
    }

    @Test
    public void wantToGoLiveLoggedOutAsksForLoginWith10011AndReloadsAfterIt() throws Exception {
        activity.findViewById(R.id.live_want).performClick();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 10011.
        assertEquals(10011, login.requestCode);

        // A user must exist before the result comes back, so the result handler sees a logged-in
        // state.
        UserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":7,\"userType\":\"1\"}", User.class));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // canRefresh is already false right after the result, which shows a reload started
        // synchronously.
        assertFalse("a reload from the start is on its way", page(0).canRefresh);
        waitFor(page(0), 1);
    }

    @Test
    public void goLiveWithATitleOpensTheRoomAsHostAndAnotherUserEntersItFromTheList() throws Exception {
        reloadAs("lin", "abcdef");
        activity.findViewById(R.id.live_want).performClick();
        // goLive publishes with the given title, and assertRoom checks the room intent; true marks
        // the host side.
        assertRoom(goLive(shadowOf(activity).getNextStartedActivity(), "Lin at the lake"), "10002", true);
        String liveId = CurLiveInfo.getLiveId();

        reloadAs("tao", "tao123");
        int index = firstLive(rows(page(0)));
        // Scans forward from the first live row to the live that was just started.
        while (!liveId.equals(((LiveListInfo) rows(page(0)).get(index)).getLiveId())) {
            index++;
        }
        Intent room = tap(index);
        assertRoom(room, "10002", false);
        assertEquals("Lin at the lake", room.getStringExtra("title"));
        assertEquals(liveId, CurLiveInfo.getLiveId());
    }

    @Test
    public void goLiveWithAnEmptyTitleIsRefused() throws Exception {
        signIn("lin", "abcdef");
        activity.findViewById(R.id.live_want).performClick();
        PublishLiveActivity publish = Robolectric.buildActivity(PublishLiveActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) publish.findViewById(R.id.publish_title)).setText("  ");
        publish.findViewById(R.id.publish_start).performClick();
        assertEquals(publish.getString(R.string.live_publish_no_title),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        // The publish screen stays open after being refused.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void hostConfirmsTheForecastDialogAndGoesLiveAsHost() throws Exception {
        reloadAs("yun", "yun123");
        // A null intent means the tap opened a confirm dialog rather than a screen.
        assertEquals(null, tap(forecast(501)));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_info);
        assertEquals("Start this forecast's live now?", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent room = goLive(shadowOf(activity).getNextStartedActivity(), null);
        assertRoom(room, "10004", true);
        assertEquals("Coming soon", room.getStringExtra("title"));
    }

    @Test
    public void tapOnAForecastThatIsLiveEntersItsRoom() throws Exception {
        reloadAs("lin", "abcdef");
        // The tap on forecast 502 starts LiveSkipActivity, which is built from that intent and
        // awaited until it finishes.
        LiveSkipActivity skip = Robolectric.buildActivity(LiveSkipActivity.class, tap(forecast(502))).setup().get();
        await(skip::isFinishing);
        assertRoom(shadowOf(skip).getNextStartedActivity(), "10001", false);
        assertEquals("L1", CurLiveInfo.getLiveId());
        assertEquals(5001, CurLiveInfo.getRoomNum());
    }

    @Test
    public void pageAnswerWithNoLiveListEndsTheLoad() {
        int shown = rows(page(1)).size();
        LiveListRequest request = new LiveListRequest(1, 10010, page(1));
        // Feeds the page a parsed answer that has no live list and reports no more pages.
        page(1).onRequestSuccess(new LiveResponse(10010, request.parse("{\"hasMore\":false}")));
        assertEquals(shown, rows(page(1)).size());
        // The rows are unchanged and canRefresh is back to true, so the load ended without adding
        // anything.
        assertTrue(page(1).canRefresh);
    }
}
