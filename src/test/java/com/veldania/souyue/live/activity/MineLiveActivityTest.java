/*
 * Checks the rows of the user's live centre screen. Before each test the user signs in as demo
 * through AppDataLayerTest.signIn against a local backend. The earnings row opens a web page whose
 * URL carries the user's op id, open id, user id, token and version as query parameters. The
 * recharge and replay rows open their own screens, and MySelfInfo then holds user id 10001.
 */
package com.veldania.souyue.live.activity;

import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.RechargeActivity;
import com.veldania.souyue.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineLiveActivityTest {

    private MineLiveActivity activity;

    @Before
    public void open() throws Exception {
        BackendServer.startLocal();
        signIn("demo", "123456");
        activity = Robolectric.buildActivity(MineLiveActivity.class).setup().get();
    }

    @Test
    public void earningsRowOpensEarningsPageWithUsersParameters() {
        activity.findViewById(R.id.rl_live_earnings).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("source_url");
        // The prefix check also fixes where the op id and open id sit, right after the earnings
        // address.
        assertTrue(url, url.startsWith(UrlConfig.HOST_SOUYUE_COINS_EARNINGS + "?opId=op10001&openId=open10001&"));
        // Each parameter is matched together with its surrounding & signs, so a longer value such
        // as userId=100010 would not pass.
        assertTrue(url, url.contains("&userId=10001&") && url.contains("&token=" + UserManager.getInstance().getToken() + "&")
                && url.contains("&version=1.0&"));
    }

    @Test
    public void rechargeAndReplayRowsOpenTheirScreens() {
        activity.findViewById(R.id.rl_syb).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_live_review).performClick();
        assertEquals(LiveReviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10001", MySelfInfo.getInstance().getId());
    }
}
