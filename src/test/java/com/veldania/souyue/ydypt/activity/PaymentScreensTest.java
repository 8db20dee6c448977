/*
 * Drives the payment screens against the local backend: wallet, amount selection, single-mode
 * checkout and mixed payment from balance, points and an online part. Tests sign in through
 * AppDataLayerTest.signIn and wait on conditions with await, pumping results back through
 * Robolectric. Server-side results are read through CheckPayActivity.currentTradeNo, a direct HTTP
 * call or a private server that captures the request. The amounts in the assertions follow the
 * accounts that AppEndpoints seeds, such as demo's balance of 100.00 and 500 points.
 */
package com.veldania.souyue.ydypt.activity;

import static com.veldania.souyue.bases.AppDataLayerTest.await;
import static com.veldania.souyue.bases.AppDataLayerTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.utils.UserManager;

import backend.BackendServer;
import payrequest.OrderRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.startLocal();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * These toasts carry their own view, so the text is read from its toast_tv TextView rather
     * than from ShadowToast's text helper.
     */
    private static String appToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.veldania.souyue.live.R.id.toast_tv))
                .getText().toString();
    }

    @Test
    public void walletShowsUserInfoAndOffersRechargeWhenAPayModeIsOpen() throws Exception {
        signIn("lin", "abcdef");
        // Reads the user info straight from the server with the session token; the "\\A" delimiter
        // makes next() return the whole response, which supplies the expected balance and points.
        String answer = new Scanner(new URL(UrlConfig.getHost() + "user/info?token=" + UserManager.getInstance().getToken())
                .openStream(), "UTF-8").useDelimiter("\\A").next();
        JsonObject info = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("userInfo");
        My_PurseActivity purse = Robolectric.buildActivity(My_PurseActivity.class).setup().get();
        ListView list = (ListView) purse.findViewById(R.id.discover_list);

        // Waits until the list has its two rows and the points field has text.
        await(() -> list.getAdapter().getCount() == 2 && text(purse, R.id.mine_purse_head_txtJf).length() > 0);
        assertEquals(info.get("balance").getAsString(), text(purse, R.id.mine_purse_head_txtYyb));
        assertEquals(info.get("integral").getAsString(), text(purse, R.id.mine_purse_head_txtJf));

        // Clicks the second row (position 1, id 1); AppEndpoints.payCheck reports both recharge
        // modes open.
        list.performItemClick(null, 1, 1);
        assertEquals(My_PaySelectActivity.class.getName(),
                shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletBalanceRowWithoutLoginOpensLogin() {
        // Clearing the user means the balance row must send the user to login.
        UserManager.getInstance().setUser(null);
        My_PurseActivity purse = Robolectric.buildActivity(My_PurseActivity.class).setup().get();
        // Discards any activity started during setup, so the check below sees only the one the
        // click starts.
        shadowOf(purse).getNextStartedActivity();
        purse.findViewById(R.id.mine_purse_head_layoutYyb).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountScreenWithFiftyCheckedOpensRechargeCheckout() {
        signIn("lin", "abcdef");
        My_PaySelectActivity select = Robolectric.buildActivity(My_PaySelectActivity.class).setup().get();
        ((RadioButton) select.findViewById(R.id.radio_count_50)).setChecked(true);
        select.findViewById(R.id.pay_next).performClick();

        // peek leaves the intent in place for the get that follows.
        await(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(select).getNextStartedActivity();
        assertEquals(CheckPayActivity.class.getName(), checkout.getComponent().getClassName());
        // The amount travels as the string "50", with isAli selecting Alipay.
        assertEquals("50", checkout.getStringExtra("PayMoney"));
        assertTrue(checkout.getBooleanExtra("isAli", false));
    }

    @Test
    public void checkoutAlipayUnpaidAnswerToastsFailureAndSendsNoVerify() throws Exception {
        signIn("lin", "abcdef");
        Intent intent = new Intent().putExtra("PayMoney", "20").putExtra("isAli", true);
        CheckPayActivity checkout = Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get();
        checkout.findViewById(R.id.confirm_pay_btn).performClick();

        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // AppEndpoints numbers orders "T" + (100000 + n), so the first is T100001.
        assertTrue(CheckPayActivity.currentTradeNo.startsWith("T"));
        // Gives any delayed follow-up time to post back, then checks that nothing was started and
        // the screen stayed open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void checkoutAlipayRefusedOrderShowsTheServerMessage() {
        signIn("lin", "abcdef");
        // AppEndpoints.onlineOrder refuses a fee of zero or less with "amount must be positive",
        // and the checkout must toast that text.
        Intent intent = new Intent().putExtra("PayMoney", "0").putExtra("isAli", true);
        CheckPayActivity checkout = Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get();
        checkout.findViewById(R.id.confirm_pay_btn).performClick();
        await(() -> "amount must be positive".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkoutWeixinRechargeSendsTheWholeCents() throws Exception {
        signIn("lin", "abcdef");
        // A private server captures total_fee and answers code "0"; souyue.server is pointed at it
        // and restored in finally so later tests reach the shared server again.
        BackendServer own = new BackendServer(0);
        String[] cents = {null};
        own.on("pay/wx/order", p -> {
            cents[0] = p.get("total_fee");
            return "{\"code\":\"0\",\"msg\":\"-\"}";
        });
        String server = System.getProperty("souyue.server");
        System.setProperty("souyue.server", own.start());
        try {
            Intent intent = new Intent().putExtra("PayMoney", "0.53").putExtra("isWx", true);
            Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get()
                    .findViewById(R.id.confirm_pay_btn).performClick();
            await(() -> cents[0] != null);
            // 0.53 yuan must arrive as whole cents, "53", the unit AppEndpoints divides by 100 on
            // this route.
            assertEquals("53", cents[0]);
        } finally {
            System.setProperty("souyue.server", server);
            own.stop();
        }
    }

    @Test
    public void checkoutCountdownReachesZeroAndCloses() {
        Intent intent = new Intent().putExtra("total_fee", "9.90").putExtra("isWx", true);
        CheckPayActivity checkout = Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get();
        // Stops the real timer and drops queued messages so that only the direct handleMessage
        // calls below move the countdown; 900 bounds the loop.
        checkout.timer.cancel();
        checkout.countdownHandler.removeMessages(0);
        for (int tick = 0; tick < 900 && !"00:00".equals(text(checkout, R.id.checkpay_lefttime)); tick++) {
            checkout.countdownHandler.handleMessage(new Message());
        }
        assertEquals("00:00", text(checkout, R.id.checkpay_lefttime));
        // Reaching 00:00 must not close the screen yet; the next tick after it does.
        assertFalse(checkout.isFinishing());

        checkout.countdownHandler.handleMessage(new Message());
        assertTrue(checkout.isFinishing());
    }

    /**
     * Signs in as demo (balance 100.00, 500 points, payment password 666666) and opens mixed
     * payment for the total and optional points cap, then waits for ydy_scroll to show.
     */
    private static MixPayActivity mixPay(String total, String maxPoints) {
        signIn("demo", "123456");
        Intent intent = new Intent().putExtra("total_fee", total).putExtra("max_integrate", maxPoints);
        MixPayActivity pay = Robolectric.buildActivity(MixPayActivity.class, intent).setup().get();
        await(() -> pay.findViewById(R.id.ydy_scroll).getVisibility() == android.view.View.VISIBLE);
        return pay;
    }

    @Test
    public void mixedPaymentCoveredByBalanceSubmitsModeZeroAndOpensOrderPage() {
        MixPayActivity pay = mixPay("30", null);
        // Demo's balance covers all 30, so the balance field is prefilled with 30.00; with nothing
        // left online, AppEndpoints.submit marks the order paid at once and sends no pay body.
        assertEquals("30.00", text(pay, R.id.et_select_has_price));
        assertEquals("确认支付", text(pay, R.id.confirm_pay_btn));
        ((EditText) pay.findViewById(R.id.et_total_psw)).setText("666666");
        pay.findViewById(R.id.confirm_pay_btn).performClick();

        await(pay::isFinishing);
        Intent order = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), order.getComponent().getClassName());
        // The order page is the order-detail URL with flag=1 and the trade number the submit
        // answer gave.
        assertEquals(UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.currentTradeNo,
                order.getStringExtra("source_url"));
        assertTrue(MixPayActivity.payFinished);
    }

    @Test
    public void mixedPaymentClampsPointsToTheAllowance() {
        // prePay allows min(500 points, 30 × 100 = 3000, cap 200) = 200 points.
        MixPayActivity pay = mixPay("30", "200");
        ((EditText) pay.findViewById(R.id.et_select_intel_num)).setText("1000");

        // Typing 1000 is clamped to 200 points, worth 200 / 100 = 2.0 yuan, which leaves 30 - 2 =
        // 28.00 for the balance.
        assertEquals("200", text(pay, R.id.et_select_intel_num));
        assertEquals("可抵扣2.0元", text(pay, R.id.tv_change));
        assertEquals("28.00", text(pay, R.id.et_select_has_price));
        assertEquals("确认支付", text(pay, R.id.confirm_pay_btn));
    }

    @Test
    public void mixedPaymentRefusesMissingOrShortPassword() throws Exception {
        MixPayActivity pay = mixPay("30", null);
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        // An empty password and a five-digit one each get their own toast, and the empty
        // currentTradeNo shows that no order number was recorded.
        assertEquals("请输入支付密码", appToast());

        ((EditText) pay.findViewById(R.id.et_total_psw)).setText("12345");
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        assertEquals("支付密码错误，请重新输入", appToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        assertEquals("", CheckPayActivity.currentTradeNo);
    }

    @Test
    public void mixedPaymentPointsOfOddCentsAddUpAndPay() {
        MixPayActivity pay = mixPay("30", null);
        ((EditText) pay.findViewById(R.id.et_select_intel_num)).setText("29");
        // 29 points are 0.29 yuan; submit divides points by 100 to two places, so 30 - balance -
        // 0.29 must come to zero online for the screen to finish.
        assertEquals("可抵扣0.29元", text(pay, R.id.tv_change));
        ((EditText) pay.findViewById(R.id.et_total_psw)).setText("666666");
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        await(pay::isFinishing);
    }

    private static MixPayActivity partlyByBalance() {
        // Takes only 10 from the balance, leaving 20 for an online mode, with demo's payment
        // password so submit accepts the balance part.
        MixPayActivity pay = mixPay("30", null);
        ((EditText) pay.findViewById(R.id.et_select_has_price)).setText("10");
        ((EditText) pay.findViewById(R.id.et_total_psw)).setText("666666");
        return pay;
    }

    @Test
    public void mixedWeixinOrderAnswerWithoutTradeNumberShowsItsMessage() {
        MixPayActivity pay = partlyByBalance();
        // getResponse is overridden, so no request is sent; the answer has code "1" and no
        // out_trade_no, and its msg must be shown.
        pay.onRequestSuccess(new OrderRequest(250008, pay) {
            @Override
            public Object getResponse() {
                return new JsonResponse("{\"code\":\"1\",\"msg\":\"order closed\"}");
            }
        });
        assertEquals("order closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mixedAlipayPendingResultKeepsTheOrderOnLeaving() throws Exception {
        MixPayActivity pay = partlyByBalance();
        // Selects Alipay for the online part and queues the answer the next pay call returns:
        // resultStatus 8000, shown as "支付结果确认中" (payment result being confirmed).
        pay.findViewById(R.id.rl_mode_zfb).performClick();
        PayTask.answerNext("resultStatus={8000};memo={};result={}");
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        await(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        String trade = CheckPayActivity.currentTradeNo;
        // Leaving after a pending result must keep the order: a second later the trade number is
        // unchanged.
        pay.onBackPressClick(null);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trade.startsWith("T"));
        assertEquals(trade, CheckPayActivity.currentTradeNo);
    }
}
