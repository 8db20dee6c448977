/*
 * Shows a checkout page for either an order or a recharge, lets the user pick Weixin or Alipay,
 * and drives the payment through the app's request queue. Recharge mode is chosen when the
 * PayMoney extra is non-empty; otherwise a countdown starts from 15:00 and finishes the page at
 * zero. The confirm button queues a pay request whose reply arrives in onRequestSuccess, which
 * either sends the Weixin request or runs the Alipay SDK on a worker thread. An Alipay 9000 result
 * then queues a verify request, and its reply opens the next page.
 */
package com.veldania.souyue.ydypt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.DialogUtil;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ViewStyleUtils;

import network.Request;
import network.RequestListener;
import network.RequestManager;

import payrequest.AlipayRequest;
import payrequest.PayVerifyRequest;
import payrequest.WeixinPayRequest;

import payresult.PayResult;

import java.util.Timer;
import java.util.TimerTask;

public class CheckPayActivity extends Activity implements View.OnClickListener,
		RequestListener {
	/**
	 * Static, so shared by every instance. onCreate sets it from the out_trade_no extra, each
	 * successful pay reply overwrites it with the server's trade number, and the verify step reads
	 * it to build the order detail URL.
	 */
	public static String currentTradeNo = "";

	private TextView titleText;
	private TextView orderName;
	private TextView orderPrice;

	private RelativeLayout wxLayout;
	private RelativeLayout zfbLayout;

	private TextView leftTime;
	protected RelativeLayout titleBar;

	private String mallName, subject, category, body, image, totalFee;

	ImageView wxRadio, zfbRadio;

	/**
	 * Alipay order string taken from the 250002 reply and kept in a field so the worker thread's
	 * Runnable can read it.
	 */
	String orderInfo;

	/**
	 * Static handle to the last created page. It is assigned only at the end of onCreate and
	 * cleared when that page is destroyed.
	 */
	public static CheckPayActivity instance = null;

	// 1：wx，2：zfb
	private int payMode = 0;

	private boolean wxEnabled;
	private boolean aliEnabled;

	private IWXAPI wxApi;

	/** 支付定时器 */
	Timer timer;
	TimerTask timerTask;
	/**
	 * Countdown state starting at 15:00. countdownHandler lowers it once per tick and nothing
	 * resets it, so each page counts down only once.
	 */
	private int minutes = 15;
	private int seconds = 0;
	/**
	 * Recharge amount from the PayMoney extra. A non-null, non-empty value switches every branch
	 * below to recharge mode.
	 */
	private String payMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_checkpay);

		titleBar = (RelativeLayout) findViewById(R.id.checkpay_title);
		titleText = (TextView) findViewById(R.id.activity_bar_title);
		ViewStyleUtils.applyTitleBarStyle(titleBar);
		ViewStyleUtils.applyTitleTextStyle(titleText);

		orderName = (TextView) findViewById(R.id.tv_order_name);
		orderPrice = (TextView) findViewById(R.id.tv_order_price);

		Intent intent = getIntent();
		mallName = intent.getStringExtra("mall_name");
		subject = intent.getStringExtra("subject");
		category = intent.getStringExtra("category");
		body = intent.getStringExtra("body");
		image = intent.getStringExtra("image");
		totalFee = intent.getStringExtra("total_fee");
		orderName.setText("订单名称：" + subject);
		orderPrice.setText("订单总价：￥" + totalFee);

		titleText.setText(R.string.order_pay);
		wxEnabled = intent.getBooleanExtra("isWx", false);
		aliEnabled = intent.getBooleanExtra("isAli", false);
		currentTradeNo = intent.getStringExtra("out_trade_no");

		// 充值金额不为空时为充值模式
		payMoney = intent.getStringExtra("PayMoney");
		// The value is stored under the PayMoney key whatever it is, including null in order mode.
		CacheUtils.init();
		CacheUtils.putString("PayMoney", payMoney);
		if (payMoney != null && !payMoney.isEmpty()) {

			orderName.setVisibility(View.GONE);
			orderPrice.setText(payMoney + "元");
			titleText.setText("充值");
			// From here on totalFee holds the recharge amount, so the confirm handler can read
			// totalFee in both modes.
			totalFee = payMoney;
		}

		Button confirmBtn = (Button) findViewById(R.id.confirm_pay_btn);

		if (payMoney != null && !payMoney.isEmpty()) {
			LinearLayout ll_timeclock = (LinearLayout) findViewById(R.id.ll_timeclock);
			ll_timeclock.setVisibility(View.GONE);
			confirmBtn.setText("立即充值");
		} else {
			leftTime = (TextView) findViewById(R.id.checkpay_lefttime);
			leftTime.setText("15:00");
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 0;
					countdownHandler.sendMessage(message);
				}
			};
			// With delay 0 and period 1000 ms the first tick fires at once, so 15:00 shows as
			// 14:59 immediately. The TimerTask runs on the Timer's own thread and only posts a
			// message, so countdownHandler changes the text on the main thread.
			timer = new Timer();
			timer.schedule(timerTask, 0, 1000);
			confirmBtn.setText("确认支付");
		}

		wxLayout = (RelativeLayout) findViewById(R.id.rl_mode_wx);
		zfbLayout = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
		wxLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);

		wxRadio = (ImageView) findViewById(R.id.checkpay_rb_wx);
		zfbRadio = (ImageView) findViewById(R.id.checkpay_rb_zfb);

		// Weixin is checked first. If both isWx and isAli are true, Weixin starts selected
		// (payMode 1), and the Alipay block leaves it alone because payMode is no longer 0. If
		// neither is true, payMode stays 0 and confirming only shows a toast.
		if (wxEnabled) {
			wxLayout.setVisibility(View.VISIBLE);
			if (payMode == 0) {
				zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = 1;
			}
		} else {
			wxLayout.setVisibility(View.GONE);
		}

		if (aliEnabled) {
			zfbLayout.setVisibility(View.VISIBLE);
			if (payMode == 0) {
				zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = 2;
			}
		} else {
			zfbLayout.setVisibility(View.GONE);
		}

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payMode == 0) {
					Toast.makeText(CheckPayActivity.this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
				} else if (payMode == 1) {
					// 微信支付
					WeixinPayRequest wxPayReq = new WeixinPayRequest(250003, CheckPayActivity.this);
					if (payMoney != null && !payMoney.isEmpty()) {
						// The Weixin amount is sent in hundredths: "12.5" becomes 1250. It is rounded
						// to the nearest cent, since 100 * 0.53f is just below 53.
						int myFee = Math.round(100 * Float.valueOf(totalFee));

						// Recharge sends fixed labels, empty order fields, no trade number and "1"
						// as the last argument. The order branch below sends the intent's fields,
						// currentTradeNo and "0".
						wxPayReq.setParams("", "充值", "", "金额", "", String.valueOf(myFee), "", "1");
						User user = UserManager.getInstance().getUser();
						// The user is attached only when one exists and its userType() is "1";
						// otherwise the request goes out without a user.
						if (user != null && user.userType().equals("1")) {
							wxPayReq.setUser(user);
						}
						// Queued with id 250003, so the reply is handled by the Weixin case in
						// onRequestSuccess.
						RequestManager.getInstance().addRequest(wxPayReq);
					} else {
						int myFee = Math.round(100 * Float.valueOf(totalFee));
						wxPayReq.setParams(mallName, subject, category, body, image, String.valueOf(myFee), currentTradeNo, "0");
						User user = UserManager.getInstance().getUser();
						if (user != null && user.userType().equals("1")) {
							wxPayReq.setUser(user);
						}
						RequestManager.getInstance().addRequest(wxPayReq);
					}
				} else {
					// 支付宝支付
					AlipayRequest aliPayReq = new AlipayRequest(250002,
							CheckPayActivity.this, 1);

					// Queued with id 250002 for the Alipay case. Unlike Weixin, Alipay gets
					// totalFee as the original decimal text, not as whole hundredths.
					if (payMoney != null && !payMoney.isEmpty()) {

						aliPayReq.setParams("", "充值", "", "金额", "", totalFee, "", "1");
						User user = UserManager.getInstance().getUser();
						if (user != null && user.userType().equals("1")) {
							aliPayReq.setUser(user);
						}
						RequestManager.getInstance().addRequest(aliPayReq);
					} else {
						aliPayReq.setParams(mallName, subject, category, body, image,
								totalFee, currentTradeNo, "0");
						User user = UserManager.getInstance().getUser();
						if (user != null && user.userType().equals("1")) {
							aliPayReq.setUser(user);
						}
						RequestManager.getInstance().addRequest(aliPayReq);
						Toast.makeText(CheckPayActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		instance = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mode_wx:
			zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			payMode = 1;
			break;
		case R.id.rl_mode_zfb:
			zfbRadio.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
			wxRadio.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
			payMode = 2;
			break;
		}
	}

	/**
	 * Receives the Alipay result string from the worker thread as what=1. Since it is created with
	 * the activity on the main thread, its toasts and the verify request run there. Other what
	 * values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 支付宝
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 获取结果信息
				String tradeState = payResult.getResult();
				// 获取结果状态
				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {
					// 9000 , 交易成功
					Toast.makeText(CheckPayActivity.this, "支付成功", 0).show();
					// 验证支付结果
					PayVerifyRequest request = new PayVerifyRequest(250005,
							CheckPayActivity.this);
					// Only a 9000 status reaches the server check. Its reply comes back as id
					// 250005 in onRequestSuccess.
					request.setPayResult(tradeState);
					RequestManager.getInstance().addRequest(request);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 8000 , 支付结果正在确认中
					Toast.makeText(CheckPayActivity.this, "支付结果确认中", 0).show();
				} else {
					// 支付失败
					Toast.makeText(CheckPayActivity.this, "支付失败", 0).show();
				}
				break;
			}

			}
		}
	};

	/**
	 * Runs once per second on the main thread and lowers minutes:seconds by one. For example,
	 * 10:00 becomes 09:59, because seconds wraps to 59 and minutes drops; 09:05 becomes 09:04,
	 * with both parts zero-padded. At 00:00 it shows Time out !, cancels the timer and finishes
	 * the page.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (minutes == 0) {
				if (seconds == 0) { // 当计时结束
					leftTime.setText("Time out !");
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
					finish();
				} else {
					seconds -= 1;
					if (seconds >= 10) {
						leftTime.setText("0" + minutes + ":" + seconds);
					} else {
						leftTime.setText("0" + minutes + ":" + "0" + seconds);
					}
				}
			} else {
				// When seconds is 0 it borrows from minutes. Seconds becomes 59, so only the
				// minutes part needs padding in this branch.
				if (seconds == 0) {
					seconds = 59;
					minutes -= 1;
					if (minutes >= 10) {
						leftTime.setText(minutes + ":" + seconds);
					} else {
						leftTime.setText("0" + minutes + ":" + seconds);
					}
				} else {
					seconds -= 1;
					if (seconds >= 10) {
						if (minutes >= 10) {
							leftTime.setText(minutes + ":" + seconds);
						} else {
							leftTime.setText("0" + minutes + ":" + seconds);
						}
					} else {
						if (minutes >= 10) {
							leftTime.setText(minutes + ":" + "0" + seconds);
						} else {
							leftTime.setText("0" + minutes + ":" + "0" + seconds);
						}
					}
				}
			}
		}
	};

	@Override
	public final void onRequestError(Request request) {
	}

	@Override
	public final void onRequestCancelled(Request request) {
	}

	@Override
	public final void onRequestSuccess(Request request) {
		// Every successful reply is read as a JsonResponse. The request id picks which step of the
		// pay flow it belongs to.
		JsonResponse response = (JsonResponse) request.getResponse();
		switch (request.getRequestId()) {
		case 250002:
			// 支付宝
			if (response.json.get("out_trade_no") == null) {
				// Without out_trade_no the reply's msg text is shown and no payment starts.
				Toast.makeText(this, response.json.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				break;
			}
			currentTradeNo = response.json.get("out_trade_no").getAsString();
			orderInfo = response.getBodyString();
			// Turns the U+00AC character followed by "ify_url" back into "&notify_url" before the
			// order string goes to the Alipay SDK.
			orderInfo = orderInfo.replace("\u00acify_url", "&notify_url");
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The
			// result string is handed back to payHandler as what=1.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(CheckPayActivity.this);
					String result = alipay.pay(orderInfo, true);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					payHandler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();

			break;
		case 250003:
			// 微信

			if (response.json.get("out_trade_no") == null) {
				Toast.makeText(this, response.json.get("msg").getAsString(), Toast.LENGTH_SHORT)
						.show();
			} else {
				currentTradeNo = response.json.get("out_trade_no").getAsString();

				try {
					PayReq requestWX = new PayReq();
					// Every signed field comes from the reply's body object. A missing field makes
					// get() return null, and the getAsString call on it throws, which the catch
					// turns into a toast.
					JsonObject bodyObj = response.json.getAsJsonObject("body");
					requestWX.appId = bodyObj.get("appid").getAsString();
					requestWX.nonceStr = bodyObj.get("noncestr").getAsString();
					requestWX.packageValue = "Sign=WXPay";
					requestWX.partnerId = bodyObj.get("partnerid").getAsString();
					requestWX.prepayId = bodyObj.get("prepayid").getAsString();
					requestWX.timeStamp = bodyObj.get("timestamp")
							.getAsString();
					requestWX.sign = bodyObj.get("sign").getAsString();

					// The API object is built and registered with the app id from the reply before
					// sendReq, so the request goes out under that id. If Weixin is not installed,
					// a dialog is shown instead of sending.
					wxApi = WXAPIFactory.createWXAPI(this, requestWX.appId);

					wxApi.registerApp(requestWX.appId);

					if (!wxApi.isWXAppInstalled()) {
						DialogUtil.makeText(this, "支付失败,您还没有安装微信!", Toast.LENGTH_LONG);
						DialogUtil.show();
					} else {
						wxApi.sendReq(requestWX);
					}
				} catch (Exception e) {
					Toast.makeText(this, "异常：" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 250005:

			// Recharge continues to the pay-select page. Orders open the order detail page for the
			// currentTradeNo.
			if (payMoney != null && !payMoney.isEmpty()) {
				Intent it = new Intent(CheckPayActivity.this,
						My_PaySelectActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				// Finishing removes this checkout from the back stack, so Back does not return to
				// a page that was already paid.
				finish();
			} else {
				Intent i = new Intent(this, WebSrcViewActivity.class);
				i.putExtra("source_url", UrlConfig.orderDetail
						+ "?flag=1&out_trade_no=" + currentTradeNo);
				i.putExtra("page_type", "interactWeb");
				startActivity(i);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				finish();
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks once the page is gone. countdownHandler already cancels and nulls
		// the timer on time-out, hence the null check.
		if (timer != null) {
			timer.cancel();
		}
		// Cleared only while it still points to this page, so an older page destroyed later does
		// not erase a newer page's handle.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	public void onBackPressClick(View v) {
		onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
