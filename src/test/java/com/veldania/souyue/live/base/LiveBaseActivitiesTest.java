/*
 * Tests the live base activities. BaseActivity and BaseFragmentActivity both finish, and the user
 * is cleared, on the exit broadcast. RightSwipeActivity closes on a fast right fling only after
 * swipe has been allowed. LoginRouter.showLogin, called with the application context, opens login
 * from the foreground activity without FLAG_ACTIVITY_NEW_TASK after that activity returns from the
 * background.
 */
package com.veldania.souyue.live.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import logic.LoginRouter;

@RunWith(RobolectricTestRunner.class)
public class LiveBaseActivitiesTest {

    /**
     * Subclass that lets the test turn swipe on through setCanRightSwipe.
     */
    public static class SwipeActivity extends RightSwipeActivity {
        void allowSwipe() {
            setCanRightSwipe(true);
        }
    }

    @Test
    public void exitBroadcastLogsOutAndFinishesBothBases() {
        UserManager.getInstance().setUser(new Gson().fromJson("{\"userId\":7,\"userType\":\"1\"}", User.class));
        BaseActivity live = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseFragmentActivity fragments = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();

        live.sendBroadcast(new Intent("bd_sxb_exit"));
        // Idling delivers the broadcast to both open screens before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(live.isFinishing());
        assertTrue(fragments.isFinishing());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void fastRightFlingClosesOnlyWhenSwipeIsAllowed() {
        SwipeActivity activity = Robolectric.buildActivity(SwipeActivity.class).setup().get();
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);

        // Swipe starts off, so even a fling of 2000 by 100 px/s is refused and the screen stays
        // open.
        assertFalse(activity.onFling(down, down, 2000, 100));
        assertFalse(activity.isFinishing());

        activity.allowSwipe();
        // With swipe allowed, a fling of 500 by 10 is still refused, while 2000 by 100 returns
        // true and finishes the screen.
        assertFalse(activity.onFling(down, down, 500, 10));
        assertTrue(activity.onFling(down, down, 2000, 100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginOpensOverTheActivityBackFromTheBackground() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        // The screen goes through a full background round trip before login is asked for.
        screen.pause().stop().restart().start().resume();

        LoginRouter.showLogin(RuntimeEnvironment.getApplication());
        Intent login = shadowOf(screen.get()).getNextStartedActivity();
        // A zero NEW_TASK bit shows that the login was started from the resumed activity and not
        // as a new task from the application context.
        assertEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
