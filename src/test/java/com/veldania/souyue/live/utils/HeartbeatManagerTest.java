/*
 * Tests HeartbeatManager's per-run check by building its private HeartbeatTask through reflection
 * and running it directly instead of waiting for the timer. A list request supplies a live id that
 * is open. The view records each exitRoom call, and a trailing list request, answered after the
 * checks, acts as a barrier before the assertions. A second test runs a task after stop() to show
 * that a run racing a stop does not crash.
 */
package com.veldania.souyue.live.utils;

import static org.junit.Assert.assertEquals;

import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.net.LiveRequestTest;
import com.veldania.souyue.live.net.req.LiveListRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import backend.BackendServer;
import ui.HeartbeatView;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {

    @Test
    public void closedLiveExitsRoomAndOpenLiveDoesNot() throws Exception {
        BackendServer.startLocal();
        LiveRequestTest.Answer answer = new LiveRequestTest.Answer();
        // Keeps the live id of the last row returned, which the test treats as an open live.
        LiveListRequest list = new LiveListRequest(0, 1008, answer);
        String openLive = null;
        for (BaseDelegatedMod row : ((BaseLiveListData) answer.await(list, true).getData()).getLiveList()) {
            openLive = ((LiveListInfo) row).getLiveId();
        }

        // Stops the current manager before the test gets one bound to its own view.
        HeartbeatManager.getInstance(RuntimeEnvironment.getApplication(), null).stop();
        final List<Boolean> exits = new ArrayList<Boolean>();
        HeartbeatManager manager = HeartbeatManager.getInstance(RuntimeEnvironment.getApplication(), new HeartbeatView() {
            @Override
            public void exitRoom(boolean invoke) {
                exits.add(invoke);
            }

            @Override
            public String getGroupId() {
                return "group";
            }
        });
        manager.resume();
        // requests go out and come back in order: both checks are answered before the last list
        CurLiveInfo.setLiveId(openLive);
        // Runs one heartbeat by hand while the current live is the open one.
        newTask(manager).run();
        // Switches to a live that the test expects to be closed.
        CurLiveInfo.setLiveId("L12");
        newTask(manager).run();
        answer = new LiveRequestTest.Answer();
        // Only waited on as a barrier, so the heartbeat answers have already been handled.
        answer.await(new LiveListRequest(0, 1009, answer), true);
        manager.stop();
        // Only the closed live causes an exit, passing true.
        assertEquals(1, exits.size());
        assertEquals(Boolean.TRUE, exits.get(0));
    }

    @Test
    public void stopDuringARunEndsItWithoutACrash() throws Exception {
        HeartbeatManager.getInstance(RuntimeEnvironment.getApplication(), null).stop();
        HeartbeatManager manager = HeartbeatManager.getInstance(RuntimeEnvironment.getApplication(), new HeartbeatView() {
            @Override
            public void exitRoom(boolean invoke) {
            }

            @Override
            public String getGroupId() {
                return "group";
            }
        });
        manager.resume();
        TimerTask run = newTask(manager);
        // the UI thread's stop() lands while the timer thread is in this run
        manager.stop();
        // Running the task after stop() must return without throwing.
        run.run();
    }

    private static TimerTask newTask(HeartbeatManager manager) throws Exception {
        // HeartbeatTask is an inner class, so its constructor takes the owning manager as its
        // parameter.
        Constructor<?> task = Class.forName(HeartbeatManager.class.getName() + "$HeartbeatTask")
                .getDeclaredConstructor(HeartbeatManager.class);
        task.setAccessible(true);
        return (TimerTask) task.newInstance(manager);
    }
}
