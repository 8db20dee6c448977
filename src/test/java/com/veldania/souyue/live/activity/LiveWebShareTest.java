/*
 * Holds helpers shared with other live tests, together with tests of the forecast page and the
 * share screen, against a local backend started once for the class. Sibling test classes import
 * logIn and waitFor. goLive and assertRoom are public so that other tests can run the
 * publish-then-enter-room path. openWeb launches the forecast page from a bare activity, with a
 * start time set relative to now. The tests cover the reminder toggle broadcast, the countdown, a
 * host starting the forecast live, and two share channels.
 */
package com.veldania.souyue.live.activity;

import static com.veldania.souyue.bases.AppDataLayerTest.await;
import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveRequestTest;
import com.veldania.souyue.live.net.req.ForecastLiveReq;
import com.veldania.souyue.live.net.resp.LiveRowResp;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveWebShareTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.startLocal();
    }

    static void logIn(String userId) {
        // Builds a User from JSON with the given id and userType "1". The id goes into the JSON
        // unquoted, so it must be numeric. null clears the user.
        UserManager.getInstance().setUser(userId == null ? null
                : new Gson().fromJson("{\"userId\":" + userId + ",\"userType\":\"1\"}", User.class));
        // MySelfInfo gets the same id, so the live code and UserManager agree on who is signed in;
        // with null the id is null.
        MySelfInfo.getInstance().setId(userId);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms and then idles the main looper so that posted callbacks run;
        // after at most 400 rounds the assertion fails the test if the condition is still false.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types the title (when given) on the publish screen the intent opens and starts; answers the screen it opened. */
    public static Intent goLive(Intent publishScreen, String title) {
        // The intent is expected to open PublishLiveActivity, as the returned intent comes from
        // that screen.
        PublishLiveActivity publish = Robolectric.buildActivity(PublishLiveActivity.class, publishScreen).setup().get();
        if (title != null) {
            ((TextView) publish.findViewById(R.id.publish_title)).setText(title);
        }
        publish.findViewById(R.id.publish_start).performClick();
        // AppDataLayerTest.await blocks until the publish screen finishes, and only then is the
        // room intent it started read back.
        await(publish::isFinishing);
        return shadowOf(publish).getNextStartedActivity();
    }

    /** The live room of the host was opened, as host or as a viewer. */
    public static void assertRoom(Intent room, String hostId, boolean asHost) {
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(hostId, CurLiveInfo.getHostID());
        // AccountUtil.isHost must match asHost, so a viewer entering their own live, or a host
        // entering as a viewer, fails here.
        assertEquals(asHost, AccountUtil.isHost());
    }

    private static Intent started() {
        // Reads intents through the application's shadow, so it works even when no activity object
        // is at hand, for example when the share screen starts login during setup.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the forecast page the way the live list does, from an activity. */
    private static LiveWebActivity openWeb(long startsIn, boolean host) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // startsIn is in milliseconds from now. The forecast id 501 comes back in the reminder
        // broadcast, and the last argument is passed as false.
        LiveWebActivity.start(list, "about:blank", System.currentTimeMillis() + startsIn, "Coming soon", host, "501", false);
        return Robolectric.buildActivity(LiveWebActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reminderToggleBroadcastsOnThenOff() throws Exception {
        logIn("10002");
        final List<Integer> states = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                assertEquals("501", intent.getStringExtra("id"));
                // -1 marks a missing state extra; the two taps are expected to record 1 and then
                // 0.
                states.add(intent.getIntExtra("state", -1));
            }
        }, new IntentFilter("ACTION_CHANGE_STATE"));
        // 86400000 ms is one day, which keeps the forecast in the future for the whole test.
        LiveWebActivity web = openWeb(86400000L, false);
        TextView button = (TextView) web.findViewById(R.id.fore_btn);

        web.findViewById(R.id.fore_btn_content).performClick();
        waitFor(() -> states.size() == 1);
        assertEquals("已预约", button.getText().toString());
        web.findViewById(R.id.fore_btn_content).performClick();
        waitFor(() -> states.size() == 2);
        assertEquals("[1, 0]", states.toString());
        assertEquals("预约", button.getText().toString());
    }

    @Test
    public void countdownHidesWhenTheLiveIsDue() {
        // 90500 ms is 1 min 30.5 s ahead, so after the first idle the countdown reads 00:01:2x or
        // 00:01:3x, depending on how long setup took.
        LiveWebActivity web = openWeb(90500L, true);
        shadowOf(Looper.getMainLooper()).idle();
        String left = ((TextView) web.findViewById(R.id.forecast_countdown)).getText().toString();
        assertTrue(left, left.matches("00:01:[23]\\d"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.start_live).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 s about 30 s remain, and the counter is still shown.
        assertEquals(View.VISIBLE, web.findViewById(R.id.counter_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // 31 s more passes the start time, and the counter layout is hidden.
        assertEquals(View.GONE, web.findViewById(R.id.counter_layout).getVisibility());
    }

    @Test
    public void hostStartsTheForecastLiveFromItsPageAndEntersTheRoomAsHost() throws Exception {
        // Signed in as yun, the user who is host 10004 in assertRoom below.
        signIn("yun", "yun123");
        LiveWebActivity web = openWeb(86400000L, true);
        web.findViewById(R.id.start_live).performClick();
        // The confirm button of the dialog that start_live opened leads to the publish screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        // A null title leaves the publish screen's title unchanged, and the room still receives
        // the forecast title Coming soon.
        Intent room = goLive(shadowOf(web).getNextStartedActivity(), null);
        assertRoom(room, "10004", true);
        assertEquals("Coming soon", room.getStringExtra("title"));
        LiveRequestTest.Answer forecastLive = new LiveRequestTest.Answer();
        // Fetching forecast 501 again returns the live id that CurLiveInfo now holds, so the new
        // live is tied to the forecast.
        assertEquals(CurLiveInfo.getLiveId(), ((LiveRowResp) forecastLive.await(new ForecastLiveReq(1102, forecastLive, "501"), true)
                .getData()).getLive().getLiveId());
    }

    private static Intent share(int channel) {
        // Builds the share screen's intent for live L1, host 10001, room 5001 and the given
        // channel number.
        return new Intent(RuntimeEnvironment.getApplication(), LiveShareActivity.class).putExtra("shareChannelId", channel)
                .putExtra("from", "Live").putExtra("liveTitle", "Live 1").putExtra("liveId", "L1")
                .putExtra("hostId", "10001").putExtra("avroomId", 5001).putExtra("livehostname", "Lin");
    }

    @Test
    public void imShareLoggedOutGoesToLogin() {
        logIn(null);
        // Channel 0 with no user starts LoginActivity and finishes the share screen during setup.
        LiveShareActivity activity = Robolectric.buildActivity(LiveShareActivity.class, share(0)).setup().get();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatGetsTheLivesShareUrl() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm in the shadow package manager lets channel 2
        // find WeChat installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Robolectric.buildActivity(LiveShareActivity.class, share(2)).setup();

        Intent sent = started();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the SDK request from the sent extras. The scene is the chat session,
        // and the page URL carries the live id, the host id and this app's package name.
        req.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Live 1", req.message.title);
        assertEquals(UrlConfig.HOST_CLOUDING + "Wxshare/livevideo?liveId=L1&hostUserId=10001&pfAppName=" + app.getPackageName(),
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
