/*
 * Drives the app's network and login layers against a local backend that is started once for the
 * class. Real login screens are filled in and clicked, and requests go through the shared
 * RequestManager. Every wait idles the main looper so that posted callbacks run. signIn is also
 * used by the detail page tests.
 */
package com.veldania.souyue.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.UserManager;

import backend.BackendServer;
import login.LoginChecker;
import network.BaseRequest;
import network.Request;
import network.RequestManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppDataLayerTest {

    /** A screen on the swipe base that records the request callbacks it is given. */
    public static class PayScreen extends RightSwipeActivity {
        /**
         * Records callbacks in arrival order, such as "success 7" then "finished 7"; tests compare
         * the whole list as one string.
         */
        final List<String> calls = new ArrayList<String>();
        final List<Request> answered = new ArrayList<Request>();

        @Override
        public void onRequestSuccess(Request request) {
            calls.add("success " + request.getRequestId());
            answered.add(request);
        }

        @Override
        public void onRequestError(Request request) {
            calls.add("error " + request.getRequestId());
        }

        @Override
        public void onRequestFinished(Request request) {
            calls.add("finished " + request.getRequestId());
        }

        /**
         * Builds an anonymous POST on the given path and waits for two more callbacks (a success
         * or error, then finished) before returning the parsed answer. Params alternate name and
         * value, so ("token", t) adds one field.
         */
        JsonResponse send(int id, final String path, String... params) {
            BaseRequest request = new BaseRequest(id, this) {
                @Override
                public int getMethod() {
                    return POST;
                }

                @Override
                public String getUrl() {
                    return baseUrl + path;
                }
            };
            for (int i = 0; i < params.length; i += 2) {
                request.addParam(params[i], params[i + 1]);
            }
            RequestManager.getInstance().addRequest(request);
            final int before = calls.size();
            await(() -> calls.size() >= before + 2);
            return (JsonResponse) request.getResponse();
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.startLocal();
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so queued callbacks run, then
     * sleeps 10 ms; if the condition never held, the final assert fails with "timed out".
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs in through the login screen and waits until the user is set. */
    public static void signIn(String name, String password) {
        // Clearing the user first makes isLoggedIn false, so the wait ends on this login and not
        // on an earlier one.
        UserManager.getInstance().setUser(null);
        logIn(name, password);
        await(LoginChecker::isLoggedIn);
    }

    /**
     * Returns the screen so callers can check its result; it does not wait for the answer.
     */
    private static LoginActivity logIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    /**
     * A wrong password shows the error toast and leaves no user. The right one finishes the screen
     * with RESULT_OK and sets user id 10001.
     */
    @Test
    public void loginScreenSetsTheUserOnlyForTheRightPassword() {
        UserManager.getInstance().setUser(null);
        assertFalse(LoginChecker.isLoggedIn());

        logIn("demo", "wrong");
        // The toast is awaited because the login answer arrives asynchronously.
        await(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(com.veldania.souyue.live.R.id.toast_tv);
        assertEquals("wrong user name or password", message.getText().toString());
        assertFalse(LoginChecker.isLoggedIn());

        LoginActivity login = logIn("demo", "123456");
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LoginChecker.isLoggedIn());
        assertEquals("10001", UserManager.getInstance().getUserId());
    }

    @Test
    public void answersReachTheListenerAsTheScreensReadThem() {
        logIn("lin", "abcdef");
        await(LoginChecker::isLoggedIn);
        String token = UserManager.getInstance().getToken();
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();

        JsonResponse check = screen.send(250004, "pay/check", "token", token);
        assertEquals("[success 250004, finished 250004]", screen.calls.toString());
        assertTrue(check.getBody().get("aliPayInfo").getAsBoolean());

        // A 12.50 recharge through Alipay: the order string is the body's text; verifying it adds to the balance.
        JsonResponse order = screen.send(250002, "pay/ali/order", "token", token, "total_fee", "12.50", "is_recharge", "1");
        // The trade number from the answer's JSON must appear, quoted, inside the order string
        // body.
        String tradeNo = order.json.get("out_trade_no").getAsString();
        assertTrue(order.getBodyString().contains("out_trade_no=\"" + tradeNo + "\""));
        // Verifying the same pay result twice gives code "1" and then "0".
        JsonResponse verified = screen.send(250005, "pay/verify", "result", order.getBodyString() + "&success=\"true\"");
        assertEquals("1", verified.json.get("code").getAsString());
        assertEquals("0", screen.send(250005, "pay/verify", "result", order.getBodyString() + "&success=\"true\"")
                .json.get("code").getAsString());

        // The wallet answer is checked as text for a balance of 12.50 after the one verified 12.50
        // recharge.
        JsonResponse info = screen.send(522000, "user/info", "token", token);
        assertTrue(info.toString().contains("\"balance\":\"12.50\""));
    }

    @Test
    public void failedRequestStillEndsWithFinished() {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        // An unknown path still gives exactly two callbacks, error and then finished, with no
        // success.
        screen.send(7, "no/such/endpoint");
        assertEquals("[error 7, finished 7]", screen.calls.toString());
    }

    @Test
    public void cacheKeepsValuesInThePreferencesFile() {
        // Values go to the private "cache" preferences file under the key as given; a missing key
        // returns the caller's default.
        CacheUtils.putString("1001order", "[3, 1, 2]");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("[3, 1, 2]", app.getSharedPreferences("cache", Context.MODE_PRIVATE).getString("1001order", null));
        assertEquals("none", CacheUtils.getString("missing", "none"));
    }
}
