/*
 * Drives the live end screen under Robolectric against a local backend that is started once for
 * the class. Each test sets the current live id, launches the screen through
 * LiveEndActivity.launch from a bare activity, and rebuilds the screen from the intent that was
 * recorded. It then polls until the member count leaves its zero text, which shows the server
 * reply has been applied. Clicks go through tap, which sleeps past the screen's double-tap guard.
 * Results are read from view text and from the latest custom toast. The tests cover follow
 * toggling, a host deleting a replay, the replay button, and an avatar tap that opens the host's
 * replay list.
 */
package com.veldania.souyue.live.activity;

import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static com.veldania.souyue.live.activity.LiveWebShareTest.logIn;
import static com.veldania.souyue.live.activity.LiveWebShareTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveReviewInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveEndActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, so the tests share one server and its seeded lives (L4,
        // L5, L6, L7, L12) and users.
        BackendServer.startLocal();
    }

    /** Opens the end screen of a seeded live the way the live room does, once the server's count came. */
    private static ActivityController<LiveEndActivity> open(String liveId, String hostId) throws Exception {
        CurLiveInfo.setLiveId(liveId);
        // The member count is zeroed so the screen starts on the zero count text; the wait below
        // can then tell when the server's count has replaced it.
        CurLiveInfo.setMembers(0);
        // launch is called from a bare Activity so that its shadow records the started intent, and
        // the end screen is built from that same intent.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEndActivity.launch(room, "Live", new LiveAnchorInfo(hostId, "Host", ""));
        final ActivityController<LiveEndActivity> end = Robolectric.buildActivity(LiveEndActivity.class,
                shadowOf(room).getNextStartedActivity()).setup();
        // LiveWebShareTest.waitFor idles the main looper every 25 ms for up to 400 rounds and
        // fails the test if the count still reads zero after that.
        waitFor(() -> !"0人".equals(text(end.get(), R.id.live_user_num)));
        return end;
    }

    private static String text(Activity activity, int id) {
        // Assumes the id belongs to a TextView; any other view type throws ClassCastException
        // here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps outside the screen's 2 s double-tap guard. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // 2001 ms is 1 ms past the 2 s guard, so each click is taken as a new tap and not as a
        // repeat of the previous one.
        Thread.sleep(2001);
        activity.findViewById(id).performClick();
    }

    private static String toast() {
        // getLatestToast returns null when no toast has been shown, so this throws
        // NullPointerException in that case; the text is read from the custom layout's toast_tv.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void signedInViewerFollowTogglesThroughTheServer() throws Exception {
        // The viewer signs in through AppDataLayerTest.signIn before the screen opens, so the
        // follow calls run for a signed-in user.
        signIn("yun", "yun123");
        ActivityController<LiveEndActivity> controller = open("L5", "10001");
        final LiveEndActivity end = controller.get();
        // The server reports 50 members for L5, and the follow button starts with empty text,
        // which is its not-followed state here.
        assertEquals("50人", text(end, R.id.live_user_num));
        assertEquals("", text(end, R.id.live_follow_btn));

        // Each tap first waits out the guard, so the follow and the unfollow calls are at least 2
        // s apart.
        tap(end, R.id.live_follow_btn);
        waitFor(() -> "已关注".equals(text(end, R.id.live_follow_btn)));
        assertEquals("Followed", toast());
        tap(end, R.id.live_follow_btn);
        waitFor(() -> "".equals(text(end, R.id.live_follow_btn)));
        assertEquals("Unfollowed", toast());
        controller.destroy();
    }

    @Test
    public void hostDeletesReplayAndScreenCloses() throws Exception {
        // logIn puts 10004 into both UserManager and MySelfInfo; this is the same id as the host
        // passed to open, so the button shows the host's label instead of the follow state.
        logIn("10004");
        ActivityController<LiveEndActivity> controller = open("L4", "10004");
        final LiveEndActivity end = controller.get();
        assertEquals("返回", text(end, R.id.live_follow_btn));

        // For the host, btn_cancel deletes the replay, and the screen finishes once the server
        // confirms the delete.
        tap(end, R.id.btn_cancel);
        waitFor(end::isFinishing);
        assertEquals("Replay deleted", toast());
        controller.destroy();
    }

    @Test
    public void replayButtonShowsOnlyWithReplayAndOpensIt() throws Exception {
        logIn("10003");
        // L12 has no replay on the server, so the replay button is GONE.
        ActivityController<LiveEndActivity> noReplay = open("L12", "10004");
        assertEquals(View.GONE, noReplay.get().findViewById(R.id.live_user_review).getVisibility());
        noReplay.destroy();

        ActivityController<LiveEndActivity> controller = open("L6", "10002");
        LiveEndActivity end = controller.get();
        assertEquals(View.VISIBLE, end.findViewById(R.id.live_user_review).getVisibility());
        // The intent that the tap starts carries a LiveReviewInfo under the key "LiveReviewInfo",
        // holding the live id and the host's user id.
        tap(end, R.id.live_user_review);
        Intent play = shadowOf(end).getNextStartedActivity();
        assertEquals(LiveReViewPlayActivity.class.getName(), play.getComponent().getClassName());
        LiveReviewInfo info = (LiveReviewInfo) play.getSerializableExtra("LiveReviewInfo");
        assertEquals("L6", info.getLiveId());
        assertEquals("10002", info.getAnchorInfo().getUserId());
        controller.destroy();
    }

    @Test
    public void visitorsAvatarTapOnAFreshStartOpensTheHostsReplays() throws Exception {
        // logIn(null) clears the UserManager user and sets the MySelfInfo id to null.
        logIn(null);
        RuntimeEnvironment.getApplication().onCreate(); // the app starts; nobody signed in or out
        ActivityController<LiveEndActivity> controller = open("L7", "10003");
        tap(controller.get(), R.id.iv_member_icon);
        // The replay list is built from the intent that the avatar tap started; host 10003 has two
        // replays on the server, and the first is titled Live 7.
        LiveReviewActivity replays = Robolectric.buildActivity(LiveReviewActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> replays.reviewAdapter.getAdapter().getCount() == 2);
        assertEquals("Live 7", ((LiveForshow) replays.reviewAdapter.getAdapter().getItem(0)).getTitle());
        controller.destroy();
    }
}
