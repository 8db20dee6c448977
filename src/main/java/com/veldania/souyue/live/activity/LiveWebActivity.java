/*
 * Shows the web page of a scheduled live broadcast with a countdown to its start time. Viewers get
 * a reminder toggle and the host gets a start-live button. onCreate reads the extras written by
 * start or startFromPush, sets up the WebView and countdown, and draws the reminder button from
 * hasOpenRemind. A reminder tap sends an open or cancel request through LiveRequests.
 * onRequestSuccess then flips hasOpenRemind, broadcasts the new state locally and redraws the
 * button. The start button asks for confirmation in a LiveDialog before opening
 * PublishLiveActivity.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.LiveRequests;
import com.veldania.souyue.live.utils.AnalyticsEvents;
import com.veldania.souyue.live.utils.TitleBarStyler;
import com.veldania.souyue.live.views.CountdownView;
import com.veldania.souyue.live.views.LiveDialog;

public class LiveWebActivity extends RightSwipeActivity implements
	View.OnClickListener, ResponseListener {

    private WebView webView;
    private TextView forecastButton;
    private CountdownView countdownView;
    private ImageView backView;

    private FrameLayout holdPlaceLayout;
    /**
     * Whether the viewer's reminder is on. Only successful requests change it, and
     * updateForecastButton draws it.
     */
    private boolean hasOpenRemind;
    private View startLiveView;
    private String title;
    private String url;
    private String foreId;
    LiveDialog dialog;
    private TextView liveTitleView;
    /**
     * Scheduled start in epoch milliseconds, used for the countdown.
     */
    private long time;
    private boolean isHost;
    private View forecastContent;
    /**
     * Launch source. The value push makes the reminder button do nothing.
     */
    private String jumpFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_live_web);
	setCanRightSwipe(true);
	countdownView = (CountdownView) findViewById(R.id.forecast_countdown);
	webView = (WebView) findViewById(R.id.live_web_content);
	ApplicationInfo info = getApplicationInfo();
	// The back icon is looked up by name in the app's own package. getIdentifier returns 0 if no
	// drawable has that name.
	int resId = getResources().getIdentifier("goback_button_selector",
		"drawable", info.packageName);
	startLiveView = findViewById(R.id.start_live);
	startLiveView.setOnClickListener(this);
	liveTitleView = (TextView) findViewById(R.id.live_title);
	backView = (ImageView) findViewById(R.id.live_web_back);
	backView.setImageResource(resId);
	backView.setOnClickListener(this);
	forecastButton = (TextView) findViewById(R.id.fore_btn);
	holdPlaceLayout = (FrameLayout) findViewById(R.id.fore_hold_place);
	forecastContent = findViewById(R.id.fore_btn_content);
	forecastContent.setOnClickListener(this);

	WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true); // 支持js
	webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
	webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
	webSettings.setUseWideViewPort(true);
	webSettings.setLoadWithOverviewMode(false);
	webSettings.setSaveFormData(true);
	webSettings.setSavePassword(true);
	webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.MEDIUM); // 设置默认缩放
	webSettings.setSupportZoom(false); // 不支持缩放
	webSettings.setBuiltInZoomControls(false);
	webSettings.setSupportMultipleWindows(true);
	// Cookies are accepted through the shared CookieManager instance, which is process-wide rather
	// than per WebView.
	CookieManager.getInstance().setAcceptCookie(true);

	webView.setWebViewClient(new WebViewClient() {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link is loaded in this same WebView. Returning true tells WebView the navigation
		// is already handled.
		view.loadUrl(url);
		return true;
	    }
	});
	Intent intent = getIntent();
	title = intent.getStringExtra(EXTRA_TITLE);
	url = intent.getStringExtra(EXTRA_URL);
	isHost = intent.getBooleanExtra(EXTRA_ISHOST, false);
	// Without a time extra, the start defaults to the moment of reading, so the check below
	// normally hides the counter.
	time = intent.getLongExtra(EXTRA_TIME, System.currentTimeMillis());
	foreId = intent.getStringExtra(EXTRA_FOREID);
	hasOpenRemind = intent.getBooleanExtra(EXTRA_HAS_OPEN_REMIND, false);
	jumpFrom = intent.getStringExtra(EXTRA_JUMP_FROM);
	// For the host, the start button shows and the reminder button and its placeholder are
	// removed. For viewers, the start button is invisible but keeps its space.
	startLiveView.setVisibility(isHost ? View.VISIBLE : View.INVISIBLE);
	if (isHost) {
	    forecastButton.setVisibility(View.GONE);
	    holdPlaceLayout.setVisibility(View.GONE);
	}
	webView.loadUrl(url);
	liveTitleView.setText(title);
	// A start time already past hides the counter. Otherwise the countdown gets the remaining
	// milliseconds; for example, a start 90,000 ms away counts down 90 seconds, and the start
	// listener hides the counter when it fires.
	if (time - System.currentTimeMillis() < 0L) {
	    findViewById(R.id.counter_layout).setVisibility(View.GONE);
	} else {
	    countdownView.setCountdownTime(time - System.currentTimeMillis());
	    countdownView.start();
	    countdownView.setStartListener(new CountdownView.StartListener() {
		@Override
		public void onStart() {
		    findViewById(R.id.counter_layout).setVisibility(View.GONE);
		}
	    });
	}
	updateForecastButton();
	TitleBarStyler.applyHeaderStyle(context, findViewById(R.id.top_view_layout));
    }

    private void updateForecastButton() {
	// Both states set the label, text color and background, so the button never keeps part of the
	// other state.
	if (hasOpenRemind) {
	    forecastButton.setText("已预约");
	    forecastButton.setTextColor(Color.parseColor("#959595"));
	    forecastButton
		    .setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_pressed);
	} else {
	    forecastButton.setText("预约");
	    forecastButton.setTextColor(Color.parseColor("#434343"));
	    forecastButton
		    .setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_normal);
	}
    }

    public static void start(Context context, String url, long time,
	    String title, boolean ishost, String foreId, boolean hasOpenRemind) {
	// jumpFrom is left unset, so reminder taps do send requests.
	Intent intent = new Intent();
	intent.setClass(context, LiveWebActivity.class);
	intent.putExtra(EXTRA_TIME, time);
	intent.putExtra(EXTRA_TITLE, title);
	intent.putExtra(EXTRA_URL, url);
	intent.putExtra(EXTRA_ISHOST, ishost);
	intent.putExtra(EXTRA_FOREID, foreId);
	intent.putExtra(EXTRA_FOREID, foreId);
	intent.putExtra(EXTRA_HAS_OPEN_REMIND, hasOpenRemind);
	context.startActivity(intent);
    }

    /**
     * The intent always marks a non-host viewer with the reminder on and the jump source push,
     * which makes the reminder button do nothing in onClick.
     */
    public static void startFromPush(Context context, String url, long time,
	    String title, boolean ishost, String foreId, boolean hasOpenRemind, int outOfSouYue) {
	Intent intent = new Intent();
	intent.setClass(context, LiveWebActivity.class);
	intent.putExtra(EXTRA_TIME, time);
	intent.putExtra(EXTRA_TITLE, title);
	intent.putExtra(EXTRA_URL, url);
	intent.putExtra(EXTRA_ISHOST, false);
	intent.putExtra(EXTRA_FOREID, foreId);
	intent.putExtra(EXTRA_FOREID, foreId);
	intent.putExtra(EXTRA_HAS_OPEN_REMIND, true);
	intent.putExtra(EXTRA_JUMP_FROM, "push");
	// NEW_TASK lets the activity be started from a context that is not an Activity.
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(intent);
    }

    /**
     * Intent extra keys shared by start, startFromPush and onCreate.
     */
    static final String EXTRA_TIME = "EXTRA_TIME";
    static final String EXTRA_TITLE = "EXTRA_TITLE";
    static final String EXTRA_URL = "EXTRA_URL";
    static final String EXTRA_FOREID = "EXTRA_FOREID";
    static final String EXTRA_ISHOST = "EXTRA_ISHOST";
    static final String EXTRA_HAS_OPEN_REMIND = "EXTRA_HAS_OPEN_REMIND";
    static final String EXTRA_JUMP_FROM = "EXTRA_JUMP_FROM";

    @Override
    public void onClick(View v) {
	if (v.getId() == backView.getId()) {
	    finish();
	} else if (v.getId() == startLiveView.getId()) {
	    // Fields are copied into final locals so the anonymous click listeners can capture them.
	    final Context context = this.context;
	    final String title = this.title;
	    final String foreId = this.foreId;

	    if (dialog == null) {
		dialog = new LiveDialog(context, R.layout.live_dialog_dark);
	    }
	    // If a dialog is already on screen, the tap returns, so repeated taps do not stack
	    // dialogs.
	    if (dialog != null && dialog.isShowing()) {
		return;
	    }

	    dialog = new LiveDialog(context, R.layout.live_dialog_dark);
	    final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
	    final Button confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
	    final TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message_info);
	    messageView.setText(context.getResources().getString(R.string.live_forecast_start));
	    // Touches outside do not close the dialog; it closes through its cancel or confirm button.
	    dialog.setCanceledOnTouchOutside(false);
	    cancelButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    dialog.cancel();
		}
	    });
	    confirmButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    PublishLiveActivity.start(context, MySelfInfo.getInstance().getAvatar(),
			    title, foreId);
		    dialog.dismiss();
		}
	    });
	    // Skipped while the activity is finishing, since showing a dialog on a departing window
	    // can throw.
	    if (!isFinishing()) {
		dialog.show();
	    }
	} else if (v.getId() == forecastContent.getId()) {
	    // Taps do nothing when the page was opened from a push. Otherwise the request that toggles
	    // the current state is sent, and the button waits for onRequestSuccess to change.
	    if (TextUtils.isEmpty(jumpFrom) || !TextUtils.equals("push", jumpFrom)) {
		if (hasOpenRemind) {
		    LiveRequests.cancelRemind(context, 1045043, this, foreId);
		} else {
		    LiveRequests.openRemind(context, 696883, this, foreId);
		}
		// The analytics event is sent on each handled tap, before the request result is known.
		AnalyticsEvents.sendBespeakClickEvent(this);
	    }
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Stops the countdown and releases the WebView before closing the dialog.
	countdownView.stop();
	webView.destroy();
        // Any exception from dismiss is ignored, so teardown still completes.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    // 1045043 cancels the reminder, 696883 opens it
    @Override
    public final void onRequestSuccess(LiveResponse request) {
	// Only the two reminder request ids change state, but the button is redrawn in every case.
	if (request.getRequestId() == 1045043) {
	    hasOpenRemind = false;
	    sendStateBroadcast(0);
	} else if (request.getRequestId() == 696883) {
	    hasOpenRemind = true;
	    sendStateBroadcast(1);
	}
	updateForecastButton();
    }

    private void sendStateBroadcast(int state) {
	// Local in-app broadcast with state 1 for on and 0 for off, plus the forecast id.
	Intent intent = new Intent("ACTION_CHANGE_STATE");
	intent.putExtra("state", state);
	intent.putExtra("id", foreId);
	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public final void onRequestFailed(LiveResponse request) {
    }
}
