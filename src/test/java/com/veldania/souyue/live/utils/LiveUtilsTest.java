/*
 * Robolectric tests for three live-module helpers: a shared timer that calls each registered
 * listener with its data, a front-camera check driven by Build.MANUFACTURER and Build.MODEL, and a
 * styler that sets a header's background colour.
 */
package com.veldania.souyue.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveUtilsTest {

    @Test
    public void timerTicksRegisteredListenerUntilLastOneLeaves() {
        final List<String> ticks = new ArrayList<String>();
        TimerManager.TimerListener<String> listener = new TimerManager.TimerListener<String>("row") {
            @Override
            public void onTick(long curTime, String data) {
                ticks.add(data);
            }
        };
        TimerManager.getInstance().register("row", listener);
        // idleFor runs the main looper's work that falls due within three simulated seconds; at
        // least three ticks must arrive, and the first must carry the string given to the
        // listener's constructor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ticks.size() >= 3);
        assertEquals("row", ticks.get(0));

        TimerManager.getInstance().unregister(listener);
        // Counted after unregistering the only listener, so any tick in the next three simulated
        // seconds would show up as growth.
        int count = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(count, ticks.size());
    }

    @Test
    public void frontCameraTurnoverMatchesManufacturerAndModel() {
        ShadowBuild.setManufacturer("LGE");
        ShadowBuild.setModel("Nexus 5");
        assertFalse(FrontCameraUtils.needsTurnover(RuntimeEnvironment.getApplication()));
        // Same manufacturer, two models with opposite answers: the check tells "Nexus 5" apart
        // from "Nexus 5X".
        ShadowBuild.setModel("Nexus 5X");
        assertTrue(FrontCameraUtils.needsTurnover(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void headerTakesConfiguredColourWhenNoBackgroundImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout header = new FrameLayout(activity);
        TitleBarStyler.applyHeaderStyle(activity, header);
        // The cast needs a ColorDrawable background, with opaque 0xFFD33A3A as its colour.
        assertEquals(0xFFD33A3A, ((ColorDrawable) header.getBackground()).getColor());
    }
}
