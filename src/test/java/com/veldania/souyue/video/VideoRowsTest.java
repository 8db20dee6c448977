/*
 * Exercises the video list: a row that starts playback through a shared list manager and player,
 * the module-data request that turns a server answer into five slots, and a wrapper that forwards
 * only screen-off broadcasts. The row test runs on Robolectric's media player shadow, so only
 * sources registered with it can be opened. The request test talks to the local backend and pumps
 * the main looper while it waits for the listener. The screen test sends real broadcasts through
 * the application and counts callbacks before and after unregistering.
 */
package com.veldania.souyue.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.FootItemBean;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import network.Request;
import network.RequestListener;
import network.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class VideoRowsTest {

    private static final String CLIP = "http://localhost/video/1.mp4";

    @Test
    public void tapPlaysTheRowOnlyWhenItAcceptsAndMarksTheManagerAtItsPosition() {
        // Registers a 30000 ms clip with no preparation delay for CLIP; the broken row's URL gets
        // no MediaInfo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // Gson's lenient parsing accepts the unquoted keys and single quotes here; the keys must
        // match the bean's field names exactly as spelled.
        SigleBigImgBean clip = gson.fromJson("{title:'Clip',titleIcon:'HOT',phoneImageUrl:'" + CLIP + "',duation:'00:30'}", SigleBigImgBean.class);
        SigleBigImgBean broken = gson.fromJson("{title:'Broken',phoneImageUrl:'http://localhost/none.mp4'}", SigleBigImgBean.class);
        // The adapter's order fixes positions: broken is 0 and clip is 1, which is why the first
        // row binds position 1.
        VideoListManager manager = new VideoListManager(new ArrayAdapter<SigleBigImgBean>(activity, 0, Arrays.asList(broken, clip)));

        VideoBiliItem row = new VideoBiliItem(activity, 0, 0, manager);
        View view = row.createView();
        row.bindData(1);
        // Expected width is the screen width minus 20dp rounded to pixels; on Robolectric's
        // default 320-pixel, density-1 screen that is 320 - (int) 20.5 = 300.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - (int) (20 * activity.getResources().getDisplayMetrics().density + 0.5f),
                view.findViewById(R.id.videolayout).getLayoutParams().width);
        view.findViewById(R.id.zs_video_play).performClick();
        // Drains work the click posted to the main looper before the manager's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPlaying());
        assertEquals(1, manager.getPlayingPosition());
        assertTrue(row.isPlaying());

        // With no network another row refuses to play and the first plays on.
        VideoBiliItem brokenRow = new VideoBiliItem(activity, 0, 0, manager);
        View brokenView = brokenRow.createView();
        brokenRow.bindData(0);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later; setting null makes getActiveNetworkInfo
        // report no network.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        brokenView.findViewById(R.id.zs_video_play).performClick();
        // The refused row keeps its play button, and the shared player still holds CLIP at manager
        // position 1.
        assertEquals(View.VISIBLE, brokenView.findViewById(R.id.zs_video_play).getVisibility());
        assertEquals(CLIP, PlayerHolder.getInstance(activity).currentSource);
        assertEquals(1, manager.getPlayingPosition());

        // A source the player cannot open stops that row and leaves the manager with nothing playing.
        shadowOf(network).setActiveNetworkInfo(connected);
        // This click gets past the network check, but its URL has no MediaInfo; -1 is the
        // manager's position when nothing plays, and the first row's button showing again means it
        // was stopped as well.
        brokenView.findViewById(R.id.zs_video_play).performClick();
        assertFalse(manager.isPlaying());
        assertEquals(-1, manager.getPlayingPosition());
        assertEquals(View.VISIBLE, view.findViewById(R.id.zs_video_play).getVisibility());
    }

    @Test
    public void moduleAnswerGivesFocusTopNewsShortUrlAndFooterInThatOrder() throws Exception {
        BackendServer.startLocal();
        // A one-element array lets the anonymous listener hand the response back to the polling
        // loop below.
        final Object[] answer = {null};
        ModuleDataRequest request = new ModuleDataRequest(1, new RequestListener() {
            @Override
            public void onRequestSuccess(Request request) {
                answer[0] = request.getResponse();
            }
        });
        request.setModuleParams("clips", "srp1");
        RequestManager.getInstance().addRequest(request);
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper on each round
        // so callbacks posted there can run.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> slots = (List<?>) answer[0];
        // Sizes 1, 1 and 8 match what AppEndpoints.moduleData returns for a first page: one focus
        // item, one top item and eight news items.
        assertEquals(5, slots.size());
        assertEquals(1, ((List<?>) slots.get(0)).size());
        assertEquals(1, ((List<?>) slots.get(1)).size());
        assertEquals(8, ((List<?>) slots.get(2)).size());
        assertTrue(((List<?>) slots.get(2)).get(0) instanceof VideoAboutResult);
        // The fourth slot is compared with the literal string "shortUrl", not with a link.
        assertEquals("shortUrl", slots.get(3));
        assertTrue(slots.get(4) instanceof FootItemBean);
    }

    @Test
    public void screenMonitorPassesOnlyScreenOffToItsListener() {
        Application app = RuntimeEnvironment.getApplication();
        // An array so the anonymous listener can count; only ACTION_SCREEN_OFF may add to it.
        final int[] screenOffs = {0};
        ScreenStateMonitor monitor = new ScreenStateMonitor(app);
        monitor.setListener(new ScreenStateMonitor.ScreenOffListener() {
            @Override
            public void onScreenOff() {
                screenOffs[0]++;
            }
        });
        monitor.register();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Robolectric delivers the three broadcasts on the main looper, so nothing reaches the
        // listener until this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screenOffs[0]);

        monitor.unregister();
        // After unregister the same broadcast must leave the count at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screenOffs[0]);
    }
}
