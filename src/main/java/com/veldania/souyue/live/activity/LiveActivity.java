/*
 * Runs one live-video room screen for either the broadcasting host or a viewer. It builds the
 * views and listeners, starts the session, chat and heartbeat collaborators, and then reacts to
 * three inputs: HTTP responses routed by request id into onRequestSuccess and onRequestFailed,
 * broadcast intents handled by actionReceiver, and callbacks from the session, chat helper,
 * presenter and gift service. Work that must touch views but starts on a timer thread is posted to
 * uiHandler as an integer message code; this covers the elapsed-time tick, the 500 ms chat flush
 * and the member-list batches. The shared static state in CurLiveInfo and MySelfInfo is filled by
 * launchLive or launchLiveWithInfo before the activity starts. onDestroy resets that state and
 * tears down the session, chat, AV controller and gift service. finishLive acts only on its first
 * call, so the many exit paths can each call it.
 */
package com.veldania.souyue.live.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.tencent.av.TIMAvManager;
import com.tencent.av.utils.PhoneStatusTools;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.avcontrollers.AvController;
import com.veldania.souyue.live.model.ChatEntity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.HostInfocharmCount;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.model.SynchronizeInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.EndLiveReq;
import com.veldania.souyue.live.net.req.HeartbeatReq;
import com.veldania.souyue.live.net.req.RoomInfoReq;
import com.veldania.souyue.live.net.req.UserInfoReq;
import com.veldania.souyue.live.net.req.ViewerListReq;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;
import com.veldania.souyue.live.net.resp.LiveStartResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.net.resp.LiveViewerResp;
import com.veldania.souyue.live.service.LiveGiftAndVideoParamServices;
import com.veldania.souyue.live.utils.DensityUtils;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.FrontCameraUtils;
import com.veldania.souyue.live.utils.HeartbeatManager;
import com.veldania.souyue.live.utils.LiveConfig;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SafeLinearLayoutManager;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.live.views.customviews.HeartLayout;
import com.veldania.souyue.live.views.customviews.LiveBlurImageLoadingView;
import com.veldania.souyue.live.views.customviews.LiveInputView;

import fs.ChatAdapter;
import fs.MemberAdapter;

import fw.ChatHelper;
import fw.GiftPanel;
import fw.KickOutHelper;
import fw.LiveSession;
import fw.LivePresenter;
import logic.LoginRouter;
import fw.RequestManager;
import fw.StringFormatUtil;

import fx.ChatCallback;
import fx.GiftCallback;
import fx.HostCallback;
import fx.RoomCallback;
import fx.SystemCallback;
import fx.ViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, HTTP results, the input view and all six callback
 * interfaces, so the presenter, session, chat helper and gift service call straight back into the
 * methods below.
 */
public class LiveActivity extends RightSwipeActivity implements View.OnClickListener,
		ResponseListener, LiveInputView.InputListener, ViewCallback, RoomCallback, ChatCallback, GiftCallback, HostCallback, SystemCallback {

	static final String TAG = LiveActivity.class.getSimpleName();
	/**
	 * Backing list of the chat ListView; only flushChatMessages appends to it, adding pendingChats
	 * in batches.
	 */
	private ArrayList<ChatEntity> chatEntities;
	ChatAdapter chatAdapter;
	private ListView imMsgListView;
	private LinearLayout imMsgLayout;
	MemberAdapter memberAdapter;
	/**
	 * Member last tapped in the member row, the chat list or the host header; each tap handler
	 * reassigns it before the profile card is shown.
	 */
	MemberInfo currentMember;
	TextView charmCountView;

	/**
	 * Horizontal row of viewer avatars; its scroll listener pages in more viewers through
	 * requestViewerList when the end is reached.
	 */
	RecyclerView horizontalRecycler;
	private ZSImageView hostAvatarView;
	private LinearLayout headUpLayout;

	/**
	 * Captured in onResume and compared with the visible window frame to infer whether the soft
	 * keyboard is open.
	 */
	int screenHeight;
	/**
	 * Last keyboard state seen by the global layout listener; work is done only when this state
	 * flips.
	 */
	boolean keyboardVisible;
	View headHostBgView;
	Animation headEnterAnim;

	private FrameLayout giftLayout;
	private RelativeLayout giftMarketLayout;
	private RelativeLayout heartLayoutContainer;

	/**
	 * A new listener is built in each onResume and removed in onPause, so at most one is attached
	 * at a time.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private String elapsedText;
	/**
	 * Broadcast duration in seconds; seeded from the server time span in room info or sync, then
	 * incremented once a second by ElapsedTimerTask.
	 */
	private long elapsedSeconds = 0L;
	private View backButton;
	private TextView shareButton, settingButton, sendHeartButton, followHostView;
	Dialog recordDialog;
	EditText recordFileNameEdit, recordTagEdit, recordClassEdit;
	CheckBox transCodeCheck, screenShotCheck, waterMarkCheck;
    private TextView recordButton;
	/**
	 * Values last confirmed in the record dialog; they start empty so the dialog fields are not
	 * prefilled from them on creation.
	 */
	String recordFileName = "", recordTag = "", recordClassId = "";
	TIMAvManager.RecordParam recordParam;
	/**
	 * Flipped only by successful onRecordStarted and onRecordStopped; it decides whether the
	 * record button opens the dialog or toggles recording.
	 */
	private boolean isRecording = false;
	private HeartLayout heartLayout;
	LiveInputView inputView;

	private TextView inputButton;
	private GiftPanel giftPanel;

    /**
     * True while a viewer-list page request is in flight so further scrolling does not send
     * duplicates; cleared on success or failure of request 10016.
     */
    boolean isLoadingMore;
    private TextView giftButton;
	private LiveBlurImageLoadingView loadingView;
	/**
	 * Host id captured in onCreate; onHostRejoin compares it with the current host id.
	 */
	private String hostId;
	private RotationListener orientationListener;
	LivePresenter presenter;
	LiveSession liveSession;
	private ChatHelper chatHelper;
	private HeartbeatManager heartbeatManager;
	private View videoLayer;
	private TextView charmTipView1;
	private TextView charmTipView2;
	private TextView charmTipView3;
	private TextView heartCountView;
	private TextView followView;
    /**
     * Taken from the server hasMore flag of each viewer page; for the host the scroll listener
     * also forces it true once a full page is held.
     */
    boolean hasMoreMembers = false;

	private TextView broadcastTimeView;

	/**
	 * Created on the main thread in onCreate; timer tasks and other threads post integer message
	 * codes to it so views are changed on the main thread.
	 */
	private Handler uiHandler;
	/**
	 * True while a 500 ms chat flush is pending; while set, addChatMessage only queues entries.
	 */
	private boolean isRefreshScheduled = false;
	/**
	 * True when pendingChats holds entries not yet shown in the list.
	 */
	private boolean hasPendingChats = false;
	/**
	 * Daemon Timer that drives ElapsedTimerTask; replaced on each startElapsedTimer and nulled by
	 * cancelTimers.
	 */
	private Timer timer;
	/**
	 * Single timer for chat flushes, kept for the whole activity and not touched by cancelTimers.
	 */
	private final Timer refreshTimer = new Timer();
	private ElapsedTimerTask elapsedTimerTask;
	private KickOutHelper kickOutHelper;
	private ArrayList<ChatEntity> pendingChats = new ArrayList<ChatEntity>(); //缓存聊天消息.
	private TimerTask refreshTask = null;

	/**
	 * Time of the last heart forwarded to the session; 0 means none yet, and it drives the 300 ms
	 * throttle in onClick.
	 */
	private long lastHeartTime = 0L;
	/**
	 * A viewer's first forwarded heart is sent with a different message type and announced in
	 * chat; later ones are not.
	 */
	private boolean isFirstHeart = true;
	/**
	 * Set after the first video shown adds the system notice; member-join lines are added to chat
	 * only after that.
	 */
	private boolean systemNotified = false;
	/**
	 * Makes the host's share-done broadcast in onStart go out once per activity instance.
	 */
	private boolean shareSent = false;

	/**
	 * Screen coordinates of settingButton, captured on the first window focus and passed to the
	 * settings popup.
	 */
	private int[] viewLocation = new int[2];

	/**
	 * Number of heartbeat requests sent; a failed heartbeat is resent only while this is below 3.
	 */
	private int requestTries = 0;

	/**
	 * True between onCreate and onDestroy; it is static so other classes can read it.
	 */
	public static boolean isActive = false;
	public static boolean isKickedOut = false;
	/**
	 * Guard for finishLive so only the first exit path opens the end screen and finishes.
	 */
	private boolean isLiveFinished = false;
	LiveDialog exitDialog;
	private String title;

	/**
	 * Set when the bound service connects; null until then, so gift display and charm updates wait
	 * for it.
	 */
	private LiveGiftAndVideoParamServices.GiftBinder giftService;

	/**
	 * Result of bindService, checked in onDestroy before unbinding.
	 */
	private boolean giftServiceBound = false;
	private ServiceConnection giftServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// On connect the service receives the gift layout and this activity registered as both
			// chat and gift callback.
			giftService = (LiveGiftAndVideoParamServices.GiftBinder) service;
			giftService.init(LiveActivity.this, giftLayout);
			giftService.setCallback((ChatCallback) LiveActivity.this);
			giftService.setCallback((GiftCallback) LiveActivity.this);
			// The connection can complete while the activity is paused, so the paused flag comes
			// from the current lifecycle state; onResume and onPause only reach the service once
			// this field is set.
			giftService.setPaused(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
		}
	};

	/**
	 * Formats elapsedSeconds as mm:ss with zero padding; 75 s gives minutes 1 and seconds 15,
	 * shown as 01:15. minutes is the total minute count, so 3725 s shows as 62:05.
	 */
	private void updateElapsedText() {
		long hours = elapsedSeconds / 3600;
		long minutes = (elapsedSeconds / 60);
		long seconds = ((elapsedSeconds % 3600) % 60);
		String hoursText = hours < 10 ? "" : "" + hours;
		elapsedText = (minutes < 10 ? "0" + minutes : minutes + "")
				+ ":" + (seconds < 10 ? "0" + seconds : seconds + "");
		if (broadcastTimeView != null)
			broadcastTimeView.setText(elapsedText);
	}

	/**
	 * Refreshes the avatar, viewer count and charm line from CurLiveInfo; reached through message
	 * 6 after room info is loaded.
	 */
	private void updateHeadInfo() {
		hostAvatarView.displayImage(CurLiveInfo.getHostAvator(),
				DrawableUtil.getDrawable(this, R.drawable.live_default_head));
		heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()));
		showCharmCount(LiveConfig.getMeilizhi(AvController.context), "" + CurLiveInfo.getCharmCount(), charmCountView, R.color.live_charm);
	}

	/**
	 * Called from the timer thread; a non-empty list is packed into a Bundle and posted as message
	 * 7 so the adapter insert and join notices run on the main thread. A null or empty list posts
	 * nothing.
	 */
	private void sendMemberList(ArrayList<MemberInfo> memberInfos) {
		SxbLog.i(TAG, "sendMember........." + memberInfos);
		if (memberInfos != null && memberInfos.size() > 0) {
			Message message = new Message();
			message.what = 7;
			Bundle bundle = new Bundle();
			bundle.putSerializable("memberInfos", memberInfos);
			message.setData(bundle);
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Does nothing when there is no network. FLAG_ACTIVITY_NEW_TASK is added for non-Activity
	 * contexts, which Android requires to start an activity from outside an activity.
	 */
	private static void startLiveActivity(Context context, String title) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, LiveActivity.class);
			intent.putExtra("title", title);
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Entry point with minimal info: it sets id status 0 and join way false and stores host, room
	 * number and live id. It launches only when host id and live id are non-empty and the room
	 * number is non-zero, but the static fields are written either way.
	 */
	public static void launchLive(Context context, String hostId, int avroomId,
			String liveId) {
		MySelfInfo.getInstance().setIdStatus(0);
		MySelfInfo.getInstance().setJoinRoomWay(false);
		CurLiveInfo.setHostID(hostId);
		CurLiveInfo.setRoomNum(avroomId);
		CurLiveInfo.setLiveId(liveId);

		if (!TextUtils.isEmpty(hostId) && !TextUtils.isEmpty(liveId)
				&& avroomId != 0)
			startLiveActivity(context, "");
	}

	/**
	 * Entry point with full room parameters; they are stored in CurLiveInfo and saved to its cache
	 * before launching, and only the network check in startLiveActivity can stop the launch.
	 */
	public static void launchLiveWithInfo(Context context, int idStatus,
			boolean joinRoomWay, String hostId, String hostName,
			String hostLogo, int avroomId, int watchCount, String shorturl,
			String title, String liveId) {
		MySelfInfo.getInstance().setIdStatus(idStatus);
		MySelfInfo.getInstance().setJoinRoomWay(joinRoomWay);
		CurLiveInfo.setParams(hostId, hostName, hostLogo, avroomId, watchCount,
				shorturl, liveId);
		CurLiveInfo.saveCache(context);
		startLiveActivity(context, title);
	}

	/**
	 * The setup order matters: the presenter needs the chat helper and the session before init,
	 * the views must exist before listeners are attached, and the session starts last after the
	 * login-dependent requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_live);
		isActive = true;

		title = getIntent().getStringExtra("title");
		// LivePresenter.initSdk is static and runs after the presenter is constructed; the
		// heartbeat manager is a shared instance bound to this activity.
		presenter = new LivePresenter(this);
		LivePresenter.initSdk(this);
		chatHelper = new ChatHelper(this, this);
		presenter.setChatHelper(chatHelper);
		liveSession = new LiveSession(this, this);
		presenter.init(liveSession, title);
		heartbeatManager = HeartbeatManager.getInstance(this,  this);

		// Message codes: 1 is a timer tick, 2 hides a member video and tells the session, 3 hides
		// the follow button with animation, 4 is a viewer page from the server, 5 is a chat flush,
		// 6 refreshes the header and timer after room info, and 7 is the periodic member sync.
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					updateElapsedText();
					break;
				case 2:
					// String concatenation turns the id object into text, so a null obj becomes
					// the string null.
					String hideCameraId = "" + msg.obj;
					hideMemberVideo(hideCameraId);
					liveSession.send(2057, hideCameraId);
					break;
				case 3:
					hideFollowButton(true);
                    break;
                case 4:
                    Bundle data = msg.getData();
                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) data.getSerializable("memberInfos");
                    if (memberAdapter != null)
                        memberAdapter.addMembers(memberInfos);
                    for (MemberInfo memberInfo : memberInfos) {
                        // Page results pass false because the server watch count already includes
                        // these viewers.
                        onViewerJoined(memberInfo.getUserId(), memberInfo.getNickname(), false);
                    }
                    break;
                case 5:
                    flushChatMessages();
                    break;
                case 6:
                    updateHeadInfo();
                    startElapsedTimer();
                    break;
                case 7:
                    Bundle mData = msg.getData();
                    ArrayList<MemberInfo> member = (ArrayList<MemberInfo>) mData.getSerializable("memberInfos");
                    // Synced members pass true, so each one raises the local count, and the list
                    // is scrolled back to its start.
                    memberAdapter.insertMembers(member);
                    for (MemberInfo memberInfo : member){
                        if (memberInfo != null) {
                            onViewerJoined(memberInfo.getUserId(), memberInfo.getNickname(), true);
                        }
                    }
                    horizontalRecycler.scrollToPosition(0);//处理有人进入后滑倒第一位
                    break;
				default:
					break;
				}
				return false;
			}
		});

		hostBottomLayout = (LinearLayout) findViewById(R.id.host_bottom_layout);

		heartLayout = (HeartLayout) findViewById(R.id.heart_layout);

		headUpLayout = (LinearLayout) findViewById(R.id.live_head_up_layout);
		giftLayout = (FrameLayout) findViewById(R.id.liveGiftLayout);
		giftMarketLayout = (RelativeLayout) findViewById(R.id.gift_market_item_layout);


		hostAvatarView = (ZSImageView) findViewById(R.id.head_icon);
		hostAvatarView.setOnClickListener(this);
		headUpLayout.setOnClickListener(this);

		broadcastTimeView = (TextView) findViewById(R.id.broadcasting_time);
		heartCountView = (TextView) findViewById(R.id.heart_counts);
		followHostView = (TextView) findViewById(R.id.follow_host);
		headHostView = findViewById(R.id.controll_head_host);
		headHostBgView = findViewById(R.id.controll_head_host_bg);
		headEnterAnim = AnimationUtils.loadAnimation(this, R.anim.live_head_enter_anim);
		headExitAnim = AnimationUtils.loadAnimation(this, R.anim.live_head_exit_anim);
		charmCountView = (TextView) findViewById(R.id.tv_live_charmCount);

		horizontalRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
		followView = (TextView) findViewById(R.id.tv_live_follow);
		memberAdapter = new MemberAdapter(LiveActivity.this);
        // Horizontal, not reversed, list layout for the viewer avatar row.
        horizontalRecycler.setLayoutManager(new SafeLinearLayoutManager(this, SafeLinearLayoutManager.HORIZONTAL, false));
		horizontalRecycler.setAdapter(memberAdapter);


		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		// The exit dialog is shown only to the host by handleExit.
		exitDialog = new LiveDialog(this, R.layout.live_dialog);
		exitDialog.setOnConfirmListener(new LiveDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Confirm shows the loading overlay, leaves the room, stops the elapsed timer and
				// asks the server to end the live; finishLive(true) then opens the end screen even
				// when liveSession is null.
				showLoading(true, 1);
				if (liveSession != null) {
					liveSession.leave(true);
					cancelTimers();
					requestEndLive();
				}
				finishLive(true);
			}
		});

		// The record dialog is built once here and reused for each recording.
		recordDialog = new Dialog(this, R.style.dialog);
        recordDialog.setContentView(R.layout.record_param);
        // RecordParam is an inner class of the TIMAvManager instance, so it is created through
        // that instance.
        recordParam = TIMAvManager.getInstance().new RecordParam();
        this.recordFileNameEdit = ((EditText)this.recordDialog.findViewById(R.id.record_filename));
        this.recordTagEdit = ((EditText)this.recordDialog.findViewById(R.id.record_tag));
        this.recordClassEdit = ((EditText)this.recordDialog.findViewById(R.id.record_class));
        this.transCodeCheck = ((CheckBox)this.recordDialog.findViewById(R.id.record_tran_code));
        this.screenShotCheck = ((CheckBox)this.recordDialog.findViewById(R.id.record_screen_shot));
        this.waterMarkCheck = ((CheckBox)this.recordDialog.findViewById(R.id.record_water_mark));

        if (this.recordFileName.length() > 0) {
            this.recordFileNameEdit.setText(this.recordFileName);
        }
        // The file name field ends up showing the room number, because this setText replaces any
        // value set just above.
        this.recordFileNameEdit.setText("" + CurLiveInfo.getRoomNum());

        if (this.recordTag.length() > 0) {
            this.recordTagEdit.setText(this.recordTag);
        }
        if (this.recordClassId.length() > 0) {
            this.recordClassEdit.setText(this.recordClassId);
        }

        Button ok = (Button)this.recordDialog.findViewById(R.id.btn_record_ok);
        // On OK the filename and tag are read first; the class id must be non-empty, otherwise
        // only a toast is shown and the dialog stays open.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordFileName = recordFileNameEdit.getText().toString();
                recordParam.setFilename(recordFileName);

                recordTag = recordTagEdit.getText().toString();

                recordClassId = recordClassEdit.getText().toString();
                if (recordClassId.equals("")) {
                    Toast.makeText(getApplicationContext(), "classID can not be empty", Toast.LENGTH_LONG).show();
                } else {
                    // Transcoding, screenshot and watermark flags come straight from the
                    // checkboxes before recording starts through the session.
                    recordParam.setClassId(Integer.parseInt(recordClassId));
                    recordParam.setTransCode(transCodeCheck.isChecked());
                    recordParam.setSreenShot(screenShotCheck.isChecked());
                    recordParam.setWaterMark(waterMarkCheck.isChecked());
                    liveSession.startRecord(recordParam);
                    // Both OK and cancel re-enable the orientation listener; this and the cancel
                    // button are the only places it is enabled.
                    enableOrientationListener();
                    recordDialog.dismiss();
                }
            }
        });
        Button cancel = (Button)this.recordDialog.findViewById(R.id.btn_record_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableOrientationListener();
                recordDialog.dismiss();
            }
        });

        if (orientationListener != null)
            orientationListener.disable();
        // The dialog window is centered and cannot be dismissed by a touch outside it.
        final Window win = recordDialog.getWindow();
        WindowManager.LayoutParams params  = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
        recordDialog.setCanceledOnTouchOutside(false);
		inputButton = (TextView) findViewById(R.id.btn_input_message);
		inputButton.setOnClickListener(this);
		giftButton = (TextView) findViewById(R.id.btn_gift);
		giftButton.setOnClickListener(this);
		inputView = (LiveInputView) findViewById(R.id.input_message_view);

		// The input view sends its messages through the same session.
		inputView.setLiveSession(liveSession);
		inputView.setListener(this);
		inputView.setVisibility(View.GONE);
		settingButton = (TextView) findViewById(R.id.setting_live);
		shareButton = (TextView) findViewById(R.id.share_live);
		shareButton.setOnClickListener(this);
		sendHeartButton = (TextView) findViewById(R.id.send_heart);
		sendHeartButton.setOnClickListener(this);
		heartLayoutContainer = (RelativeLayout) findViewById(R.id.rl_heart_layout);
		heartLayoutContainer.setOnClickListener(this);
		// The host hides the gift button and hides the follow button without animation, and gets
		// the settings menu and its own avatar; viewers get follow clicks, no settings and the
		// host avatar.
		if (AccountUtil.isHost()) {
			giftButton.setVisibility(View.GONE);
			hideFollowButton(false);
			settingButton.setOnClickListener(this);
			hostAvatarView.displayImage(MySelfInfo.getInstance().getAvatar(),
					DrawableUtil.getDrawable(this, R.drawable.live_default_head));
		} else {
			followHostView.setOnClickListener(this);
			followView.setOnClickListener(this);
			settingButton.setVisibility(View.GONE);
			hostAvatarView.displayImage(CurLiveInfo.getHostAvator(),
					DrawableUtil.getDrawable(this, R.drawable.live_default_head));
		}


		videoLayer = findViewById(R.id.av_video_layer_ui);

		imMsgListView = (ListView) findViewById(R.id.im_msg_listview);
		imMsgLayout = (LinearLayout) findViewById(R.id.im_msg_ll);
		imMsgLayout.setOnClickListener(this);
		imMsgListView.setCacheColorHint(Color.TRANSPARENT);
		imMsgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		chatEntities = new ArrayList<ChatEntity>();
		chatAdapter = new ChatAdapter(this, imMsgListView, chatEntities);
		imMsgListView.setAdapter(chatAdapter);

		// This view shows the member count from CurLiveInfo, despite its name.
		heartCountView
				.setText(String.valueOf(CurLiveInfo.getMembers()));

		// Taps on a null member or while offline are ignored; otherwise the card is shown and the
		// profile is loaded.
		memberAdapter.setItemClickListener(new MemberAdapter.ItemListener() {
			@Override
			public void onItemClick(View view, MemberInfo data) {
				currentMember = data;
				if (currentMember == null
						|| !NetworkUtils.isNetworkAvailable(LiveActivity.this)) {
					return;
				}
				presenter.showMemberCard(LiveActivity.this, currentMember);
				openProfile(currentMember.getUserId());
			}
		});

		// A chat tap builds a member from the sender name and id. The host gets the host avatar at
		// once; for anyone else a background thread looks up the avatar among loaded members.
		imMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				currentMember = new MemberInfo();
				ChatEntity item = (ChatEntity) chatAdapter.getItem(position);
				if (item == null
						|| !NetworkUtils.isNetworkAvailable(LiveActivity.this))
					return;
				currentMember.setNickname(item.getSenderName());
				currentMember.setUserId(item.getId());
				if (CurLiveInfo.getHostID().equals(item.getId())) {
					currentMember.setUserImage(CurLiveInfo.getHostAvator());
				} else {
					// The search runs alongside the card being shown, so the avatar reaches the
					// card later through presenter.updateMember.
					new Thread() {
						@Override
						public void run() {
							for (int i = 0; i < memberAdapter.getCount(); i++) {
								MemberInfo member = memberAdapter.getItem(i);
								if (member.getUserId().equals(
										currentMember.getUserId())) {
									currentMember.setUserImage(member
											.getUserImage());
									presenter.updateMember(currentMember);
								}
							}
						}
					}.start();
				}

				// Lines without a sender id, such as system notices, open no card.
				if (!TextUtils.isEmpty(currentMember.getUserId())) {
					presenter.showMemberCard(LiveActivity.this, currentMember);
					openProfile(item.getId());
				}
			}
		});


        recordButton = (TextView) findViewById(R.id.recordBtn);
        recordButton.setOnClickListener(this);

		findViewById(R.id.pushBtn).setOnClickListener(this);

		loadingView = (LiveBlurImageLoadingView) findViewById(R.id.live_blur_loading);
		giftPanel = new GiftPanel(this, this, this,
				giftMarketLayout);
		giftPanel.init();
		presenter.bindFollowView(followView);

		// The next page loads when scrolling right, no load is in flight, more exist, and the last
		// visible item is the last held. For example, with 20 items and last visible index 19, 19
		// + 1 >= 20 triggers requestViewerList.
		horizontalRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
				// For the host, holding at least one page of members forces hasMoreMembers true on
				// every scroll.
				if (AccountUtil.isHost()) {
					if (memberAdapter.getCount() >= ViewerListReq.PAGE_SIZE)
						hasMoreMembers = true;
				}
				if (!isLoadingMore
                        && dx > 0
                        && hasMoreMembers
                        && (
                            ((LinearLayoutManager) horizontalRecycler.getLayoutManager()).findLastVisibleItemPosition() + 1) >= memberAdapter.getCount()) {
                    setLoadingMore(true);
                    requestViewerList();
                }
            }
        });

		// Loading state 1 stays up until showVideoView hides it on the first frame.
		showLoading(true, 1);

		// Each action is checked by a separate if in actionReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.veldania.souyue.live.ACTION_SURFACE_CREATED");
		filter.addAction("com.veldania.souyue.live.ACTION_HOST_ENTER");
		filter.addAction("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE");
		filter.addAction("com.veldania.souyue.live.ACTION_CAMERA_CLOSE_IN_LIVE");
		filter.addAction("com.veldania.souyue.live.ACTION_SWITCH_VIDEO");
		filter.addAction("com.veldania.souyue.live.ACTION_HOST_LEAVE");
		filter.addAction("net_status_action");
		filter.addAction("com.veldania.im.souyuekickedout");
		filter.addAction("com.veldania.souyue.liveACTION_LIVE_EXIT");
		// Priority orders receivers only for ordered broadcasts.
		filter.setPriority(111111);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(actionReceiver, filter);

		// When NetworkUtils reports type 1, a warning toast is shown; the receiver repeats this
		// check on network-status broadcasts.
		int type = NetworkUtils.getNetworkType(this);
		if (type == 1) {
			ToastUtils.showWhiteToast(this,
					R.string.live_net_change_4g);
		}
		// Captured after the launch methods have set the host id.
		hostId = CurLiveInfo.getHostID();
		// A logged-in host starts chat at once; a logged-in viewer first fetches room and follow
		// info, and the room info response starts chat. Without login the kick-out helper handles
		// the session.
		if (AccountUtil.isTlsLoggedIn()) {
			if (AccountUtil.isHost()) {
				chatHelper.start();
			} else {
				requestRoomInfo();
				requestUserInfo();
			}
		} else {
			kickOutHelper = new KickOutHelper(this, this);
			kickOutHelper.start(false);
		}
		// This runs in every branch; for viewers the room info response starts the session again
		// 10 ms later.
		liveSession.start();

		// The listener is created here but not enabled; only the record dialog buttons enable it.
		if (orientationListener == null)
			orientationListener = new RotationListener(
					super.getApplicationContext(),
					SensorManager.SENSOR_DELAY_UI);

		showCharmCount(LiveConfig.getMeilizhi(AvController.context), "" + CurLiveInfo.getCharmCount(), charmCountView, R.color.live_charm);
	}

	/**
	 * Also cleared directly in the 10016 response handlers.
	 */
	public final void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
	}

	/**
	 * Pages by the last user id held in the adapter; before the adapter exists the empty string
	 * asks for the first page. Request id 10016 routes the response back.
	 */
	final void requestViewerList() {
        ViewerListReq infoRequest = new ViewerListReq(10016, this);
        String lastUserId = "";
        if (memberAdapter != null) {
            lastUserId = memberAdapter.getLastUserId();
        }
        infoRequest.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), lastUserId);
        RequestManager.getInstance().sendRequest(this, infoRequest);
	}

	/**
	 * Request id 1005 routes the response to the room-info branch of onRequestSuccess.
	 */
	private void requestRoomInfo() {
        RoomInfoReq infoRequest = new RoomInfoReq(1005, this);
        infoRequest.setParams(CurLiveInfo.getLiveId(), MySelfInfo.getInstance()
                .getId(), CurLiveInfo.getRoomNum());
        RequestManager.getInstance().sendRequest(this, infoRequest);
    }

	/**
	 * Request id 10019 returns the follow state toward the host; it is sent with the inherited
	 * context field.
	 */
	private void requestUserInfo() {
        UserInfoReq req = new UserInfoReq(10019, this);
        req.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID());
        RequestManager.getInstance().sendRequest(context, req);
	}

	/**
	 * Acts only while the follow button is visible, so repeat calls do nothing.
	 */
	private void hideFollowButton(boolean needAnim) {
		if (followHostView.getVisibility() == View.VISIBLE) {
			followHostView.setVisibility(View.GONE);
			// The animated path narrows the header from 136 dp to 90 dp over 1 s with
			// deceleration, then returns it to WRAP_CONTENT.
			if (needAnim) {
				//动画
				final ValueAnimator animator = ValueAnimator.ofInt(
						DensityUtils.dp2px(this, 136),
						DensityUtils.dp2px(this, 90));
				animator.setDuration(1000L);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						Integer currentValue = (Integer) animator.getAnimatedValue();
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headUpLayout.getLayoutParams();
						params.width = currentValue;
						headUpLayout.setLayoutParams(params);
					}
				});
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headUpLayout.getLayoutParams();
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						headUpLayout.setLayoutParams(params);
					}
				});
				animator.start();
			} else {
				// Without animation the header goes straight to WRAP_CONTENT.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headUpLayout.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				headUpLayout.setLayoutParams(params);
			}
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Captured once, on the first focus while the coordinates are still 0,0; in onCreate the
		// button is not laid out yet, so its position there is not final.
		if (viewLocation[0] == 0 && viewLocation[1] == 0) {
			settingButton.getLocationOnScreen(viewLocation);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		presenter.onStart();
		if (AccountUtil.isHost()) {
			// The share-done broadcast is sent only by the host, once per instance.
			if(!shareSent) {
				Intent intent = new Intent("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE");
				sendBroadcast(intent);
				shareSent = true;
			}

		}
	}

	/**
	 * Resumes heartbeat, session and AV, installs the keyboard listener, hides any open keyboard
	 * and unpauses the gift service if it is connected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		heartbeatManager.resume();
		liveSession.resume();
		AvController.getInstance().resume();
		// Default display height in pixels, read fresh on each resume.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                LiveActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The keyboard counts as open when more than a third of the screen is hidden. With
                // a 1920 px screen and a 1100 px visible frame, 820 > 640, so it is open.
                boolean nowVisible = screenHeight - (r.bottom - r.top) > screenHeight/3;
                // Only a change of state goes on; repeated layouts with the same state are
                // ignored.
                if ((keyboardVisible && nowVisible == false) || (!keyboardVisible && nowVisible == true)) {
                    keyboardVisible = nowVisible;
                    // When the keyboard closes, the header background slides in; when the
                    // animation ends, the header and charm count are shown and the input view is
                    // focused.
                    if (!keyboardVisible) {
                        headHostBgView.startAnimation(headEnterAnim);

						// The listener is attached right after starting; the callbacks fire on
						// later frames, so the end event still arrives.
						headEnterAnim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								headHostBgView.setVisibility(View.VISIBLE);
								charmCountView.setVisibility(View.VISIBLE);
								inputView.setFocused(true);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
                    }
                }
            }
        };

        // Removed again in onPause.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any keyboard left open when the activity returns.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		// If the service connects later, onServiceConnected sets the paused flag instead.
		if (giftService != null) {
			giftService.setPaused(false);
		}
	}

	/**
	 * Mirrors onResume: pauses heartbeat, session, AV and gift display and removes the keyboard
	 * listener.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		heartbeatManager.pause();
		// removeOnGlobalLayoutListener exists from API 16; older devices use the deprecated name.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		} else {
			getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		liveSession.pause();
		AvController.getInstance().pause();

		if (giftService != null) {
			giftService.setPaused(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		presenter.onStop();
	}

	/**
	 * Cancels any running timer first so only one task ticks; the daemon timer fires first after 1
	 * s and then every 1 s.
	 */
	private void startElapsedTimer() {
		cancelTimers();
		timer = new Timer(true);
		elapsedTimerTask = new ElapsedTimerTask();
		timer.schedule(elapsedTimerTask, 1000, 1000);
	}

	/**
	 * Routes each response by the request id given when the request was built.
	 */
	@Override
	public void onRequestSuccess(LiveResponse requst) {
		switch (requst.getRequestId()) {
			case 1005:
                // Room info stores host avatar, name and charm, then branches on the live status
                // of the record.
                LiveGetRoomInfo roomInfo = (LiveGetRoomInfo) requst.getData();
                LiveInfoJson infoJson = roomInfo.getRecord();
                LiveUserInfo hostInfo = roomInfo.getHost();
                if (hostInfo != null) {
                    CurLiveInfo.setHostAvator(hostInfo.getUserImage());
                    CurLiveInfo.setHostName(hostInfo.getNickname());
                    CurLiveInfo.setCharmCount(hostInfo.getCharmCount());
                    SxbLog.i(TAG, "get room info hostId:" + CurLiveInfo.getHostID());
                }

                // Status 1 restarts the session and chat after 10 ms, seeds count and elapsed
                // time, updates header and timer, title and share URL, loads the first viewer page
                // and adds a viewer to their own list.
                if (infoJson != null
                        && infoJson.getLiveStatus() == 1) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            liveSession.start();
                            if (AccountUtil.isTlsLoggedIn()) {
                                chatHelper.start();
                            }
                        }
                    }, 10);
                    // Seeds the local count that onViewerJoined and onMemberLeft then move up and
                    // down.
                    watchCount = infoJson.getWatchCount();
                    CurLiveInfo.setMembers(watchCount);
                    elapsedSeconds = infoJson.getTimeSpan();
                    // Message 6 refreshes the header and restarts the elapsed timer from the
                    // seeded seconds.
                    uiHandler.sendEmptyMessage(6);
                    title = infoJson.getTitle();
                    presenter.setTitle(title);
                    CurLiveInfo.setShareShortUrl(infoJson.getShortUrl());
                    requestViewerList();

                    if (!AccountUtil.isHost()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MemberInfo memberInfo = new MemberInfo(MySelfInfo.getInstance()
                                        .getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance()
                                        .getAvatar());
                                // The current user is added and counted only when their id is
                                // known.
                                if (memberInfo.getUserId() != null) {
                                    onViewerJoined(memberInfo.getUserId(), memberInfo.getNickname(), true);
                                    memberAdapter.addMember(memberInfo);
                                }
                            }
                        });
                    }
                } else if (infoJson != null && infoJson.getLiveStatus() == 2) {
                    // Status 2 finishes without the end screen; any other status, or a missing
                    // record, shows the end screen below.
                    ToastUtils.showToastResId(this, R.string.live_end_tips_delete);
                    finishLive(false);
                } else {
                    ToastUtils.showToastResId(this, R.string.live_end_tips);
                    finishLive(true);
                }
                break;
			case 1002:
                // Heartbeat response; for status 605 the session room id is replaced with the
                // returned channel id.
                LiveStartResp heartbeatResp = (LiveStartResp) requst.getData();

				if (heartbeatResp.getStatus() == 605) {
					liveSession.setRoomId(heartbeatResp.getChannelId());
				}
				break;
            case 1003:
                // End-live response closes session and chat, then finishes after 1 s without the
                // end screen.
                SxbLog.i(TAG, "end live....");
                liveSession.close(true);
                chatHelper.stop();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishLive(false);
                    }
                }, 1000);
                break;
            case 10019:
                LiveUserInfoResp userInfoResp = (LiveUserInfoResp) requst.getData();
                // Any non-zero follow flag hides the follow button without animation and marks the
                // presenter as followed.
                if (userInfoResp.getIsFollow() != 0) {
                    hideFollowButton(false);
                    presenter.showFollowed();
                }
                break;
			case 10016:
				// Viewer page: stores hasMore and posts the members as message 4, which adds them
				// without raising the count.
				LiveViewerResp resp = (LiveViewerResp) requst.getData();
                if (resp != null) {
                    hasMoreMembers = resp.isHasMore();
					ArrayList<MemberInfo> memberInfos = resp.getUser();
                    if (memberInfos != null){
                        Message msg = new Message();
                        msg.what = 4;
                        Bundle data = new Bundle();
                        data.putSerializable("memberInfos", memberInfos);
                        msg.setData(data);
                        uiHandler.sendMessageDelayed(msg, 0);
                    }
				}
                // Cleared even when the response is null, so scrolling can ask again.
                isLoadingMore = false;
				break;
			default:
				break;
		}
	}

	/**
	 * Failure handling per request id; ids not listed are ignored.
	 */
	@Override
	public void onRequestFailed(LiveResponse requst) {
		switch (requst.getRequestId()) {
			case 1005:
				SxbLog.i(TAG, "onHttpError  get room ifo");
				ToastUtils.showToastResId(this, R.string.live_end_tips);
				finishLive(true);
				break;
			case 1002:
                // Each failure resends while fewer than three heartbeats were sent, and when
                // online also schedules finishLive(false) in 5 s; finishLive ignores every call
                // after the first.
                if (requestTries < 3) {
                    requestHeartbeat();
                }
                if (RequestManager.isOnline(this)) {
                    ToastUtils.showToast(context, StringFormatUtil.format(this, "直播开始" + getString(R.string.network_error) + "\n 5S 后退出直播", 1));
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishLive(false);
                        }
                    }, 5000);
                }
                break;
            // A failed end-live request only logs.
            case 1003:
                SxbLog.i(TAG, "onHttpError  live end");
                break;
            // Clears the in-flight flag so the next scroll can retry the page.
            case 10016:
                isLoadingMore = false;
                break;
            default:
				break;
		}
	}

	/**
	 * Hides the charm line, bottom bar and input button, plus the gift button for viewers.
	 */
	@Override
	public void hideOverlay() {
		charmCountView.setVisibility(View.INVISIBLE);
		hostBottomLayout.setVisibility(View.GONE);
		inputButton.setVisibility(View.GONE);
		if (!AccountUtil.isHost()) {
			giftButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Restores the bottom controls; the gift button only for viewers, as in onCreate.
	 */
	@Override
	public void showOverlay() {
		if (!AccountUtil.isHost()) {
			giftButton.setVisibility(View.VISIBLE);
		}
		inputButton.setVisibility(View.VISIBLE);
		hostBottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Members with an empty id open no card.
	 */
	@Override
	public void onMemberClick(MemberInfo currentMember) {
		if (!TextUtils.isEmpty(currentMember.getUserId())) {
			presenter.showMemberCard(this, currentMember);
			openProfile(currentMember.getUserId());
		}
	}

	/**
	 * Repeats the logged-in branch of onCreate: the host restarts chat, a viewer refetches room
	 * and follow info.
	 */
	@Override
	public void reenterRoom() {
		if (AccountUtil.isHost()) {
			chatHelper.start();
		} else {
			requestRoomInfo();
			requestUserInfo();
		}
	}

	@Override
	public long getElapsedSeconds() {
		return elapsedSeconds;
	}

	/**
	 * Local viewer count; each change is mirrored into CurLiveInfo members and the count view.
	 */
	private int watchCount = 0;
    /**
     * Makes the host's first local video start the heartbeat and timer only once.
     */
    private boolean isFirstShow = true;
	/**
	 * Ids seen in camera-open broadcasts, without duplicates; camera-close broadcasts remove them.
	 */
	private ArrayList<String> requestedIds = new ArrayList<>();

	/**
	 * Checks actions one by one; the camera branches can return early and skip the rest.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			SxbLog.i(TAG, "mBroadcastReceiver:" + action);
			// The host starts the camera preview once the video surface exists.
			if (action.equals("com.veldania.souyue.live.ACTION_SURFACE_CREATED")) {
				if (AccountUtil.isHost())
					liveSession.startPreview();
			}
			// Records each id; if the current user's id is among them, the local video is shown
			// and the method returns before any remote video is requested.
			if (action.equals("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE")) {
                ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                for (String id : ids) {
                    if (!requestedIds.contains(id)) {
                        requestedIds.add(id);
                    }
                    if (id.equals(MySelfInfo.getInstance().getId())) {
                        SxbLog.e(TAG, "showVideoView " + id);
                        showVideoView(true, id);
                        return;
                    }
                }
                // Otherwise all ids are requested and their count is added to the shared request
                // count; a count of 2 and a broadcast with 3 ids gives 5.
                int requestCount = CurLiveInfo.getCurrentRequestCount();
                liveSession.requestVideos(ids);
				CurLiveInfo.setCurrentRequestCount(ids.size() + requestCount);
			}
			// Removes closed ids and stops at the host id.
			if (action.equals("com.veldania.souyue.live.ACTION_CAMERA_CLOSE_IN_LIVE")) {
                ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                for (String id : ids) {
                    requestedIds.remove(id);
					if (id.equals(hostId)) {
						return;
					}
                }
			}

            // A host-leave broadcast closes the session without the true flag and opens the end
            // screen.
            if (action.equals("com.veldania.souyue.live.ACTION_HOST_LEAVE")) {
                onHostLeft();
            }
			if (action.equals("net_status_action")) {
				int type = NetworkUtils.getNetworkType(LiveActivity.this);
				if (type == 1) {
					ToastUtils.showWhiteToast(
							LiveActivity.this,
							R.string.live_net_change_4g);
				}
			}
			// Kicked out: the dialog and loading overlay are shown; the host stops timers, session
			// and chat and asks to end the live, while a viewer closes the session and resets the
			// login state through AvController.
			if (action.equals("com.veldania.im.souyuekickedout")) {
				if (kickOutHelper == null)
					kickOutHelper = new KickOutHelper(LiveActivity.this.context,
							LiveActivity.this);
				// Static, so it stays visible to other classes until onDestroy resets it.
				isKickedOut = true;
				kickOutHelper.show();
				showLoading(true, 1);
				if (AccountUtil.isHost()) {
					if (liveSession != null) {
						cancelTimers();
						liveSession.close(true);
						chatHelper.stop();
					}
					requestEndLive();
				} else {
					liveSession.close(true);
					if (AccountUtil.isTlsLoggedIn()) {
						AccountUtil.setIsTLSLoginSuccess(context, false);
						AvController.login(LiveActivity.this);
						AvController.logout();
					}
				}
				// Both roles finish without the end screen and see a toast.
				finishLive(false);
				ToastUtils.showWhiteToast(LiveActivity.this,
						R.string.live_souyue_count_out);

			}
			// The exit broadcast leaves chat and session and finishes without the end screen.
			if (action.equals("com.veldania.souyue.liveACTION_LIVE_EXIT")) {
				liveSession.close(true);
				chatHelper.stop();
				finishLive(false);
			}
		}
	};

	/**
	 * Decremented in hideMemberVideo for each hidden tip and reset in onDestroy.
	 */
	private int charmAnimCount = 0;

	/**
	 * Joins header and body with a space and colors only the header. A header abc and body 120
	 * give abc 120 with the color span over characters 0 to 3; the rest uses the follow color.
	 */
	private void showCharmCount(String header, String body, TextView tv, int colorId){
		if (tv != null) {
			String text = header + " " + body;
			SpannableString spanString = new SpannableString(text);
			spanString.setSpan(new ForegroundColorSpan(getResources()
					.getColor(colorId)), 0, header.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setTextColor(getResources()
					.getColor(R.color.live_im_content_follow));
			tv.setText(spanString);
		}
	}

	/**
	 * Resets statics and shared CurLiveInfo fields so the next room starts clean, then releases
	 * collaborators and the AV controller.
	 */
	@Override
	protected void onDestroy() {
		isActive = false;
		isKickedOut = false;
		SxbLog.i(TAG, "onDestroy ...");
		watchCount = 0;
		super.onDestroy();
		// Stops the elapsed timer; refreshTimer is left as is.
		cancelTimers();
		charmAnimCount = 0;
        retryCount = 0;
        CurLiveInfo.setCurrentRequestCount(0);
        CurLiveInfo.setShareShortUrl("");
		// Uses the inherited context field, like the other calls that pass context.
		CurLiveInfo.clearCache(context);
		unregisterReceiver(actionReceiver);
		liveSession.release();
		chatHelper.release();
		presenter.release();
		heartbeatManager.stop();
		AvController.getInstance().stopAll();
		AvController.getInstance().closeRoom();
        AvController.getInstance().destroy();
		// Unbinds only when bindService reported success.
		if (giftServiceBound)
			unbindService(giftServiceConnection);
	}

	/**
	 * Stops and nulls the elapsed timer and its task; calling it again does nothing.
	 */
	final void cancelTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (elapsedTimerTask != null) {
			elapsedTimerTask.cancel();
			elapsedTimerTask = null;
		}
	}

	/**
	 * Back goes through the same exit path as the back button.
	 */
	@Override
	public void onBackPressed() {
		handleExit();
	}

	private void handleExit() {
        if (AccountUtil.isHost()) {
            //显示确认结束直播对话框
			if (!exitDialog.isShowing() && !isFinishing()) {
				// Not reopened while already showing or while the activity is finishing.
				exitDialog.show();
			}
        } else {
            //退出当前房间
            liveSession.close(true);
			// Viewers leave at once: session closed, chat stopped, no end screen.
			chatHelper.stop();
			finishLive(false);
        }
	}

	/**
	 * The first call wins; invoke true opens the end screen unless the activity is already
	 * finishing.
	 */
	final void finishLive(boolean invoke) {
		if (isLiveFinished) {
			return;
		}
		SxbLog.i(TAG, "finishLive invoke:" + invoke);
		if (invoke && !isFinishing()) {
			LiveEndActivity.launch(this, title);
		}
		// Set before finish so any later call returns at the guard.
		isLiveFinished = true;
		finish();
	}

    /**
     * Closes the session with false, unlike the viewer exit paths, and opens the end screen.
     */
    private void onHostLeft() {
        liveSession.close(false);
        finishLive(true);
	}


    /**
     * This overload only stops chat; exitRoom(boolean) also stops timers and finishes.
     */
    @Override
	public void exitRoom() {
        chatHelper.stop();
	}

    /**
     * Called once the room is entered; chat is attached to the video layer and the session is
     * started with the room number as its id.
     */
    @Override
	public void onEnterRoom(int id_status, boolean isSucc) {

        SxbLog.e(TAG, "EnterRoom  " + id_status + " isSucc " + true);

        chatHelper.attachView(videoLayer);
        liveSession.start();
        liveSession.setRoomId("" + CurLiveInfo.getRoomNum());
        // Status 1 only logs; any other status sends message type 1 through the session.
        if (id_status == 1) {
            //createlive
            SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + true);
        } else {
            liveSession.send(1, "");
        }
        // When the user is in a room, a 10 s fallback is scheduled; showVideoView removes it
        // through this field.
        if (AccountUtil.isInRoom()) {
			//进入房间10秒后仍未显示视频画面，则按主播离开处理
            delayedEnterRoomTask = new Runnable() {
                @Override
                public void run() {
                    onHostLeave("", "");
                }
            };
            // The fallback shows the host-left notice and loading state 3.
            uiHandler.postDelayed(delayedEnterRoomTask, 10 * 1000);
        }
	}

	/**
	 * Any room error finishes without the end screen.
	 */
	@Override
	public void onRoomError(int id_status, boolean succ) {
		finishLive(false);
	}

	private View headHostView;
	private Animation headExitAnim;
	/**
	 * Holds the pending 10 s fallback so showVideoView can cancel it.
	 */
	private Runnable delayedEnterRoomTask;

	/**
	 * addMember returns true for a new member, which is then counted and announced; a member
	 * already held is only announced, once the system notice exists.
	 */
	@Override
	public void onMemberJoin(String id, String name, String headIcon) {
		if (memberAdapter.addMember(new MemberInfo(id, name, headIcon))) {
            onViewerJoined(id, name, true);
		} else {
			if (systemNotified) {
				addChatMessage(id, name, getString(R.string.live_join_live), 1);
			}
		}

	}

    /**
     * With isAddCount the local count rises and is mirrored to CurLiveInfo and the count view; the
     * chat notice falls back to the id when the name is empty.
     */
    private void onViewerJoined(String id, String name, boolean isAddCount) {
        if (isAddCount) {
            watchCount++;
            CurLiveInfo.setMembers(watchCount);
            heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()));
        }
        if (systemNotified)
            addChatMessage(id, TextUtils.isEmpty(name) ? id : name, getString(R.string.live_join_live), 1);
    }

    /**
     * Lowers the count, removes the member by a new MemberInfo built from id and name, and closes
     * their camera.
     */
    @Override
	public void onMemberLeft(String id, String name) {
		watchCount--;
		CurLiveInfo.setMembers(watchCount);
		heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()));
		memberAdapter.removeMember(new MemberInfo(id, name, ""));
		AvController.getInstance().closeCamera(id);
	}

	/**
	 * Adds a host-leave line and shows loading state 3; only onHostBack with the same state hides
	 * it.
	 */
	@Override
	public void onHostLeave(String id, String name) {
		addChatMessage(id, CurLiveInfo.getHostName(), getString(R.string.live_host_leave), 4);
		showLoading(true, 3);
	}

	/**
	 * Hides the overlay only if state 3 opened it, because showLoading checks the stored tag.
	 */
	@Override
	public void onHostBack(String id, String name) {
		addChatMessage(id, CurLiveInfo.getHostName(), getString(R.string.live_host_back), 5);
		showLoading(false, 3);
	}

	/**
	 * Forced exit: stops timers and chat, then finishes with the given end-screen choice.
	 */
	@Override
	public void exitRoom(boolean invoke) {
		SxbLog.i(TAG, "force End live");
		cancelTimers();
		chatHelper.stop();
        finishLive(invoke);
	}

	/**
	 * The chat group id is the room number as a string.
	 */
	@Override
	public String getGroupId() {
		return "" + CurLiveInfo.getRoomNum();
	}

	/**
	 * Shows the silence notice as a chat line with no sender id.
	 */
	@Override
	public void onSilenceNotice(String silenceBody) {
		addChatMessage("", "", silenceBody, 7);
	}


    /**
     * Ignored entirely until the gift service is bound. With showGift the gift is animated and a
     * chat line reads sent, count, unit and name.
     */
    @Override
	public void onGiftReceived(boolean showGift, GiftWithUerInfo giftWithUerInfo) {
		if (giftService != null) {
			if (showGift) {
				GiftInfo giftInfo = giftWithUerInfo.getGiftInfo();
				LiveUserInfo userinfo = giftWithUerInfo.getUserInfo();
				giftService.showGift(giftWithUerInfo);
				addChatMessage(userinfo.getUserId(), userinfo.getNickname(), getString(R.string.live_gift_send) + giftInfo.getGiftCount() + getString(R.string.live_gift_unit) + giftInfo.getGiftName(), 12);
			}
			// Charm only moves up: with 100 stored, a report of 90 keeps 100 and a report of 130
			// stores 130; the charm line is redrawn in any case.
			HostInfocharmCount anchorInfo = giftWithUerInfo.getAnchorInfo();
			if (anchorInfo != null &&
					anchorInfo.getCharmCount() > CurLiveInfo.getCharmCount()) {
				CurLiveInfo.setCharmCount(anchorInfo.getCharmCount());
			}
			showCharmCount(LiveConfig.getMeilizhi(AvController.context), "" + CurLiveInfo.getCharmCount(), charmCountView, R.color.live_charm);
		}
	}


    /**
     * Shows a tip naming the follower; onClick calls it for the current user.
     */
    @Override
    public void onFollowHost(String id, String name) {
        if (presenter != null) {
            presenter.showTip(name + context.getString(R.string.live_follow_host));
        }
    }

    /**
     * A viewer in a room sees the host's id in the quit list as the live ending: toast, session
     * closed and end screen.
     */
    @Override
	public void onMembersQuit(String[] list) {
		if (list != null) {
			for (String id : list) {
				SxbLog.i(TAG, "memberQuiteLive id " + id);
				if (AccountUtil.isInRoom() && CurLiveInfo.getHostID().equals(id)) {
					ToastUtils.showToast(context, StringFormatUtil.format(context, getString(R.string.live_end_tips_menber), 1));
					onHostLeft();
                }
			}
		}
	}

	/**
	 * Logs each joined id only.
	 */
	@Override
	public void onMembersJoin(String[] list) {
		for (String member : list) {
			SxbLog.e(TAG, "memberJoinLive :Member :" + member);
		}

	}

	/**
	 * Ids already in the live are shown: the current user's camera is opened and shown locally,
	 * others are shown as remote video.
	 */
	@Override
	public void onAlreadyInLive(String[] list) {
        SxbLog.i(TAG, "alreadyInLive ... ");
        for (String id : list) {
            SxbLog.i(TAG, "list :" + id);
            if (id.equals(MySelfInfo.getInstance().getId())) {
                AvController.getInstance().openCamera(MySelfInfo.getInstance().getId());
                AvController.getInstance().showVideo(true, MySelfInfo.getInstance().getId());
            } else {
                AvController.getInstance().showVideo(true, id, 1);
            }
        }
	}

	/**
	 * Only the host sends the end request; request id 1003 routes the response.
	 */
	public final void requestEndLive() {
		if (AccountUtil.isHost()) {
            EndLiveReq req = new EndLiveReq(1003, this);
            req.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum());
            RequestManager.getInstance().sendRequest(this, req);
		}
	}

	/**
	 * Only positive values are applied, so a sync with 0 watchers or 0 seconds leaves the local
	 * values; charm only moves up, as in onGiftReceived.
	 */
	@Override
	public void onSync(SynchronizeInfo synchronizeInfo) {
		if (synchronizeInfo.getWatchCount() > 0) {
			watchCount = synchronizeInfo.getWatchCount();
			CurLiveInfo.setMembers(watchCount);
			heartCountView.setText(String.valueOf(watchCount));
		}
		if (synchronizeInfo.getTimeSpan() > 0) {
			elapsedSeconds = synchronizeInfo.getTimeSpan();
		}
		if (synchronizeInfo.getCharmCount() > 0 &&
				synchronizeInfo.getCharmCount() > CurLiveInfo.getCharmCount()) {
			CurLiveInfo.setCharmCount(synchronizeInfo.getCharmCount());
		}
	}

	/**
	 * Host state 3 shows loading state 2; any other state hides it, but only if state 2 opened it.
	 */
	@Override
	public void onHostState(int state) {
		if (state == 3) {
			showLoading(true, 2);
		} else {
			showLoading(false, 2);
		}
	}

	@Override
	public void onFollowDone() {
		hideFollowButton(true);
	}

	/**
	 * 显示加载中效果
	 */
	public final void showLoading(boolean isShow, int loadingState) {
		// The tag records which state opened the overlay. While it is visible, new show calls are
		// ignored, and a hide only works for the same state: shown with 3, a hide with 1 leaves it
		// and a hide with 3 removes it.
		if (isShow) {
			if (loadingView.getVisibility() != View.VISIBLE) {
				String statusString = "";
				if (loadingState == 1)
					statusString = getString(R.string.live_loading);
				else if (loadingState == 2) {
					if (AccountUtil.isHost())
						statusString = getString(R.string.live_loading_host);
					else
						statusString = getString(R.string.live_loading_viewer);
				} else if (loadingState == 3)
					statusString = getString(R.string.live_loading_hostleave);

				// The blurred background uses the host avatar from the image memory cache when an
				// avatar URL is known.
				if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
					Bitmap bitmap = com.facebook.drawee.view.ImageMemoryCache
							.getBitmap(CurLiveInfo
									.getHostAvator());
					loadingView.setLoadingState(View.VISIBLE, bitmap,
							statusString);
				} else {
					loadingView.setLoadingState(View.VISIBLE, null,
							statusString);
				}
				// Stored as an Integer and compared after unboxing in the hide branch.
				loadingView.setTag(loadingState);
			}
		} else {
			if (loadingView.getVisibility() == View.VISIBLE) {
				Object tag = loadingView.getTag();
				if (tag != null && (Integer) tag == loadingState) {
					loadingView.setLoadingState(View.GONE, null, "");
					loadingView.setTag(null);
				}
			}
		}
	}

	/**
	 * On success the silence line about the presenter's card member is sent to the room and added
	 * locally; on failure only a toast is shown.
	 */
	@Override
	public void onSilenceResult(boolean success) {
		if (success) {
			ToastUtils.showWhiteToast(LiveActivity.this,R.string.live_set_silence_success);
			liveSession
					.send(7,
							presenter.getCardMember()
									.getNickname()
									+ getString(R.string.live_member_silence_im));
			addChatMessage(
					"",
					"",
					presenter.getCardMember().getNickname()
							+ getString(R.string.live_member_silence_im),
                    7);
		} else {
			ToastUtils.showWhiteToast(LiveActivity.this,R.string.live_set_silence_failed);
		}
	}

    /**
     * Reset in onDestroy.
     */
    private int retryCount = 0;

    /**
     * A failed first entry shows a toast and finishes without the end screen.
     */
    @Override
    public void onInitEnterFailed(int id_status) {
        ToastUtils.showToast(this, StringFormatUtil.format(this,
                getString(R.string.live_init_enter_failed), 0));
        finishLive(false);
    }

    /**
     * The presenter's exit request is passed to finishLive.
     */
    @Override
    public void onExitRequest(boolean invoke) {
        finishLive(invoke);
    }

	/**
	 * 显示视频画面
	 *
	 * @param isLocal true：显示自己的画面，false：显示指定成员的画面
	 * @param id 成员 id
	 */
	@Override
	public void showVideoView(boolean isLocal, String id) {
		// Each shown video hides loading state 1; state 2 or 3 overlays stay.
		SxbLog.i(TAG, "showVideoView " + id);
		showLoading(false, 1);
		if (isLocal) {
			SxbLog.i(TAG, "showVideoView host :"
					+ MySelfInfo.getInstance().getId());
			// 6.开启摄像头
			AvController
					.getInstance()
					.openCamera(
							MySelfInfo.getInstance().getId());
			// 7.显示视频画面
			AvController.getInstance().showVideo(true,
					MySelfInfo.getInstance().getId());
            // 如果是主播显示成功，请求心跳
            if (AccountUtil.isHost() && isFirstShow) {
                //首次显示：延迟5秒请求心跳，并启动计时器
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestHeartbeat();
                    }
                }, 5000);
                // For the host's first local frame, heartbeats start, the elapsed timer starts,
                // and one heartbeat request is sent 5 s later; isFirstShow keeps this to one time.
                heartbeatManager.start();
                startElapsedTimer();
                isFirstShow = false;
            }

		} else {
			// Remote members are shown with the extra argument 1, as in onAlreadyInLive.
			AvController.getInstance().showVideo(true, id, 1);
		}
        // A frame has appeared, so the 10 s host-left fallback from onEnterRoom is removed.
        if (delayedEnterRoomTask != null)
            uiHandler.removeCallbacks(delayedEnterRoomTask);
		// 仅第一次显示画面时，添加一条系统通知消息。
		if (!systemNotified) {
			// Sets systemNotified, which allows later member-join lines in chat.
			addChatMessage("", getString(R.string.live_system_name),
					getString(R.string.live_system_notify), 10);
			systemNotified = true;
		}

		if (AccountUtil.isHost()) {
			// On devices that FrontCameraUtils marks for turnover, the host video is rotated by
			// 180 degrees after 1 s.
			if (FrontCameraUtils.needsTurnover(this)) {
				if (AvController.getInstance() != null) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AvController.getInstance().setRotation(
									180);
						}
					}, 1 * 1000);
				}
			}
		}

		Intent bindIntent = new Intent(this,
				LiveGiftAndVideoParamServices.class);
		// Binding happens on every call; giftServiceBound keeps the latest bindService result for
		// onDestroy.
		giftServiceBound = bindService(bindIntent, giftServiceConnection, BIND_AUTO_CREATE);
		if(AccountUtil.isHost()){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The host's video size is set to 0, 0 three seconds after the frame.
					LivePresenter.setVideoSize(0, 0);
				}
			}, 3 * 1000);
		}
	}

	private void requestHeartbeat() {
        // Counted before sending, so onRequestFailed sees how many attempts were made.
        requestTries++;
        HeartbeatReq request = new HeartbeatReq(1002, this);
        request.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum());
        RequestManager.getInstance().sendRequest(this, request);
    }

	/**
	 * Interface variant with text and name in the other order; null text is dropped, an empty name
	 * becomes the tourist label, and the line type is 0.
	 */
	@Override
	public void addChatMessage(String id, String text, String name) {
		if (text != null) {
			addChatMessage(id, TextUtils.isEmpty(name) ? getString(R.string.live_tourist) : name, text, 0);
		}
	}

	@Override
	public void onMessage(String id, String text, String name, int type) {
		if (text != null) {
			// Type 1 becomes a chat line of type 17, type 2 a presenter tip; other types and null
			// text are ignored.
			if (type == 1) {
                addChatMessage(id, name, text, 17);
			} else if (type == 2) {
				if (presenter != null) {
					presenter.showTip(text);
				}
			}
		}
	}

    @Override
	public void onHeartSent(String identifier, String nickname, boolean isFirst) {

		// For a sender other than the host, the first heart also adds a chat line; each heart
		// animates under the sender's id or the host id.
		if (!TextUtils.equals(identifier, CurLiveInfo.getHostID())) {
			if (isFirst) {
				addChatMessage(identifier, nickname,
						getString(R.string.live_member_first_send_heart) + "[heart]",
						9);
			}
			heartLayout.addHeart(identifier);
		} else {
			heartLayout.addHeart(CurLiveInfo.getHostID());
		}
	}

	@Override
	public void onHostRejoin(String id) {
		if (AccountUtil.isHost() ) {
			// Host only: when the stored hostId differs from the current host and equals the
			// rejoining id, hostId is updated and the bottom bar shown.
			if (!hostId.equals(CurLiveInfo.getHostID()) && hostId.equals(id)) {
				if (AccountUtil.isHost()) {
					hostId = CurLiveInfo.getHostID();
					hostBottomLayout.setVisibility(View.VISIBLE);
				}else {
					hostId = CurLiveInfo.getHostID();
				}
			}
		}
	}

	/**
	 * Each of the three tip views whose tag equals the id and which is visible is hidden, has its
	 * tag cleared, and lowers charmAnimCount by one.
	 */
	@Override
	public void hideMemberVideo(String id) {
		if (charmTipView1 != null) {
			if (charmTipView1.getTag() != null
					&& charmTipView1.getTag().equals(id)) {
				if (charmTipView1.getVisibility() == View.VISIBLE) {
					charmTipView1.setVisibility(View.INVISIBLE);
					charmTipView1.setTag("");
					charmAnimCount--;
				}
			}
		}
		if (charmTipView2 != null) {
			if (charmTipView2.getTag() != null
					&& charmTipView2.getTag().equals(id)) {
				if (charmTipView2.getVisibility() == View.VISIBLE) {
					charmTipView2.setVisibility(View.INVISIBLE);
					charmTipView2.setTag("");
					charmAnimCount--;
				}
			}
		}
		if (charmTipView3 != null) {
			if (charmTipView3.getTag() != null
					&& charmTipView3.getTag().equals(id)) {
				if (charmTipView3.getVisibility() == View.VISIBLE) {
					charmTipView3.setVisibility(View.INVISIBLE);
					charmTipView3.setTag("");
					charmAnimCount--;
				}
			}
		}
	}

	/**
	 * Empty ids load no profile.
	 */
	private void openProfile(String id) {
		if (!TextUtils.isEmpty(id)) {
			presenter.loadProfile(id);
		}
	}

	@Override
	public void onClick(View view) {
		// Offline clicks are dropped, except back so the user can still leave.
		if (view.getId() != R.id.btn_back && !NetworkUtils.isNetworkAvailable(this)) {
			return;
		}
		int id = view.getId();
        //心跳点赞按钮
        if (id == R.id.send_heart || id == R.id.rl_heart_layout || id == R.id.im_msg_ll) {
            // Heart area: with the input open, a tap refocuses the input; otherwise every tap
            // animates a heart locally.
            boolean canSendHeart = false;
            if (inputView.getVisibility() == View.VISIBLE) {
				inputView.setFocused(true);
			} else {
                String nickname = LoginRouter.getNickname();
                if (TextUtils.isEmpty(nickname)) {
                    nickname = getString(R.string.live_tourist);
                }
                heartLayout.addHeart(MySelfInfo.getInstance().getId());
                // Forwarding to the session is throttled to one per 300 ms; taps at 0, 100 and 350
                // ms forward at 0 and 350.
                if (0L == lastHeartTime) {
                    lastHeartTime = System.currentTimeMillis();
                    canSendHeart = true;
                } else {
                    long now = System.currentTimeMillis();
                    if (now >= (lastHeartTime + 300 * 1L)) {
                        lastHeartTime = now;
                        canSendHeart = true;
                    }
                }

                if (canSendHeart) {
                    if (!AccountUtil.isHost()) {
                        // A viewer's first forwarded heart is sent as type 9 with a chat line;
                        // later ones, and all hosts', go as type 3.
                        if (isFirstHeart) {
                            isFirstHeart = false;
                            liveSession.send(9, "");
                            addChatMessage(
                                    MySelfInfo.getInstance().getId(),
                                    nickname,
                                    getString(R.string.live_member_first_send_heart)
                                            + "[heart]", 9);
                        } else {
                            liveSession.send(3, "");
                        }
                    }else {
                        liveSession.send(3, "");
                    }
                }
            }
        }

        // The heart block above runs before this check, so hearts still work while muted; every
        // other button except back stops here.
        if (presenter.isMuted() && id != R.id.btn_back) {
            return;
        }

        if (id == R.id.btn_back) {
            handleExit();

        } else if (id == R.id.btn_input_message) {
            // Input, gift and follow buttons open login first for users who are not logged in.
            if (!AccountUtil.isUserLoggedIn()) {
                presenter.showLogin();
            }else
                inputView.showInput();
        } else if (id == R.id.btn_gift) {
            if (!AccountUtil.isUserLoggedIn()) {
                presenter.showLogin();
            }else
                giftPanel.show(LiveActivity.this);
        } else if (id == R.id.follow_host || id == R.id.tv_live_follow) {
            if (!AccountUtil.isUserLoggedIn()) {
                presenter.showLogin();
            } else {
                // Follows through the presenter, sends type 8 to the room, shows the own follow
                // tip and hides the button with animation.
                presenter.follow(CurLiveInfo.getHostID());
                liveSession.send(8, "");
                onFollowHost(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname());
                hideFollowButton(true);
            }
        } else if (id == R.id.head_icon || id == R.id.live_head_up_layout) {
            // The host header opens the host's card from CurLiveInfo.
            currentMember = new MemberInfo(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
            presenter.showMemberCard(LiveActivity.this, currentMember);
            openProfile(currentMember.getUserId());
        } else if (id == R.id.share_live) {
            presenter.share(this);
        } else if (id == R.id.setting_live) {
            presenter.showSettings(settingButton, viewLocation);
        } else if (id == R.id.recordBtn) {
            // Opens the dialog when not recording; when recording, or without a dialog, it toggles
            // recording in the session.
            if (!this.isRecording && recordDialog != null) {
                recordDialog.show();
            } else {
                liveSession.toggleRecord();
            }
        }
	}

    /**
     * Empty names become the tourist label and the host's id is labeled as host. The entry is
     * queued and shown at once unless a flush is already pending, in which case that flush picks
     * it up.
     */
    private void addChatMessage(String id, String name, String context, int type) {
        ChatEntity entity = new ChatEntity();
        String sender = TextUtils.isEmpty(name) ? getString(R.string.live_tourist) : name;
        if (TextUtils.equals(id, CurLiveInfo.getHostID())) {
            sender = LiveActivity.this.getString(R.string.live_host_im_name);
        }
        entity.setId(id);
        entity.setSenderName(sender);
        entity.setContext(context);
        entity.setType(type);
        hasPendingChats = true;
        pendingChats.add(entity);
        if (!isRefreshScheduled) {
            flushChatMessages();
        }
    }

    /**
     * 刷新聊天列表
     */
    private void flushChatMessages() {
        // With nothing pending the scheduled flag clears and the cycle ends. Otherwise pending
        // entries are appended, the list is refreshed and a recheck is set 500 ms later. Lines at
        // 0, 100 and 200 ms show at 0, 500 and 500 ms.
        if (!hasPendingChats) {
            isRefreshScheduled = false;
            return;
        }
        isRefreshScheduled = true;
        hasPendingChats = false;
        chatEntities.addAll(pendingChats);
        pendingChats.clear();
        chatAdapter.notifyDataSetChanged();
        // Cancelling the old task keeps one pending recheck at a time.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                SxbLog.d(TAG, "doRefreshListView->task enter with need:"
                        + hasPendingChats);
                // The timer thread posts message 5 so the flush and adapter update run on the main
                // thread.
                uiHandler.sendEmptyMessage(5);
            }
        };
        refreshTimer.schedule(refreshTask, 500);
    }

    @Override
    public void onRecordStarted(boolean isSucc) {
        // Only success changes the state and label; a failed start leaves the button as it was.
        if (isSucc) {
            this.isRecording = true;
            this.recordButton.setText("停止录制");
        }
    }

    @Override
    public void onRecordStopped(boolean isSucc, List<String> files) {
        // Only success returns the button to its start label.
        if (isSucc) {
            this.isRecording = false;
            this.recordButton.setText("开始录制");
        }
    }

	/**
	 * Null before onCreate creates the listener.
	 */
	final void enableOrientationListener() {
		if (orientationListener != null)
			orientationListener.enable();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 with RESULT_OK passes the returned sybCount, defaulting to 0, to the gift
		// panel.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				float sybCount = data.getFloatExtra("sybCount", 0);
				giftPanel.setSybCount(sybCount);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Maps sensor degrees to a video rotation of 0, 90, 180 or 270. A new value is applied only
	 * after a change of at least 20 degrees, and tablet readings are shifted by 90 first.
	 */
	final class RotationListener extends OrientationEventListener {
		boolean isTablet = false;
		int rotation = 0;
		/**
		 * A negative value means no valid reading yet; it becomes 0 at the first valid one.
		 */
		int lastOrientation = -25;
		public RotationListener(Context context, int rate) {
			super(context, rate);
			isTablet = PhoneStatusTools.isTablet(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (orientation == ORIENTATION_UNKNOWN) { // 手机平放时，检测不到有效的角度
				lastOrientation = orientation;
				return;
			}
			// After an unknown reading the next valid one is compared against 0.
			if (lastOrientation < 0) {
				lastOrientation = 0;
			}

			// With last 0, a reading of 15 is ignored and 25 is applied. On a tablet, a reading of
			// 30 becomes 300 and lands in the 270 bucket.
			if (orientation - lastOrientation >= 20
					|| orientation - lastOrientation <= -20) {
				if (isTablet) {
					orientation -= 90; // -90是为了矫正
					if (orientation < 0) {
						orientation += 360;
					}
				}
				// Stores the corrected value, so the next 20 degree check uses it.
				lastOrientation = orientation;

				// Buckets split at 45, 135, 225 and 315; exactly 45 maps to 90 and exactly 315
				// maps to 0.
				if (orientation > 314 || orientation < 45) {
					if (AvController.getInstance() != null) {
						AvController.getInstance().setRotation(0);
					}
					rotation = 0;
				} else if (orientation > 44 && orientation < 135) {
					if (AvController.getInstance() != null) {
						AvController.getInstance().setRotation(90);
					}
					rotation = 90;
				} else if (orientation > 134 && orientation < 225) {
					if (AvController.getInstance() != null) {
						AvController.getInstance().setRotation(180);
					}
					rotation = 180;
				} else if (orientation > 224 && orientation < 315) {
					if (AvController.getInstance() != null) {
						AvController.getInstance().setRotation(270);
					}
					rotation = 270;
				}
			}
		}
	}

	private LinearLayout hostBottomLayout;

	/**
	 * Runs on the timer thread: each tick adds one second and posts message 1, and every third
	 * second it also posts a member-list sync. Seeded at 100, ticks reach 101 and then 102, which
	 * syncs.
	 */
	private final class ElapsedTimerTask extends TimerTask {
		@Override
		public void run() {
			++elapsedSeconds;
            uiHandler.sendEmptyMessage(1);
			// 每3秒同步一次观众列表
			if (presenter != null && elapsedSeconds % 3 == 0) {
				// The session's member list goes through sendMemberList, which reaches the adapter
				// through message 7 on the main thread.
				sendMemberList(liveSession.getMemberList());
			}
		}
	}

}
