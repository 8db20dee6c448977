/*
 * Robolectric tests of the live room. Each test opens LiveActivity through launchLiveWithInfo, the
 * way the live list does, and checks what a viewer or host sees as requests, group messages and
 * broadcasts arrive. A BackendServer used only by this class answers the requests: its address
 * replaces the souyue.server property for the run, and the old value is put back afterwards. setUp
 * resets the shared singletons (the AV room, the heartbeat and the bound gift service), and
 * tearDown destroys the room held in the room field, so every test must call open. Some tests send
 * their own requests through LiveRequestTest.Answer and rely on the server answering requests in
 * order.
 */
package com.veldania.souyue.live.activity;

import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static com.veldania.souyue.live.activity.LiveWebShareTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.av.TIMAvManager;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.LiveRequestTest;
import com.veldania.souyue.live.net.req.RoomInfoReq;
import com.veldania.souyue.live.net.req.StartLiveReq;
import com.veldania.souyue.live.net.req.StatusRequest;
import com.veldania.souyue.live.net.req.UserInfoReq;
import com.veldania.souyue.live.net.req.ViewerListReq;
import com.veldania.souyue.live.net.resp.LiveRowResp;
import com.veldania.souyue.live.net.resp.LiveStatusResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.service.LiveGiftAndVideoParamServices;
import com.veldania.souyue.live.utils.HeartbeatManager;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.module.User;
import com.veldania.souyue.payment.activity.RechargeActivity;
import com.veldania.souyue.utils.UserManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TimerTask;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private static BackendServer server;
    /**
     * The souyue.server value from before this class ran, or null if there was none; stopServer
     * restores it.
     */
    private static String sharedServer;
    /**
     * The room opened most recently by open. tearDown destroys it, so tests that open several
     * rooms destroy the earlier ones themselves.
     */
    private ActivityController<LiveActivity> room;

    /** A server of these tests' own: they end lives. */
    @BeforeClass
    public static void startServer() throws Exception {
        sharedServer = System.getProperty("souyue.server");
        server = new BackendServer(0);
        // start returns the server address, which replaces any shared server while these tests
        // run.
        System.setProperty("souyue.server", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (sharedServer == null) {
            System.clearProperty("souyue.server");
        } else {
            System.setProperty("souyue.server", sharedServer);
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // These singletons outlive a test, so the AV room is left and the heartbeat stopped before
        // each test.
        TIMAvManager.getInstance().exitRoom();
        HeartbeatManager.getInstance(app, null).stop();
        // The gift service is set up directly and its binder registered, so when the room binds to
        // the service it gets this instance.
        LiveGiftAndVideoParamServices service = Robolectric.setupService(LiveGiftAndVideoParamServices.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LiveGiftAndVideoParamServices.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        room.pause().stop().destroy();
    }

    private static void logIn(String userId) {
        UserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":" + userId + ",\"userType\":\"1\"}", User.class));
        // The same id goes to both UserManager and MySelfInfo, so the room sees one user
        // everywhere.
        MySelfInfo.getInstance().setId(userId);
    }

    /** Opens the room as the live list does. */
    private LiveActivity open(String hostId, int roomNum, String liveId) {
        // A plain activity launches the room; the intent it records is then used to build and set
        // up LiveActivity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.launchLiveWithInfo(list, 0, false, hostId, "Host", "", roomNum, 0, "", "", liveId);
        room = Robolectric.buildActivity(LiveActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        return room.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String chat(LiveActivity activity) {
        StringBuilder chat = new StringBuilder();
        for (int i = 0; i < activity.chatAdapter.getCount(); i++) {
            // Each chat row from the adapter is a TextView; every row ends with a newline, so
            // tests can match the chat's ending.
            chat.append(((TextView) activity.chatAdapter.getView(i, null, null)).getText()).append('\n');
        }
        return chat.toString();
    }

    private static String toastText(String viewId) {
        View view = ShadowToast.getLatestToast().getView();
        // The id is looked up by name in the app package because different toasts use toast_msg or
        // toast_tv.
        return ((TextView) view.findViewById(view.getResources().getIdentifier(viewId, "id", "com.veldania.souyue"))).getText().toString();
    }

    /** The gift panel's row: the gifts (Rose 1, Cake 10, Car 100 coins), then the coin count. */
    private static ViewGroup gifts(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gift_market_item_layout)).getChildAt(0);
    }

    private static String get(String path) throws Exception {
        // The \A delimiter makes the Scanner return the whole response body in a single next call.
        return new Scanner(new URL(System.getProperty("souyue.server") + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The end screen was opened; it is closed again (one is open at a time). */
    private static void assertEndScreenOpened(Activity activity) {
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
        Robolectric.buildActivity(LiveEndActivity.class, end).create().destroy();
    }

    @Test
    public void viewerSeesTitleCountAndViewers() throws Exception {
        LiveRequestTest.Answer other = new LiveRequestTest.Answer();
        // Another viewer, 20003, enters room 5001 through a request of its own. The test awaits it
        // so that viewer is on the server before this one opens the room.
        RoomInfoReq enter = new RoomInfoReq(1005, other);
        enter.setParams("L1", "20003", 5001);
        other.await(enter, true);

        logIn("20002");
        final LiveActivity activity = open("10001", 5001, "L1");
        // Two members: this viewer and the other one.
        waitFor(() -> activity.memberAdapter.getCount() == 2);
        assertEquals("Live 1", text(activity, R.id.live_title));
        // ten before, the other viewer and this one
        assertEquals("12", text(activity, R.id.heart_counts));
        assertEquals("20002", activity.memberAdapter.getItem(0).getUserId());
        assertEquals("20003", activity.memberAdapter.getItem(1).getUserId());
    }

    @Test
    public void viewerSeesAMemberComeChatAndGoAndOnlyTheFirstHeartIsAnnounced() throws Exception {
        logIn("20006");
        final LiveActivity activity = open("10003", 5003, "L3");
        waitFor(() -> activity.memberAdapter.getCount() == 1);
        // the room's own viewer list (sent before, on the same request thread) is in before the other member acts
        LiveRequestTest.Answer listed = new LiveRequestTest.Answer();
        ViewerListReq list = new ViewerListReq(10016, listed);
        list.setParams("L3", "10003", 5003, "");
        listed.await(list, true);
        Bundle other = new Bundle();
        other.putString("id", "20007");
        other.putString("name", "Zed");
        other.putString("text", "hi");
        // Messages from member 20007: after the first two the member list holds two entries, and
        // after the third it is back to one.
        TIMAvManager.getInstance().sendGroupMessage("5003", 1, other);
        TIMAvManager.getInstance().sendGroupMessage("5003", 0, other);
        waitFor(() -> activity.memberAdapter.getCount() == 2);
        TIMAvManager.getInstance().sendGroupMessage("5003", 2, other);
        // Two heart taps, but the chat must end with a single heart line after the member's join
        // and chat lines.
        activity.findViewById(R.id.send_heart).performClick();
        activity.findViewById(R.id.send_heart).performClick();
        waitFor(() -> chat(activity).endsWith("Zed: joined the live\nZed: hi\nGuest: sent a heart \u2665\n"));
        assertEquals(1, activity.memberAdapter.getCount());
    }

    @Test
    public void kickOutClosesTheRoomAndAsksToLogIn() throws Exception {
        logIn("20008");
        LiveActivity activity = open("10001", 5001, "L1");
        // Idling the looper delivers the kick-out broadcast, which must close the room and open
        // login.
        activity.sendBroadcast(new Intent("com.veldania.im.souyuekickedout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.live_souyue_count_out), toastText("toast_msg"));
    }

    @Test
    public void deletedLiveToastsAndClosesWithoutEndScreen() throws Exception {
        logIn("20004");
        final LiveActivity activity = open("10004", 5012, "L12");
        // The server answers L12 as a deleted live; waitFor polls until the room closes itself.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.live_end_tips_delete), toastText("toast_tv"));
        // No activity is started, so a deleted live skips the end screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roomInfoWithoutRecordClosesTheRoomAsEnded() {
        logIn("20010");
        LiveActivity activity = open("10001", 5005, "L5");
        // Room info holding only a host and no live record is passed straight to the success
        // callback, as the server's reply would be.
        activity.onRequestSuccess(new LiveResponse(1005, new RoomInfoReq(1005, activity).parse("{\"host\":{\"nickname\":\"Host\"}}")));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.live_end_tips), toastText("toast_tv"));
        assertEndScreenOpened(activity);
    }

    @Test
    public void hostExitConfirmEndsTheLiveAndOpensEndScreen() throws Exception {
        logIn("10002");
        LiveActivity activity = open("10002", 5002, "L2");
        // The host's back button asks for confirmation in a LiveDialog, and confirming ends the
        // live.
        activity.findViewById(R.id.btn_back).performClick();
        LiveDialog dialog = (LiveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEndScreenOpened(activity);

        // requests are answered in order: the end came first
        LiveRequestTest.Answer answer = new LiveRequestTest.Answer();
        StatusRequest status = new StatusRequest(1001, answer);
        status.setParams("L2", "10002", 5002, "5002");
        // Status 101 for L2 shows that the server recorded the end.
        assertEquals(101, ((LiveStatusResp) answer.await(status, true).getData()).getStatus());
    }

    @Test
    public void heartbeatStatus101EndsTheLive() throws Exception {
        logIn("10004");
        final LiveActivity activity = open("10004", 5004, "L4");
        // The nested HeartbeatTask is looked up by name and its constructor made accessible. One
        // instance is then run directly, as a single heartbeat tick.
        Constructor<?> task = Class.forName(HeartbeatManager.class.getName() + "$HeartbeatTask")
                .getDeclaredConstructor(HeartbeatManager.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(HeartbeatManager.getInstance(activity, null))).run();
        waitFor(activity::isFinishing);
        assertEndScreenOpened(activity);
    }

    @Test
    public void viewerGiftsAreChargedOnTheServerAndShowAtOnceInTheHostRoomInFront() throws Exception {
        List<Bundle> sent = new ArrayList<Bundle>();
        // Collects the bundles of messages with what 11 that reach host 10001 in group 5001; they
        // are replayed into the host's room later.
        Handler.Callback host = msg -> msg.what == 11 && sent.add((Bundle) msg.obj);
        TIMAvManager.getInstance().joinGroup("5001", "10001", host);
        signIn("tao", "tao123");
        LiveActivity viewer = open("10001", 5001, "L1");
        // The panel starts at Coins 20.0. Rose (1) plus Cake (10) costs 11, leaving a balance of
        // 9.00 and a charm count of 11 on the server.
        waitFor(() -> "Coins 20.0".equals(((TextView) gifts(viewer).getChildAt(3)).getText().toString()));
        // Each round opens the gift panel, taps gift i and waits until its message reaches the
        // host, so the gifts are sent one at a time.
        for (int i = 0; i < 2; i++) {
            viewer.findViewById(R.id.btn_gift).performClick();
            gifts(viewer).getChildAt(i).performClick();
            // A final copy of the round number, because the lambda below can only capture an
            // effectively final value.
            int count = i + 1;
            waitFor(() -> sent.size() == count);
        }
        TIMAvManager.getInstance().quitGroup("5001", host);
        assertTrue(get("user/info?token=" + UserManager.getInstance().getToken()).contains("\"balance\":\"9.00\""));
        assertTrue(get("live/room?liveId=L1").contains("\"charmCount\":11"));
        // The viewer's room is destroyed here; tearDown later destroys the host room that open
        // stores next.
        room.pause().stop().destroy();

        signIn("demo", "123456");
        LiveActivity hostRoom = open("10001", 5001, "L1");
        shadowOf(Looper.getMainLooper()).idle();
        // Replaying the recorded bundles into the host's room must show both gift rows, in the
        // order they were sent.
        for (Bundle gift : sent) {
            TIMAvManager.getInstance().sendGroupMessage("5001", 11, gift);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) hostRoom.findViewById(R.id.liveGiftLayout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Tao sent 1 \u00d7 Rose", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Tao sent 1 \u00d7 Cake", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void tooFewCoinsOpenRechargeWhoseNewCountReachesThePanel() throws Exception {
        signIn("lin", "abcdef");
        LiveActivity viewer = open("10001", 5001, "L1");
        TextView coins = (TextView) gifts(viewer).getChildAt(3);
        // lin starts with no coins, so tapping the Rose opens recharge instead of sending.
        waitFor(() -> "Coins 0.0".equals(coins.getText().toString()));
        viewer.findViewById(R.id.btn_gift).performClick();
        gifts(viewer).getChildAt(0).performClick();
        Intent opened = shadowOf(viewer).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<RechargeActivity> recharge = Robolectric.buildActivity(RechargeActivity.class, opened).setup();
        // Waits until the recharge screen has set an OK result before the payment is made.
        waitFor(() -> shadowOf(recharge.get()).getResultCode() == Activity.RESULT_OK);
        // Creates a 10-coin recharge order on the server, then verifies it by sending the order
        // body back with a success field appended.
        String order = get("pay/ali/order?is_recharge=1&total_fee=10&token=" + UserManager.getInstance().getToken());
        String body = JsonParser.parseString(order).getAsJsonObject().get("body").getAsString();
        get("pay/verify?result=" + URLEncoder.encode(body + "&success=\"true\"", "UTF-8"));
        // After pause and resume, the screen's result must carry sybCount 10.
        recharge.pause().resume();
        waitFor(() -> shadowOf(recharge.get()).getResultIntent().getFloatExtra("sybCount", 0) == 10f);
        // The recharge result is handed to the viewer directly, and the panel must show the new
        // count at once.
        shadowOf(viewer).receiveResult(opened, Activity.RESULT_OK, shadowOf(recharge.get()).getResultIntent());
        assertEquals("Coins 10.0", coins.getText().toString());
    }

    @Test
    public void headFollowIsTheHostButtonsFollowAndShowsTheFollowTaken() throws Exception {
        // a live of its own: no other test counts its viewers
        signIn("lin", "abcdef");
        LiveRequestTest.Answer started = new LiveRequestTest.Answer();
        StartLiveReq start = new StartLiveReq(1, started);
        // Starting a live on the server for host 10002 gives a fresh live id and room number.
        start.setParams("10002", "Follow me", "");
        LiveListInfo live = ((LiveRowResp) started.await(start, true).getData()).getLive();
        String liveId = live.getLiveId();
        int roomNum = live.getLiveRoom().getRoomId();
        String group = "" + roomNum;
        // For the first signed-in user, the follow button in the room's head is hidden.
        assertEquals(View.GONE, open("10002", roomNum, liveId).findViewById(R.id.tv_live_follow).getVisibility());
        room.pause().stop().destroy();

        List<Integer> seen = new ArrayList<Integer>();
        // Records the what code of every message member 20009 receives in the group, so later
        // checks can tell whether code 8 arrived.
        Handler.Callback other = msg -> seen.add(msg.what);
        TIMAvManager.getInstance().joinGroup(group, "20009", other);
        signIn("yun", "yun123");
        LiveActivity silenced = open("10002", roomNum, liveId);
        Bundle hello = new Bundle();
        hello.putString("id", "20009");
        hello.putString("name", "Zed");
        hello.putString("text", "hi");
        // said until the viewer, in the room's chat once the room is entered, hears it
        waitFor(() -> {
            TIMAvManager.getInstance().sendGroupMessage(group, 0, hello);
            return chat(silenced).contains("Zed: hi");
        });
        Bundle silence = new Bundle();
        silence.putString("id", "10002");
        silence.putString("text", "10004");
        // After the message with what 14 naming 10004, the follow tap must leave isFollow at 0 and
        // send no code 8 to the group.
        TIMAvManager.getInstance().sendGroupMessage(group, 14, silence);
        shadowOf(Looper.getMainLooper()).idle();
        silenced.findViewById(R.id.tv_live_follow).performClick();
        // asked after anything the tap sent: requests are answered in order
        LiveRequestTest.Answer answer = new LiveRequestTest.Answer();
        UserInfoReq info = new UserInfoReq(10019, answer);
        info.setParams("10004", "10002");
        assertEquals(0, ((LiveUserInfoResp) answer.await(info, true).getData()).getIsFollow());
        assertFalse(seen.contains(8));
        room.pause().stop().destroy();

        // Reopened as the same user, a tap now follows: the label changes and code 8 reaches the
        // other member.
        LiveActivity viewer = open("10002", roomNum, liveId);
        viewer.findViewById(R.id.tv_live_follow).performClick();
        waitFor(() -> "Followed".equals(text(viewer, R.id.tv_live_follow)));
        assertTrue(seen.contains(8));
        room.pause().stop().destroy();

        LiveActivity again = open("10002", roomNum, liveId);
        // A third opening reads the follow from the server: the label shows Followed and the
        // button is disabled.
        waitFor(() -> "Followed".equals(text(again, R.id.tv_live_follow)));
        assertFalse(again.findViewById(R.id.tv_live_follow).isEnabled());
        // Leaves the group so its callback gets nothing from later tests.
        TIMAvManager.getInstance().quitGroup(group, other);
    }
}
