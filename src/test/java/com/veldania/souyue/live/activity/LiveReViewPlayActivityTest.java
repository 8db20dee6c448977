/*
 * Exercises the replay player screen under Robolectric, with a local backend started before every
 * test. setUp makes each media segment last 3000 ms through ShadowMediaPlayer and clears the
 * signed-in user. It also resets PlayerHolder.currentSource, which the tests read to see which
 * segment is playing. open builds a LiveReviewInfo, passes it through LiveReViewPlayActivity.start
 * from a bare activity, and rebuilds the screen from the recorded intent. The tests then drive
 * clicks and broadcasts, idle the main looper, and check visibility, toasts, dialogs and started
 * intents.
 */
package com.veldania.souyue.live.activity;

import static com.veldania.souyue.live.activity.LiveWebShareTest.waitFor;
import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.media.live.LiveReviewPlayer;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.video.PlayerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveReViewPlayActivityTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.startLocal();
        // every segment plays 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The user and PlayerHolder.currentSource are shared singletons. Clearing both stops one
        // test's sign-in or last segment from leaking into the next test, since source() reads
        // currentSource.
        UserManager.getInstance().setUser(null);
        PlayerHolder.getInstance(RuntimeEnvironment.getApplication()).currentSource = null;
    }

    /** Opens a replay as the list does, through LiveReViewPlayActivity.start. */
    private static LiveReViewPlayActivity open(String liveId, String hostId) {
        LiveReviewInfo info = new LiveReviewInfo();
        info.setLiveId(liveId);
        info.setTitle("Replay " + liveId);
        info.setAnchorInfo(new LiveAnchorInfo(hostId, "Host", ""));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called from a bare activity so that its shadow records the intent; the screen
        // is then created from that intent, the same way the list opens it.
        LiveReViewPlayActivity.start(list, info);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(LiveReViewPlayActivity.class, intent).setup().get();
    }

    private static String toastText() {
        // Returns null when no toast has been shown yet, so callers can compare the result without
        // a null check.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    private static String source(LiveReViewPlayActivity activity) {
        // currentSource is the path most recently handed to the shared player, and the tests use
        // it to tell which segment is playing.
        return PlayerHolder.getInstance(activity).currentSource;
    }

    @Test
    public void playableReplayPlaysItsSegmentsInTurn() throws Exception {
        final LiveReViewPlayActivity activity = open("L5", "10001");
        // The source stays null until the replay has loaded; after that, L5's first segment path
        // ends in media/L5-1.mp4.
        waitFor(() -> source(activity) != null && source(activity).endsWith("media/L5-1.mp4"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        // the first segment ends after 3 s; the next one starts 800 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // 4000 ms covers the 3000 ms segment plus the 800 ms gap, with 200 ms to spare. By now the
        // second segment is the source, and the clock shows 00:03, the length of the segment
        // already played.
        assertTrue(source(activity).endsWith("media/L5-2.mp4"));
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.broadcasting_time)).getText().toString());
    }

    @Test
    public void deletedReplayToastsAndCloses() throws Exception {
        // The server treats L12 as deleted, so the screen shows the live_has_delete toast and
        // finishes without playing.
        final LiveReViewPlayActivity activity = open("L12", "10004");
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.live_has_delete), toastText());
    }

    @Test
    public void signedInViewerFollowsFromHeaderUnfollowsFromUserCardAndExitClearsTheLiveSelf() throws Exception {
        signIn("yun", "yun123");
        final LiveReViewPlayActivity activity = open("L5", "10001");
        final View follow = activity.findViewById(R.id.follow_host);
        // The follow button is checked only after playback has started, once the replay has
        // loaded.
        waitFor(() -> source(activity) != null);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // The header follow button hides once the follow call succeeds.
        waitFor(() -> follow.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.live_follow_success), toastText());

        activity.findViewById(R.id.head_icon).performClick();
        // hostDialog is the user card that opens from the avatar; its detailView becomes visible
        // once the host's details have loaded. After the header follow the card shows 3 fans.
        waitFor(() -> activity.hostDialog.findViewById(R.id.detailView).getVisibility() == View.VISIBLE);
        assertEquals("粉丝: 3", ((TextView) activity.hostDialog.findViewById(R.id.tv_funs)).getText().toString());
        activity.hostDialog.findViewById(R.id.follow_person).performClick();
        waitFor(() -> activity.getString(R.string.live_cancel_follow_success).equals(toastText()));

        activity.findViewById(R.id.head_icon).performClick();
        waitFor(() -> activity.hostDialog.findViewById(R.id.detailView).getVisibility() == View.VISIBLE);
        // The card is opened again after the unfollow and now shows 2 fans, so each opening reads
        // the count fresh from the server.
        assertEquals("粉丝: 2", ((TextView) activity.hostDialog.findViewById(R.id.tv_funs)).getText().toString());

        // bd_sxb_exit is the same exit broadcast that the live base activities handle; here it
        // finishes the screen and sets MySelfInfo's id to "0".
        activity.sendBroadcast(new Intent("bd_sxb_exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("0", MySelfInfo.getInstance().getId());
    }

    @Test
    public void guestFollowTapAsksToLogIn() throws Exception {
        // setUp cleared the user, so this viewer is a guest.
        LiveReViewPlayActivity activity = open("L5", "10001");
        activity.findViewById(R.id.follow_host).performClick();
        // The login prompt is a LiveDialog, and its confirm button starts LoginActivity from this
        // screen.
        LiveDialog dialog = (LiveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.live_tourist_login_dialog),
                ((TextView) dialog.findViewById(R.id.dialog_message_info)).getText().toString());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchToMobileDataAsksToResumeAndStopStatusCloses() throws Exception {
        final LiveReViewPlayActivity activity = open("L6", "10002");
        waitFor(() -> activity.player.playState == LiveReviewPlayer.STATE_PLAYING);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Making mobile data the active network and sending CONNECTIVITY_ACTION causes the screen
        // to pause the player and show an alert.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(LiveReviewPlayer.STATE_PAUSED, activity.player.playState);

        // A refresh_video broadcast with status video_status_stop closes the screen even while
        // that alert is still showing.
        activity.sendBroadcast(new Intent("refresh_video").putExtra("status", "video_status_stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareIconOpensTheShareScreenWithTheReplay() throws Exception {
        final LiveReViewPlayActivity activity = open("L5", "10001");
        waitFor(() -> activity.player.playState == LiveReviewPlayer.STATE_PLAYING);
        // the share icon: the player's last child
        View share = ((ViewGroup) activity.player).getChildAt(3);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // clickOnItem(4) picks the fifth entry in the share list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);

        // The share screen receives from=LiveReview; once it is built from this intent it starts
        // the outgoing share, which is read back next.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("LiveReview", intent.getStringExtra("from"));
        Robolectric.buildActivity(LiveShareActivity.class, intent).setup();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("Replay L5", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the replay title, a space, and then the share URL under
        // UrlConfig.HOST_CLOUDING, which carries the live id and the host user id.
        assertTrue(text, text.startsWith("Replay L5 " + UrlConfig.HOST_CLOUDING + "Wxshare/livevideo?") && text.contains("liveId=L5&hostUserId=10001"));
    }
}
