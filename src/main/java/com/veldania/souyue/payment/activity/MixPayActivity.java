/*
 * Runs a checkout screen where the buyer pays an order with account balance, points, and Alipay or
 * WeChat for the rest. onCreate reads the order from the Intent and sends a pre-pay request. Its
 * reply decides which deductions and payment modes are offered, and two text watchers then keep
 * balanceDeduct, integralDeduct, remainingToPay and payMode in step as the buyer types. Confirming
 * sends an order request; its reply either finishes at once (payMode 0) or hands the rest to the
 * WeChat SDK or an Alipay PayTask, whose result returns through payHandler for server
 * verification. CheckPayActivity.currentTradeNo, the cached "YDYPT_MALL_ORDER" entry and the
 * static payFinished flag are shared: leaving the screen or a failed payment cancels that trade
 * number unless payFinished is set, and a confirm that finds a cached order cancels it first and
 * resubmits from the cancel reply.
 */
package com.veldania.souyue.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.DialogUtil;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;
import com.veldania.souyue.ydypt.utils.ViewStyleUtils;

import login.LoginChecker;

import network.Request;
import network.RequestManager;

import payrequest.OrderRequest;
import payrequest.PayVerifyRequest;
import payrequest.PrePayRequest;

import payresult.PayResult;

import java.math.BigDecimal;

/**
 * One listener serves every clickable view through onClick's switch on the view id, and the
 * layout-change callback on the root layout is used to notice the soft keyboard closing.
 */
public class MixPayActivity extends RightSwipeActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	private String mallName;
	private String subject;
	private String category;
	private String body;
	private String imageUrl;
	/**
	 * Order amount that both deductions are measured against; onCreate sets it from the
	 * "total_fee" extra and replaces it with the "PayMoney" extra when that is non-zero.
	 */
	float totalFee;
	private float payMoney;
	/**
	 * Sent with the pre-pay request, as an empty string when the extra is absent.
	 */
	private String maxIntegrate;
	/**
	 * Passed unchanged in every order request built by submitPayment.
	 */
	private String outTradeNo;
	private TextView orderPriceView;         // 订单总金额
	private TextView hasPriceView;           // 可选现金余额
	EditText hasPriceInput;                  // 可选现金额余额(输入框)
	/**
	 * Put back into the balance field when a second decimal point is typed, so the field keeps its
	 * last accepted text.
	 */
	String lastInput;                        // 上一次用户输入的可选现金
	private TextView intelNumView;           // 剩余可用积分
	private TextView intelUseNumView;        // 可使用积分
	EditText intelNumInput;                  // 积分数量(输入框)
	EditText pswInput;                       // 支付密码
	TextView changeView;                     // 积分可兑换现金
	private ImageView pswIcon;               // 支付密码状态显示图标
	ImageView wxCheckIcon;                   // 微信支付复选框
	ImageView zfbCheckIcon;                  // 支付宝支付复选框
	Button confirmPayButton;                 // 确认支付按钮
	private Button setPswButton;             // 设置支付密码按钮
	private Button forgetPswButton;          // 忘记支付密码按钮
	private RelativeLayout wxModeLayout;     // 微信支付布局
	private RelativeLayout zfbModeLayout;    // 支付宝支付布局
	boolean pswFocused;                      // 记录支出密码是否获得过焦点
	int payMode = 0;                         // 支付方式(用户选择项)，0-未选择，1-支付宝，2-微信
	int usableIntegrate;                     // 可使用积分
	/**
	 * Stays -1 until a pre-pay reply with integral_status true sets it, so the points watcher
	 * refuses input until then; points divided by it give yuan, e.g. 250 points at a rate of 100
	 * give 2.5.
	 */
	float integralConvertRate = -1;          // 积分转换比率（积分数/RMB）
	float integralDeduct = 0;                // 积分抵扣金额
	float balanceDeduct = 0;                 // 余额抵扣金额
	/**
	 * totalFee minus the two deductions, cut to cents; zero means nothing is left for Alipay or
	 * WeChat, negative means the deductions overshoot the total.
	 */
	float remainingToPay;                    // 剩余待支付金额
	boolean aliEnabled;                      // 支付宝支付开通状态
	boolean wxEnabled;                       // 微信支付开通状态
	/**
	 * Null until the pre-pay reply arrives; the balance watcher treats null as 0, and it is forced
	 * to "0" when the reply disables balance use.
	 */
	String usableBalance;                    // 可用余额 
	private IWXAPI wxApi;                    // 微信支付业务API
	private ProgressDialog progressDialog;
	private String remark = "";
	
	private int screenHeight = 0;			 // 屏幕高度
	/**
	 * One fifth of the screen height, e.g. 1920 px gives 384; a growth of the layout bottom larger
	 * than this counts as the keyboard closing.
	 */
	private int keyboardThreshold = 0;		 // 键盘显示区域至少要的值:
	/**
	 * Blocks a second order request while one is in flight; cleared in both onRequestFinished and
	 * onRequestSuccess for that request.
	 */
	private boolean submitting = false;		 // 是否在提交中
	/**
	 * Set when confirm must first cancel a cached order; the cancel reply then calls submitPayment
	 * again, and cancelOrder clears it when no cancel can be sent.
	 */
	boolean payPending = false;				 // 重新支付标记
	/**
	 * Held in a field so the worker Runnable that calls PayTask can read the order string.
	 */
	String alipayOrderInfo;

	/**
	 * Static reference to the most recently created screen, assigned in onCreate.
	 */
	public static MixPayActivity instance = null;
	/**
	 * Static, so onCreate resets it to false for each new screen; it is set by a direct success,
	 * by a verified Alipay payment and by the "8000" result.
	 */
	public static boolean payFinished;  // 支付完成标记(积分或余额抵扣完后，防止被取消订单)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_mix_pay);
		payFinished = false;
		
		titleBar = findViewById(R.id.checkpay_title);
		TextView titleView = (TextView) findViewById(R.id.activity_bar_title);
		// Outside taps do not close the dialog, and onKeyDown swallows the back key while it
		// shows, so the buyer waits for the request to end.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		titleView.setText("支付");
		
		ViewStyleUtils.applyTitleBarStyle(titleBar);
		ViewStyleUtils.applyTitleTextStyle(titleView);
		
		orderPriceView = (TextView) findViewById(R.id.tv_order_price);
		hasPriceView   = (TextView) findViewById(R.id.tv_has_price);
		hasPriceInput  = (EditText) findViewById(R.id.et_select_has_price);
		hasPriceInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					String input = s.toString().trim();
					// A second decimal point puts back the last accepted text, e.g. "1.2." returns
					// to "1.2".
					if(input.contains(".")) {
						int index = input.indexOf(".");
						String otherStr = "";
						if(input.length() > index) {
							otherStr = input.substring(index+1);
						}
						if(otherStr.contains(".")) {
							hasPriceInput.setText(lastInput);
							hasPriceInput.setSelection(lastInput.length());
							return;
						}
					}
					// Empty input counts as 0; text that does not parse throws and is caught at
					// the end, leaving all amounts as they were.
					double currentNum = Double.parseDouble(input.length() == 0 ? "0" : input);
					// The cap is the smaller of the usable balance and totalFee; with balance "30"
					// and totalFee 50, typing 80 rewrites the field to "30.00", and the re-entered
					// call then takes the lower branch with 30.
					float minMoney = Math.min(Float.parseFloat(usableBalance == null ? "0" : usableBalance.trim()), totalFee);
					if(minMoney < (float)currentNum) {
						balanceDeduct = minMoney;
						hasPriceInput.setText(formatMoney(minMoney));
						hasPriceInput.setSelection(formatMoney(minMoney).length());
						
						// Deductions are summed and rounded half-up to cents before the
						// subtraction, so float digits in either part do not leave a stray cent in
						// remainingToPay.
						double sumDeduct = new BigDecimal(integralDeduct).add(new BigDecimal(balanceDeduct)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						remainingToPay = truncateToCent(subtractPrecise(totalFee, sumDeduct));
						if(remainingToPay == 0) { //如果积分余额足够抵扣，不用选择支付模式
							payMode = 0;
							confirmPayButton.setText("确认支付");
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
						}
						else if(remainingToPay < 0) {
							payMode = 0;
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);	
							
							if("余额" == "积分") {
								balanceDeduct = truncateToCent(subtractPrecise(totalFee, integralDeduct));
								hasPriceInput.setText(formatMoney(balanceDeduct));
							}
							else if("余额" == "余额") {
								integralDeduct = truncateToCent(subtractPrecise(totalFee, balanceDeduct));
								int intelNum = (int)(integralDeduct * integralConvertRate);
								intelNumInput.setText(String.valueOf(intelNum));
							}
						}
						else {
							// Money is still owed: the enabled modes are shown, one is picked if
							// none was, and the button shows the rest, e.g. totalFee 50 minus a 30
							// balance gives "还需支付 ¥20.00".
							updatePayModes(wxEnabled, aliEnabled);
							confirmPayButton.setText("还需支付 ¥"+formatMoney(remainingToPay));
						}
						lastInput = input;
					}
					else {
						// More than two digits after the point rewrite the field cut to cents,
						// e.g. "1.239" becomes "1.23".
						if(input.contains(".")) {
							int index = input.indexOf(".");
							if(input.length() - index - 1 > 2) {
								hasPriceInput.setText(""+truncateToCent(currentNum));
								hasPriceInput.setSelection((""+truncateToCent(currentNum)).length());
							}
						}
						balanceDeduct = (float)currentNum;
						lastInput = input;
						double sumDeduct = new BigDecimal(integralDeduct).add(new BigDecimal(balanceDeduct)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						remainingToPay = truncateToCent(subtractPrecise(totalFee, sumDeduct));
						if(remainingToPay == 0) { //如果积分余额足够抵扣，不用选择支付模式
							payMode = 0;
							confirmPayButton.setText("确认支付");
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
						}
						else if(remainingToPay < 0) {  // 用户填写的折现金额超出所需价格
							payMode = 0;
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);	
							
							if("余额" == "积分") {
								balanceDeduct = truncateToCent(subtractPrecise(totalFee, integralDeduct));
								hasPriceInput.setText(formatMoney(balanceDeduct));
							}
							else if("余额" == "余额") {
								integralDeduct = truncateToCent(subtractPrecise(totalFee, balanceDeduct));
								int intelNum = (int)(integralDeduct * integralConvertRate);
								intelNumInput.setText(String.valueOf(intelNum));
							}
						}
						else {
							updatePayModes(wxEnabled, aliEnabled);
							confirmPayButton.setText("还需支付 ¥"+formatMoney(remainingToPay));
						}
					}
				} catch (Exception e) {  // 用户填写了现金为非法字符
					e.printStackTrace();
				}
			}
		});
		
		changeView     = (TextView) findViewById(R.id.tv_change);
		intelNumView   = (TextView) findViewById(R.id.tv_intel_num);
		intelUseNumView = (TextView) findViewById(R.id.tv_intel_use_num);
		intelNumInput  = (EditText) findViewById(R.id.et_select_intel_num);
		intelNumInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(integralConvertRate <= 0) {  // 商家未开通积分支付
					intelNumInput.setText("");
					ToastUtils.showToast(MixPayActivity.this, "不能使用积分支付");
				} else {
					float currentNum = 0;
					// Upper bound is usableIntegrate from the pre-pay reply, which is 0 before
					// that reply arrives.
					int mostInte = usableIntegrate;
					
					try {
						// Input is parsed as a float and cut to two decimals; a parse failure
						// keeps currentNum at 0.
						currentNum = truncateToCent(Float.parseFloat(s.toString().trim().length() == 0 ? "0" : s.toString().trim()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Empty or unparsable input lands here as 0 and clears the points deduction;
					// the label then reads "可抵扣0.0元".
					if(currentNum == 0) {
						integralDeduct = 0;
						changeView.setText("可抵扣"+integralDeduct+"元");
						
						double sumDeduct = new BigDecimal(integralDeduct).add(new BigDecimal(balanceDeduct)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						remainingToPay = truncateToCent(subtractPrecise(totalFee, sumDeduct));
						if(remainingToPay == 0) { //如果积分余额足够抵扣，不用选择支付模式
							payMode = 0;
							confirmPayButton.setText("确认支付");
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
						}
						else if(remainingToPay < 0) {
							payMode = 0;
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);	
							
							if("积分" == "积分") {
								balanceDeduct = truncateToCent(subtractPrecise(totalFee, integralDeduct));
								hasPriceInput.setText(formatMoney(balanceDeduct));
							}
							else if("积分" == "余额") {
								integralDeduct = truncateToCent(subtractPrecise(totalFee, balanceDeduct));
								int intelNum = (int)(integralDeduct * integralConvertRate);
								intelNumInput.setText(String.valueOf(intelNum));
							}
						}
						else {
							updatePayModes(wxEnabled, aliEnabled);
							confirmPayButton.setText("还需支付 ¥"+formatMoney(remainingToPay));
						}
					}
					else if(mostInte < currentNum) {
						intelNumInput.setText(String.valueOf(mostInte));
						intelNumInput.setSelection(String.valueOf(mostInte).length());
						
						double sumDeduct = new BigDecimal(integralDeduct).add(new BigDecimal(balanceDeduct)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						remainingToPay = truncateToCent(subtractPrecise(totalFee, sumDeduct));
						if(remainingToPay == 0) { //如果积分余额足够抵扣，不用选择支付模式
							payMode = 0;
							confirmPayButton.setText("确认支付");
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
						}
						else if(remainingToPay < 0) {
							payMode = 0;
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);	
							
							if("积分" == "积分") {
								balanceDeduct = truncateToCent(subtractPrecise(totalFee, integralDeduct));
								hasPriceInput.setText(formatMoney(balanceDeduct));
							}
							else if("积分" == "余额") {
								integralDeduct = truncateToCent(subtractPrecise(totalFee, balanceDeduct));
								int intelNum = (int)(integralDeduct * integralConvertRate);
								intelNumInput.setText(String.valueOf(intelNum));
							}
						}
						else {
							updatePayModes(wxEnabled, aliEnabled);
							confirmPayButton.setText("还需支付 ¥"+formatMoney(remainingToPay));
						}
					}
					else {
						try {
							// Points are divided by the rate with half-up rounding to two places
							// and then cut to cents, e.g. 255 points at rate 100 give 2.55 yuan.
							integralDeduct = truncateToCent((new BigDecimal(Double.toString(currentNum)).divide(new BigDecimal(Double.toString(integralConvertRate)), 2, BigDecimal.ROUND_HALF_UP)).doubleValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
						changeView.setText("可抵扣"+integralDeduct+"元");
						
						double sumDeduct = new BigDecimal(integralDeduct).add(new BigDecimal(balanceDeduct)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						remainingToPay = truncateToCent(subtractPrecise(totalFee, sumDeduct));
						if(remainingToPay == 0) { //如果积分余额足够抵扣，不用选择支付模式
							payMode = 0;
							confirmPayButton.setText("确认支付");
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
						}
						else if(remainingToPay < 0) {
							payMode = 0;
							
							zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
							wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);	
							
							if("积分" == "积分") {
								balanceDeduct = truncateToCent(subtractPrecise(totalFee, integralDeduct));
								hasPriceInput.setText(formatMoney(balanceDeduct));
							}
							else if("积分" == "余额") {
								integralDeduct = truncateToCent(subtractPrecise(totalFee, balanceDeduct));
								int intelNum = (int)(integralDeduct * integralConvertRate);
								intelNumInput.setText(String.valueOf(intelNum));
							}
						}
						else {
							updatePayModes(wxEnabled, aliEnabled);
							confirmPayButton.setText("还需支付 ¥"+formatMoney(remainingToPay));
						}
					}
				}		
			}
		});
		
		pswInput       = (EditText) findViewById(R.id.et_total_psw);
		pswIcon        = (ImageView) findViewById(R.id.checkpay_psw);
		pswInput.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == pswInput.getId()) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					} 
				}
				return false;
			}
		});
		// Records that the password field has had focus; onLayoutChange, onKeyDown and the mode
		// clicks read and clear pswFocused.
		pswInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					pswFocused = true;
				}
				if(!hasFocus && pswFocused && pswInput.getText().toString().length() > 4) {
					pswInput.getText().toString();
					pswFocused = false;
				}
			}
		});
		setPswButton    = (Button) findViewById(R.id.btn_set_psd);
		forgetPswButton = (Button) findViewById(R.id.btn_forget_psd);
		confirmPayButton = (Button) findViewById(R.id.confirm_pay_btn);
		forgetPswButton.setOnClickListener(this);
		setPswButton.setOnClickListener(this);
		confirmPayButton.setOnClickListener(this);
		
		wxCheckIcon   = (ImageView) findViewById(R.id.checkpay_rb_wx);
		zfbCheckIcon  = (ImageView) findViewById(R.id.checkpay_rb_zfb);
		wxModeLayout  = (RelativeLayout) findViewById(R.id.rl_mode_wx);
		zfbModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
		wxModeLayout.setOnClickListener(this);
		zfbModeLayout.setOnClickListener(this);
		
		// Size changes of the root layout arrive in onLayoutChange, which uses them to tell when
		// the keyboard closes.
		findViewById(R.id.ydy_mix_pay_layout).addOnLayoutChangeListener(this);
		
		Intent intent = getIntent();
		mallName = intent.getStringExtra("mall_name");
		subject = intent.getStringExtra("subject");
		category = intent.getStringExtra("category");
		body = intent.getStringExtra("body");
		imageUrl = intent.getStringExtra("image");
		String totalFeeStr = intent.getStringExtra("total_fee");
		// "total_fee" must hold a number; Float.parseFloat throws on null or non-numeric text, so
		// onCreate fails without it.
		totalFee = Float.parseFloat(totalFeeStr);
		orderPriceView.setText(formatMoney(totalFee)+"元");
		// This runs the balance watcher at once; with usableBalance still null its cap is 0, so
		// the field becomes "0.00" until the pre-pay reply refills it.
		hasPriceInput.setText(""+formatMoney(totalFee));
		
		// Assigned after the watcher ran, so balanceDeduct holds the full amount until the pre-pay
		// reply or the next edit recomputes it.
		balanceDeduct = totalFee;
		String payMoneyStr = intent.getStringExtra("PayMoney");
		payMoneyStr = (payMoneyStr == null ? "0" : payMoneyStr.trim());
		payMoney = Float.parseFloat(payMoneyStr);
		maxIntegrate = intent.getStringExtra("max_integrate");
		outTradeNo = intent.getStringExtra("out_trade_no");
		
		CacheUtils.init();
		CacheUtils.putString("PayMoney", ""); // 用完清空
		
		// A non-zero "PayMoney" replaces totalFee for the pre-pay request and all later sums, e.g.
		// "80" is sent as "80.0".
		if(payMoney != 0.0f) {
			totalFee = payMoney;
		}
		String userName = UserManager.getInstance().getUser().userName();
		// The reply, handled under 250006 in onRequestSuccess, sets which modes and deductions are
		// offered.
		PrePayRequest req = new PrePayRequest(250006, this);
		req.setParams(userName,String.valueOf(totalFee),(maxIntegrate == null ? "" : maxIntegrate));
		RequestManager.getInstance().addRequest(req);
		
		instance = this;
		
		// Clearing the shared trade number and cached order means cancelOrder sends nothing until
		// this screen's own order has been created.
		CheckPayActivity.currentTradeNo = "";
		
		CacheUtils.init();
		CacheUtils.putString("YDYPT_MALL_ORDER", "");
		RechargeActivity.pendingRecharge = null;
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
		keyboardThreshold = (screenHeight / 5);
		
		// 点击空白区域收起键盘
		findViewById(R.id.has_price_layout).setOnClickListener(this);
        findViewById(R.id.psw_layout).setOnClickListener(this);
        findViewById(R.id.set_psw_layout).setOnClickListener(this);
        findViewById(R.id.has_intel_layout).setOnClickListener(this);
        findViewById(R.id.ll_orderinfo).setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			cancelOrder();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelOrder();
	}
	
	@Override
	public void onBackPressClick(View v) {
		super.onBackPressClick(v);
		cancelOrder();
	}
	
	/**
	 * Sends a cancel only for a known trade number and an unfinished payment; its reply under
	 * 250009 clears the trade number and cached order, and resubmits if payPending is set. With no
	 * cancel to send, a waiting confirm is released at once.
	 */
	private void cancelOrder() {
		if(CheckPayActivity.currentTradeNo != null && CheckPayActivity.currentTradeNo.length() != 0 && !payFinished) { // 取消当前订单，支付完成时不取消
			OrderRequest  cancel = new OrderRequest(250009, this);
			cancel.setOutTradeNo(CheckPayActivity.currentTradeNo);
			RequestManager.getInstance().addRequest(cancel);
		} else if(payPending) {  // 未发出取消请求，不再等待
			payPending = false;
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 精确减法
	 * 
	 * @param minuend - 被减数
	 * @param subtrahend - 减数
	 * @return
	 */
	private static double subtractPrecise(double minuend, double subtrahend) {
		// Both values go through Double.toString so their decimal form is subtracted: 0.3 minus
		// 0.1 gives 0.2, not 0.19999999999999998. A widened float brings extra digits, but the
		// half-up rounding to cents removes them.
		BigDecimal minuendBig     = new BigDecimal(Double.toString(minuend));
		BigDecimal subtrahendBig  = new BigDecimal(Double.toString(subtrahend));
		
		return minuendBig.subtract(subtrahendBig).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A bottom of 0 on either side is a first layout pass and is ignored.
		if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {  // 布局底部增大超过阈值，说明键盘已收起
			if(pswFocused && pswInput.getText().toString().length() > 4 && pswInput.isEnabled()) {
				pswInput.getText().toString();
				pswFocused = false;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(pswFocused && pswInput.getText().toString().length() > 4 && pswInput.isEnabled()) {
				pswInput.getText().toString();
				pswFocused = false;
			}
			
			// Returning true keeps the back press from closing the screen while a request's dialog
			// is up.
			if(null != progressDialog && progressDialog.isShowing()) { 
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * truncate
	 * double距离元统一成float,保留两位小数，但是不将小数第三位四舍五入，而是砍掉
	 * @param dou
	 * @return
	 */
	public static float truncateToCent(double dou) {
		// Digits past the cent are dropped toward zero from the decimal value, so 0.29 stays 0.29
		// (dou*100 would be 28.999...), 12.349 becomes 12.34 and -0.005 becomes 0.0, so tiny
		// negative remainders read as zero.
		return new BigDecimal(Double.toString(dou)).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
	}
	
	/**
	 * formatMoney
	 * 金额转成string, 且末尾如果是".0"就在末尾加一个"0"
	 * @param f
	 * @return
	 */
	public static String formatMoney(float f) {
		// A second zero is added only for a whole number, e.g. 5.0f gives "5.00", while 5.5f stays
		// "5.5" and 0.05f stays "0.05".
		String str = String.valueOf(f);
		
		return (str.endsWith(".0") ? (f+"0") : String.valueOf(f));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.rl_mode_wx: // 微信支付方式
				hideKeyboard();
				
				if(pswInput.getText().toString().length() > 4 && pswInput.isEnabled()) {
					pswInput.getText().toString();
					pswFocused = false;
				}
				
				// The mode selection changes only while money remains; with remainingToPay at 0
				// the click just hides the keyboard and payMode stays as it was.
				if(remainingToPay == 0) {
					
				}
				else {
					zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
					wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
					payMode = 2;
				}
				break;
				
			case R.id.rl_mode_zfb: // 支付宝支付方式
				hideKeyboard();
				
				if(pswInput.getText().toString().length() > 4 && pswInput.isEnabled()) {
					pswInput.getText().toString();
					pswFocused = false;
				}
				
				// Same rule as the WeChat case: Alipay is selected only while an amount remains to
				// be paid.
				if(remainingToPay == 0) {
					
				}
				else {
					zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
					wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
					payMode = 1;
				}
				break;
				
			case R.id.confirm_pay_btn:  // 确认支付
				hideKeyboard();   // 确认支付后强制隐藏键盘
				
				CacheUtils.init();
				// A non-empty cached order is an earlier order submitted with balance or points;
				// it is cancelled first, and payPending makes the cancel reply call submitPayment.
				String order = CacheUtils.getString("YDYPT_MALL_ORDER", "");
				if(order.length() > 0) {
					progressDialog.show();
					payPending = true;
					cancelOrder();
				} else {
					submitPayment();
				}
				break;
				
			case R.id.btn_set_psd:    // 设置密码
			case R.id.btn_forget_psd: // 忘记密码
				// Both password buttons open the security center page when logged in, otherwise
				// the login screen.
				if(LoginChecker.isLoggedIn()) {
					ActivityJumper.openWebPage(this, UrlConfig.SecurityCenter, "interactWeb");
				}else{
					ActivityJumper.openLogin(this);
				}
				break;
				
			case R.id.ll_orderinfo:
			case R.id.has_price_layout:
			case R.id.has_intel_layout:
			case R.id.psw_layout:
			case R.id.set_psw_layout:
				hideKeyboard();
				break;
			default:
				break;
		}
	}

	// 进行支付提交
	private void submitPayment() {
		// No external mode is enabled and money is still owed, so the order cannot be completed
		// and nothing is sent.
		if(!aliEnabled && !wxEnabled 
				&& remainingToPay != 0) {
				ToastUtils.showToast(MixPayActivity.this, "填写金额不足，请修改后再提交");
			}
			else if(balanceDeduct != 0 || integralDeduct != 0) {
				if(pswInput.getText().toString().length() > 5) {  // 有积分或余额，要求输入密码
					if(!submitting) {
						if (null != progressDialog && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						submitting = true;
						OrderRequest orderRequest = new OrderRequest(250008, this);
						
						// The remaining amount is sent in yuan for Alipay (payMode 1) and
						// multiplied by 100 for other modes, e.g. 12.5 becomes "1250.0"; a zero
						// balance deduction is sent as "0".
						orderRequest.setParams(""+totalFee, ""+payMode, body,
								(balanceDeduct == 0 ? "0" : ""+balanceDeduct), 
								intelNumInput.getText().toString(), ""+usableIntegrate, 
								 outTradeNo, (payMode == 1 ? (""+ remainingToPay) : ("" + remainingToPay * 100)),
								subject, remark, pswInput.getText().toString(), imageUrl);
						RequestManager.getInstance().addRequest(orderRequest);
					}
				}
				else if(pswInput.getText().toString().length() == 0) { // 有积分或余额但未输入密码
					ToastUtils.showToast(MixPayActivity.this, "请输入支付密码");
				}
				else {
					ToastUtils.showToast(MixPayActivity.this, "支付密码错误，请重新输入");
				}
				
			}
			else if(balanceDeduct == 0 && integralDeduct == 0) { // 未使用积分或余额，无需密码
				if(!submitting) {
					if (null != progressDialog && !progressDialog.isShowing()) {
						progressDialog.show();
					}
					submitting = true;
					OrderRequest orderRequest = new OrderRequest(250008, this);
					orderRequest.setParams(""+totalFee, ""+payMode, body,
							(balanceDeduct == 0 ? "0" : ""+balanceDeduct), 
							intelNumInput.getText().toString(), ""+usableIntegrate, 
							 outTradeNo, (payMode == 1 ? (""+ remainingToPay) : ("" + remainingToPay * 100)),
							subject, remark, pswInput.getText().toString(), imageUrl);
					RequestManager.getInstance().addRequest(orderRequest);
				}
			}
	}

	@Override
	public final void onRequestFinished(Request request) {
		super.onRequestFinished(request);
		switch (request.getRequestId()) {
			// Clears the submit guard and the dialog for the order request, whatever its result.
			case 250008:
				submitting = false;
				progressDialog.dismiss();
				break;
			// A cancel that failed, or was not followed by a new submit, stops the confirm's wait.
			case 250009:
				payPending = false;
				if(!submitting) progressDialog.dismiss();
				break;
		}
	}
	
	private void hideKeyboard() {
		// The decor view's window token hides the keyboard whichever field has focus.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
	}

	@Override
	public final void onRequestSuccess(Request request) {
		super.onRequestSuccess(request);

		// Every reply is read as JSON; a "code" of "1" marks success in the cases below.
		JsonResponse response = (JsonResponse) request.getResponse();
		JsonObject jsonObject = response.json;
		switch(request.getRequestId()) {
			case 250008:
				submitting = false;
				progressDialog.dismiss();
				if(jsonObject.get("code").getAsString().equals("1")) {
					// The server's trade number becomes the shared one that cancelOrder and the
					// order page use.
					if(jsonObject.get("out_trade_no") != null) {
						CheckPayActivity.currentTradeNo = jsonObject.get("out_trade_no").getAsString();
					}
					if(payMode == 0) { // 用户未选择其他支付方式，返回支付成功
						payFinished = true;
						Intent payIntent = new Intent(this, WebSrcViewActivity.class); // 直接跳到订单页面
						// The order page gets flag=1 and the trade number in its URL.
						payIntent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no="+CheckPayActivity.currentTradeNo);
						payIntent.putExtra("page_type", "interactWeb");
						startActivity(payIntent);
						CacheUtils.init();
						// The finished order is dropped from the cache so a later confirm does not
						// try to cancel it.
						CacheUtils.putString("YDYPT_MALL_ORDER", "");
						
						overridePendingTransition(R.anim.left_in, R.anim.left_out);
						finish();
					}
					else{
						// With deductions in play the trade number is cached, so a later confirm
						// cancels this order before resubmitting.
						if(balanceDeduct != 0 || integralDeduct != 0) {
							CacheUtils.init();
							CacheUtils.putString("YDYPT_MALL_ORDER", CheckPayActivity.currentTradeNo);
						}
						
						// payMoney records the amount handed to the external payment.
						payMoney = remainingToPay;
						if(payMode == 2) {
							// 先判断订单微信是否有效
							if (null == response.json.get("out_trade_no")) {
								String msgContent = response.json.get("msg").getAsString();
								Toast.makeText(this, msgContent, Toast.LENGTH_SHORT).show();
							} else {
								CheckPayActivity.currentTradeNo = response.json.get("out_trade_no").getAsString();
								if(balanceDeduct != 0 || integralDeduct != 0) {
									CacheUtils.init();
									CacheUtils.putString("YDYPT_MALL_ORDER", CheckPayActivity.currentTradeNo);
								}
								try{
									PayReq req = new PayReq();
									// Signing fields come from the reply's "body" object; a
									// missing field throws and shows the exception toast.
									JsonObject body = response.json.getAsJsonObject("body");
									req.appId  = body.get("appid").getAsString();
									req.nonceStr = body.get("noncestr").getAsString();
									// Fixed package value that the WeChat SDK expects for app
									// payment.
									req.packageValue = "Sign=WXPay";
									req.partnerId = body.get("partnerid").getAsString();
									req.prepayId = body.get("prepayid").getAsString();
									req.timeStamp = body.get("timestamp").getAsString();
									req.sign = body.get("sign").getAsString();
									
									// The app is registered with the appid from the reply before
									// the request is sent.
									wxApi = WXAPIFactory.createWXAPI(this, req.appId);
									wxApi.registerApp(req.appId);
									
									boolean wxInstalled = wxApi.isWXAppInstalled();  // 检查用户是否安装微信
									
									if(wxInstalled) {
										wxApi.sendReq(req);
									}
									else {
										// cancelOrder reads currentTradeNo, so it must run before
										// the trade number and cache are cleared.
										cancelOrder();  // 取消订单
										CheckPayActivity.currentTradeNo = "";
										CacheUtils.init();
										CacheUtils.putString("YDYPT_MALL_ORDER", "");
										DialogUtil.makeText(this, "支付失败，您还没有安装微信！", Toast.LENGTH_LONG);
										DialogUtil.show();
									}
								}catch(Exception e){
									Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						}
						else if(payMode == 1){
							// Without a trade number the server message is shown and the Alipay
							// step is skipped.
							if (null == response.json.get("out_trade_no")) {
								Toast.makeText(this, response.json.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
								break;
							}
							CheckPayActivity.currentTradeNo = response.json.get("out_trade_no").getAsString();
							if(balanceDeduct != 0 || integralDeduct != 0) {
								CacheUtils.init();
								CacheUtils.putString("YDYPT_MALL_ORDER", CheckPayActivity.currentTradeNo);
							}
							// The reply body text is the order string handed to PayTask.
							alipayOrderInfo = response.getBodyString();
							
							// Restores the "&notify_url" parameter where the response text holds
							// "¬ify_url".
							alipayOrderInfo = alipayOrderInfo.replace("¬ify_url", "&notify_url");
							
							// PayTask.pay blocks until Alipay returns, so it runs on a new thread
							// and posts its result string to payHandler with what set to 1.
							Runnable payRunnable = new Runnable() {
								
								@Override
								public void run() {
									PayTask alipay = new PayTask(MixPayActivity.this);
									String result = alipay.pay(alipayOrderInfo, true);
									
									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									payHandler.sendMessage(msg);
								}
							};

							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					}
					
				}
				else {
					Toast.makeText(this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 250009:
				CacheUtils.init();
				// The cancelled order is no longer pending, so the cache and the trade number are
				// emptied.
				CacheUtils.putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.currentTradeNo = "";
				if(payPending) {
					payPending = false;
					submitPayment(); // 重新提交支付
				}
				break;
				
			case 250006:
				if(jsonObject.get("code").getAsString().equals("1")) {
					try {
						JsonObject bodyJson = jsonObject.get("data").getAsJsonObject();
						// Payment modes are applied first, so one is selected before the balance
						// and points fields are set up.
						aliEnabled = bodyJson.get("ali_status").getAsBoolean();
						wxEnabled  = bodyJson.get("wx_status").getAsBoolean();
						updatePayModes(wxEnabled, aliEnabled);
						usableBalance = bodyJson.get("usable_balance").getAsString();
						String left_integrate  = bodyJson.get("left_integrate").getAsString();
						boolean banance_status = bodyJson.get("banance_status").getAsBoolean();
						int balanceNum = 0;  // 全局余额
						try {
							// Integer part of the balance, e.g. "0.5" gives 0; used only to decide
							// whether the balance field is disabled.
							balanceNum = (int) Float.parseFloat(usableBalance.trim());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(!banance_status) {  // 非全局且为0，提示没有可用余额，并禁用可选现金
							findViewById(R.id.has_price_layout).setVisibility(View.GONE);
							if(balanceNum == 0) {
								hasPriceInput.setEnabled(false);
							}
							hasPriceInput.setText("0");
							// Zeroing usableBalance makes later balance edits cap at 0.
							usableBalance = "0";
							balanceDeduct = 0.0f;
						}
						else {
							// This runs the balance watcher, which caps at the usable balance,
							// e.g. balance 30 and totalFee 50 give "30.00" and 20 left to pay.
							hasPriceInput.setText(formatMoney(totalFee));
							hasPriceView.setText(usableBalance + "元");
						}
						
						boolean integral_status = bodyJson.get("integral_status").getAsBoolean();
						if(!integral_status) {
							intelNumInput.setEnabled(false);
							findViewById(R.id.has_intel_layout).setVisibility(View.GONE);
						}
						else{
							// The rate arrives as an int; a value above 0 lets the points watcher
							// accept input.
							integralConvertRate = bodyJson.get("integral_convert").getAsInt();
							usableIntegrate =bodyJson.get("usable_integrate").getAsInt();
							intelUseNumView.setText("" + usableIntegrate);
							intelNumView.setText(left_integrate);
						}
						
						// Neither deduction is possible, so the password rows are hidden;
						// submitPayment asks for a password only when a deduction is non-zero.
						if(!integral_status && !banance_status) {
							findViewById(R.id.psw_layout).setVisibility(View.GONE);
							findViewById(R.id.set_psw_layout).setVisibility(View.GONE);
						}
						// Reached only when every field parsed; otherwise the exception toast
						// shows instead.
						findViewById(R.id.ydy_scroll).setVisibility(View.VISIBLE);
						
					} catch (Exception e) {
						Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 250007:
				if(jsonObject.get("code").getAsString().equals("1")) {
					// A confirmed password locks the field; a rejected one shows the error icon
					// and the server message.
					pswIcon.setBackgroundResource(R.drawable.pay_pw_right);
					pswInput.setEnabled(false);
				}
				else {
					pswIcon.setBackgroundResource(R.drawable.pay_pw_error);
					Toast.makeText(this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 250005: {
				// A verified Alipay payment opens the order page; payFinished is set before finish
				// so the cancelOrder in onDestroy sends nothing.
				Intent payIntent = new Intent(this, WebSrcViewActivity.class); // 直接跳到订单页面
				payIntent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no="+CheckPayActivity.currentTradeNo);
				payIntent.putExtra("page_type", "interactWeb");
				startActivity(payIntent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				payFinished = true;
				finish();
				CacheUtils.init();
				CacheUtils.putString("YDYPT_MALL_ORDER", "");
				CheckPayActivity.currentTradeNo = "";
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					// PayResult splits the raw SDK result string into a status and result info.
					PayResult payResult = new PayResult((String)msg.obj);
					String resultInfo = payResult.getResult();
					
					String resultStatus = payResult.getResultStatus();
					
					if(TextUtils.equals(resultStatus, "9000")) {  // 支付成功
						Toast.makeText(MixPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// The result info goes to the server for verification; its reply under
						// 250005 opens the order page.
						PayVerifyRequest prq = new PayVerifyRequest(250005, MixPayActivity.this);
						prq.setPayResult(resultInfo);
						RequestManager.getInstance().addRequest(prq);
					}
					else if(TextUtils.equals(resultStatus, "8000")) {
						payFinished = true;  // 结果确认中，离开时不取消订单
						Toast.makeText(MixPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(MixPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// Any other status cancels the order so it is not left open.
						cancelOrder();
					}
					break;
			}
		}
	};

	/**
	 * 是否显示或隐藏支付方式
	 * 
	 * @param wx
	 * @param ali
	 */
	private void updatePayModes(boolean wx, boolean ali){
		// When payMode is 0 WeChat is chosen first, so with both enabled WeChat stays selected
		// because the Alipay branch then sees 2; an existing choice is kept.
		if(wx){
			wxModeLayout.setVisibility(View.VISIBLE);
			if(payMode == 0){
				zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				payMode = 2;
			}
		}else{
			wxModeLayout.setVisibility(View.GONE);
		}
		if(ali){
			zfbModeLayout.setVisibility(View.VISIBLE);
			if(payMode == 0){
				zfbCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
				wxCheckIcon.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
				payMode = 1;
			}
		}else{
			zfbModeLayout.setVisibility(View.GONE);
		}
		
	}
}
