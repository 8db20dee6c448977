package com.veldania.souyue.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRowsTest {

    @Test
    public void screenMonitorPassesOnlyScreenOffToItsListener() {
        Application app = RuntimeEnvironment.getApplication();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screenOffs[0]);

        monitor.unregister();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screenOffs[0]);
    }
}
