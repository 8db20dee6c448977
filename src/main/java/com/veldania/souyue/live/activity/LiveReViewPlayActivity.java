/*
 * Plays back a recorded live broadcast, which may come as several URL segments, and shows the
 * anchor's head-up badge with a follow control. onCreate reads the LiveReviewInfo passed by
 * start() and fills the badge. It then registers a broadcast receiver, starts a PlayerMonitor and
 * sends a status request (10022) and a user-info request (10019), whose responses onRequestSuccess
 * routes by request id. The status response supplies the segment list, and SegmentProgressListener
 * walks urlIndex through it as segments end. Follow and unfollow requests (10013, 10014) update
 * followState and collapse the badge; the lifecycle callbacks pause, resume and stop the player
 * field.
 */
package com.veldania.souyue.live.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveRoom;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.FollowReq;
import com.veldania.souyue.live.net.req.ReviewStatusRequest;
import com.veldania.souyue.live.net.req.UserInfoReq;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.DensityUtils;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.media.live.LiveReviewPlayer;
import com.veldania.souyue.media.utils.ExitDialog;
import com.veldania.souyue.media.utils.PlayerMonitor;
import com.veldania.souyue.video.PlayerHolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import fw.ReviewPresenter;
import logic.LoginRouter;
import fw.RequestManager;

import java.util.ArrayList;

/**
 * 直播回放播放页面
 */
public class LiveReViewPlayActivity extends RightSwipeActivity implements View.OnClickListener, ResponseListener{

	/**
	 * Position in recordUrls of the segment currently loaded; reset to 0 when the status response
	 * arrives and advanced by SegmentProgressListener.playNextUrl.
	 */
	int urlIndex;

	private LiveDialog touristDialog;
	private TextView followView;
	private View loadingView;
	private View  headUpLayout;
	private ZSImageView headIcon;                         //头像
	private TextView heartCountView;
	TextView timeView;
	/**
	 * Segment list taken from the 10022 status response; stays null until that response arrives
	 * and is cleared again in onDestroy.
	 */
	ArrayList<LiveReviewStatusResp.RecordUrl> recordUrls;
	private String coverUrl;
	/**
	 * Length value from the status response, handed to the player with setTimeSpan before playback
	 * starts.
	 */
	private int timeSpan;
	VideoUpdateBroadCastRecever receiver;
	private PlayerMonitor playerMonitor;
	/**
	 * Written by onSeek: the seek position in whole seconds, and the resulting "mm:ss" label shown
	 * in timeView.
	 */
	long elapsedSeconds= 0;
	String timeText;

	String anchorUserId;
	private String nickname;
	/**
	 * True when the anchor is the logged-in user, or when no anchor info came with the review; it
	 * hides every follow control.
	 */
	private boolean isSelf;
	/**
	 * 0 means not followed; set to 1 on a successful follow (10013) and back to 0 on a successful
	 * unfollow (10014), and onClick picks follow or unfollow from it.
	 */
	private int followState;
	private String userImage;
	static final String TAG = LiveReViewPlayActivity.class.getName();
	/**
	 * Created on the first badge click and reused afterwards; the 10019 response fills it only
	 * while it is showing.
	 */
	Dialog hostDialog;
	LiveReviewPlayer player;
	LiveReviewInfo reviewInfo;
	ReviewPresenter reviewPresenter;


	// 供用户信息弹框中的关注按钮调用
	static void requestFollow(LiveReViewPlayActivity activity, String userId) {
		activity.followAnchor(userId);
	}

	/**
	 * Packs the review under the key "LiveReviewInfo", which onCreate reads back with the same
	 * key, so the two must stay in step.
	 */
	public static void start(Context context, LiveReviewInfo reviewInfo) {
		Intent intent = new Intent(context, LiveReViewPlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("LiveReviewInfo", reviewInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livereivewplay);
		player = (LiveReviewPlayer) findViewById(R.id.videoView);
		headUpLayout = findViewById(R.id.head_up_layout);
		headIcon = (ZSImageView) findViewById(R.id.head_icon);
		timeView = (TextView) findViewById(R.id.broadcasting_time);
		heartCountView= (TextView) findViewById(R.id.heart_counts);
		followView = (TextView) findViewById(R.id.follow_host);
		loadingView = findViewById(R.id.loadingView);

		findViewById(R.id.btn_back).setOnClickListener(this);
		headIcon.setOnClickListener(this);
		followView.setOnClickListener(this);
		headUpLayout.setOnClickListener(this);


		reviewPresenter = new ReviewPresenter(context);
		// The review must be present in the intent: getAnchorInfo is called on it right away.
		reviewInfo = (LiveReviewInfo) getIntent().getSerializableExtra("LiveReviewInfo");
		reviewPresenter.setReviewInfo(reviewInfo);
		LiveAnchorInfo liveAnchorInfo = reviewInfo.getAnchorInfo();
		if (liveAnchorInfo != null) {
			this.anchorUserId = String.valueOf(liveAnchorInfo.getUserId());
			this.nickname = liveAnchorInfo.getNickname();
			this.userImage = liveAnchorInfo.getUserImage();
			// Case-insensitive id match against the logged-in user decides isSelf; otherwise
			// isSelf stays false.
			if (this.anchorUserId.equalsIgnoreCase(LoginRouter.getUserId())) {
				isSelf = true;
			}
		}else {
			// With no anchor info the page falls back to the logged-in user's id, name and avatar
			// and treats the review as the user's own.
			this.anchorUserId = LoginRouter.getUserId();
			this.nickname = LoginRouter.getNickname();
			this.userImage = LoginRouter.getUserImage();
			this.isSelf = true;
		}
		if(reviewInfo != null){
			// Cover falls back in order: background image, then thumbnail, then the anchor avatar
			// if both are empty.
			coverUrl = !TextUtils.isEmpty(reviewInfo.getLiveBg())? reviewInfo.getLiveBg(): reviewInfo.getLiveThumb();
			if(TextUtils.isEmpty(coverUrl)){
				coverUrl = userImage;
			}
			headIcon.displayImage(userImage, DrawableUtil.getDrawable(this, R.drawable.live_default_head_big));

			LiveRoom liveRoom = reviewInfo.getLiveRoom();
			if(liveRoom != null){
				heartCountView.setText(String.valueOf(liveRoom.getWatchCount()));
			}

			// The follow button is shown only for someone else's review; followState is still 0 at
			// this point, so in onCreate the choice depends only on isSelf.
			if (!isSelf && followState == 0){
				followView.setVisibility(View.VISIBLE);
			}
			else {
				collapseHeadUp(false);
			}

			// The player stays hidden behind the loading view until the 10022 response makes it
			// visible.
			loadingView.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
		}

		// Listens for the video-stop and network-status broadcasts handled in
		// VideoUpdateBroadCastRecever; onDestroy unregisters it.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("refresh_video");
			filter.addAction("net_status_action");
			// Priority orders this receiver among receivers of an ordered broadcast, which is what
			// lets abortBroadcast in onReceive stop later receivers.
			filter.setPriority(111120);
			receiver = new VideoUpdateBroadCastRecever();
			registerReceiver(receiver, filter);
		}
		// The monitor's normal and error listeners both pause and release the player on every
		// callback.
		if(playerMonitor == null){
			playerMonitor = new PlayerMonitor(context);
			playerMonitor.setMonitorListener(new AudioFocusListener(this));
			playerMonitor.setMonitorErrorListener(new AudioFocusErrorListener(this));
			playerMonitor.start();
		}


		{
			//请求直播状态接口
			String liveId = reviewInfo.getLiveId();
			// A missing or "0" live id sends the foreshow id as the second parameter; otherwise
			// that parameter is an empty string.
			boolean isroom = TextUtils.isEmpty(liveId) || "0".equalsIgnoreCase(liveId);
			ReviewStatusRequest request = new ReviewStatusRequest(10022, this);
			request.setParams(liveId, isroom?reviewInfo.getForeshowId():"");
			RequestManager.getInstance().sendRequest(context, request);
		}

		// Requested at startup so the 10019 response can collapse the badge when the anchor is
		// already followed.
		loadUserInfo(anchorUserId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses first, then stops the player; onResume only calls resume.
		pausePlayer();
		suspendPlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumePlayer();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		recordUrls = null;
		context = null;
		suspendPlayer();
		// The receiver is unregistered and cleared once; any exception from unregistering is
		// swallowed so the monitor release and player clearing still run.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {

		}

		if(playerMonitor != null){
			playerMonitor.release();
			playerMonitor = null;
		}
		player = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}


	@Override
	public void onClick(View view) {
		// Routes clicks by view id: back closes the page, the follow button toggles follow, and
		// the avatar or the badge opens the host dialog.
		if (view.getId() == R.id.btn_back) {
			finish();
		} else if (view.getId() == followView.getId()) {
			if (!AccountUtil.isUserLoggedIn()) {
				showTouristLoginDialog();
			} else {
				// Signed-in users follow when followState is 0 and unfollow otherwise; guests get
				// the login prompt instead.
				if (followState == 0) {
					followAnchor(anchorUserId);
				} else {
					unfollowAnchor(anchorUserId);
				}
			}
		}
		else if(view.getId() == headIcon.getId() || view.getId() == headUpLayout.getId()){
			{
				// The content view is set again on every open, so each show begins with fresh
				// views that the 10019 response then fills.
				if(hostDialog == null)
				{
					hostDialog = new Dialog(this, R.style.host_info_dlg);
				}
				hostDialog.setContentView(R.layout.user_info_dialog_layout);
				Display display = getWindowManager().getDefaultDisplay();
				Window window = hostDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				window.setGravity(Gravity.TOP);
				// Stretches the top-anchored dialog to the full display width before it is shown.
				lp.width = display.getWidth(); //设置宽度
				hostDialog.getWindow().setAttributes(lp);
				hostDialog.getWindow().setWindowAnimations(R.style.memberdetaildialog);

				hostDialog.show();

				TextView nicknameText = (TextView) hostDialog.findViewById(R.id.tv_host_name);
				ZSImageView userImage = (ZSImageView) hostDialog.findViewById(R.id.iv_member_icon);
				nicknameText.setText(nickname);
				userImage.displayImage(this.userImage, DrawableUtil.getDrawable(this, R.drawable.live_default_head_big));
				hostDialog.findViewById(R.id.userImage).setOnClickListener(new HostProfileListener(this));

				// Fetches follow and fan counts again; the 10019 branch updates this dialog
				// because it is showing by then.
				loadUserInfo(anchorUserId);
			}
		}
	}


	/**
	 * Sends the signed-in user's id together with the target id; the reply arrives in
	 * onRequestSuccess under id 10019.
	 */
	private void loadUserInfo(String userId){
		UserInfoReq request = new UserInfoReq(10019, this);
		request.setParams(MySelfInfo.getInstance().getId(), userId);
		RequestManager.getInstance().sendRequest(context, request);
	}


	/**
	 * Reached directly from onClick and through requestFollow from the dialog; success and failure
	 * come back under id 10013.
	 */
	private void followAnchor(String userId) {
		FollowReq request = new FollowReq(10013, this);
		request.setParams(MySelfInfo.getInstance().getId(), userId, "add");
		RequestManager.getInstance().sendRequest(this, request);
	}

	final
	void unfollowAnchor(String userId) {
		// Same request as followAnchor with "del" and id 10014.
		FollowReq request = new FollowReq(10014, this);
		request.setParams(MySelfInfo.getInstance().getId(), userId, "del");
		RequestManager.getInstance().sendRequest(this, request);
	}


	@Override
	public final void onRequestSuccess(LiveResponse resp) {

		// Each request id selects its branch; ids not listed here are ignored.
		switch (resp.getRequestId()) {

			case 10013:                    //--------------------------------------------确定关注
			{
				ToastUtils.showToast(context, getString(R.string.live_follow_success));
				// The badge is collapsed with animation before followState is set to 1.
				collapseHeadUp(true);
				followState = 1;
			}
			break;
			case 10014:                //------------------------------------------取消关注
			{
				ToastUtils.showToast(context, getString(R.string.live_cancel_follow_success));
				followState = 0;
			}
			break;
			case 10019: {               //--------------------------------------- 用户信息弹框
				LiveUserInfoResp userInfoResp = (LiveUserInfoResp) resp.getData();
				// Any nonzero follow flag collapses the badge at once without animation;
				// followState is not changed here.
				final int fansShip = userInfoResp.getIsFollow();
				//是否关注
				if (fansShip != 0) {
					collapseHeadUp(false);
				}

				final MemberInfo currentMember = new MemberInfo();
				currentMember.setFollowCount(userInfoResp.getFollowCount());
				currentMember.setFansCount(userInfoResp.getFansCount());
				currentMember.setIsFollow(fansShip);
				// Counts are only written into the host dialog when it is open; at startup only
				// the badge collapse above applies.
				if (hostDialog != null && hostDialog.isShowing()) {
					final View loadingView =  hostDialog.findViewById(R.id.loadingView);
					final View detailView =  hostDialog.findViewById(R.id.detailView);
					loadingView.setVisibility(View.GONE);
					detailView.setVisibility(View.VISIBLE);

					TextView followText = (TextView) hostDialog.findViewById(R.id.tv_follows);
					TextView funsText = (TextView) hostDialog.findViewById(R.id.tv_funs);
					final TextView followButton = (TextView) hostDialog.findViewById(R.id.follow_person);

					followText.setText("关注: " + currentMember.getFollowCount());
					funsText.setText("粉丝: " + currentMember.getFansCount());

					// Flag 0 shows the follow background, 1 or 2 the followed background; any
					// other value leaves the button as it was.
					if (currentMember.getIsFollow() == 0) {
						followButton.setText("");
						followButton.setBackgroundResource(R.drawable.btn_live_follow_pre);
					} else if (currentMember.getIsFollow() == 1 || currentMember.getIsFollow() == 2) {
						followButton.setText("");
						followButton.setBackgroundResource(R.drawable.btn_live_foollow_ydy_has);
					}
					if (isSelf){
						followButton.setVisibility(View.GONE);
					}
					else{
						followButton.setVisibility(View.VISIBLE);
					}

					followButton.setOnClickListener(new DialogFollowListener(this, currentMember));
				}
			}
			break;
			case 10022:{
				LiveReviewStatusResp statusResp = (LiveReviewStatusResp) resp.getData();
				if(statusResp != null){
					// Only status 1 sets up playback; any other status shows the deleted notice
					// and closes the page, and a null response closes it too.
					if(statusResp.getLiveStatus() == 1) {
						recordUrls = (ArrayList<LiveReviewStatusResp.RecordUrl>) statusResp.getLiveRecordUrl();
						timeSpan = statusResp.getTimeSpan();
						reviewInfo.setShortUrl(statusResp.getShortUrl());
						reviewPresenter.setReviewInfo(reviewInfo);
						heartCountView.setText(String.valueOf(statusResp.getWatchCount()));

						if(player != null){
							player.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							// With an empty or missing segment list no data source is set,
							// although the player is still configured and started.
							if(recordUrls != null && recordUrls.size() > 0){
								urlIndex = 0;
								player.setDataSource(recordUrls.get(urlIndex).getUrl());
							}

							player.setCoverUrl(coverUrl);
							player.setTimeSpan(timeSpan);
							player.setShareListener(v -> reviewPresenter.share());
							player.setShareIcon(R.drawable.btn_live_share_selector);
							player.setCompletionListener(new ReplayCompletionListener(this));
							player.setProgressListener(new SegmentProgressListener(this));
							// The shared PlayerHolder's current source is cleared before starting,
							// the same way as before each later segment.
							PlayerHolder.getInstance(context).currentSource = null;
							player.start();
						}

					}
					else
					{
						//视频已被删除
						ToastUtils.showToastResId(context, R.string.live_has_delete);
						finish();
					}
				}else{
					finish();
				}

			}
			break;
		}
	}

	@Override
	public final void onRequestFailed(LiveResponse resp) {
		switch (resp.getRequestId()) {

			case 10013:                    //------------------------------------- 关注失败
			{
				ToastUtils.showToast(context, getString(R.string.live_follow_fail));
			}
			break;
			case 10014:                //------------------------------------------取消关注失败
			{
				ToastUtils.showToast(context, getString(R.string.live_cancel_follow_fail));
			}
			break;

			// A failed status request closes the page, since nothing is playable without the
			// segment list.
			case 10022:
			{
				finish();
			}
			break;
		}
	}




	public final void showResumeDialog() {
		// Acts only while the player is in STATE_PLAYING: it pauses and offers continue (resume)
		// or exit (finish).
		boolean playing = (player != null && player.playState == LiveReviewPlayer.STATE_PLAYING);
		if(playing) {
			pausePlayer();

			ExitDialog dialog = ExitDialog.create(this, new ExitDialog.ExitDialogListener() {

				@Override
				public final void onContinue() {
					resumePlayer();
				}

				@Override
				public final void onExit() {
							finish();
				}
			});
			// The dialog is not shown if the activity is already finishing.
			if (!isFinishing()) {
				dialog.show();
			}
		}
	}

	private void pausePlayer(){
		if(player != null){
			player.pause();
		}
	}

	private void resumePlayer(){
		if(player != null){
			player.resume();
		}
	}

	final
	void suspendPlayer() {
		if(player != null){
			player.stop();
		}
	}


	public final void showTouristLoginDialog() {
		// Built once with its cancel handler; later calls reuse the same dialog.
		if (touristDialog == null) {

			touristDialog = new LiveDialog(context, R.layout.live_dialog);
			Button cancelBtn = (Button) touristDialog.findViewById(R.id.dialog_cancel);
			TextView textView = (TextView) touristDialog.findViewById(R.id.dialog_message_info);
			textView.setText(context.getResources().getString(R.string.live_tourist_login_dialog));
			touristDialog.setCanceledOnTouchOutside(false);

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					touristDialog.dismiss();
				}
			});
		}

		// The login handler is set again on every call; it pauses playback, opens login and closes
		// the dialog.
		Button loginBtn = (Button) touristDialog.findViewById(R.id.dialog_confirm);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				player.pause();
				LoginRouter.showLogin(context);
				touristDialog.dismiss();
			}
		});
		touristDialog.show();
	}

	private void collapseHeadUp(boolean smooth){
		// Runs only while the follow button is visible, so repeated calls do nothing after the
		// first.
		if(followView.getVisibility() == View.VISIBLE){
			followView.setVisibility(View.GONE);
			if(smooth) {
				// Width shrinks from 136dp to 90dp over 1000 ms with deceleration, then is reset
				// to wrap_content when the animation ends.
				ValueAnimator va = ValueAnimator.ofInt(DensityUtils.dp2px(this, 136), DensityUtils.dp2px(this, 90));
				va.setDuration(1000);
				va.setInterpolator(new DecelerateInterpolator());
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
						Integer value = (Integer) animator.getAnimatedValue();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headUpLayout.getLayoutParams();
						params.width = value;
						headUpLayout.setLayoutParams(params);
					}
				});
				va.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headUpLayout.getLayoutParams();
						params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						headUpLayout.setLayoutParams(params);
					}
				});
				va.start();
			}else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headUpLayout.getLayoutParams();
				params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				headUpLayout.setLayoutParams(params);
			}
		}
	}

	public class VideoUpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// A "refresh_video" broadcast whose status is "video_status_stop" closes the page.
			if (action.equals("refresh_video")) {
				String type = intent.getStringExtra("status");
				if ("video_status_stop".equals(type)) {
					finish();
				}
			}

			// 网络状态变化广播
			if (action.equals("net_status_action")) {
				String netStatus = intent.getStringExtra("net_status");
				// On a phone-network status the resume dialog is offered and the ordered broadcast
				// is aborted; the no-network status is ignored.
				if ("net_status_phone".equalsIgnoreCase(netStatus)) {
					showResumeDialog();
					abortBroadcast();
				} else if ("net_status_no".equalsIgnoreCase(netStatus)) {
				}
			}
		}
	}

	static final class ReplayCompletionListener
	implements LiveReviewPlayer.CompletionListener {
		final LiveReViewPlayActivity activity;

		ReplayCompletionListener(LiveReViewPlayActivity liveReViewPlayActivity) {
			this.activity = liveReViewPlayActivity;
		}

		@Override
		public final boolean restartReview() {
			// On completion the presenter decides what follows; returning true reports the event
			// as handled.
			this.activity.reviewPresenter.onPlayCompleted(this.activity);
			return true;
		}

		@Override
		public final void onPlayerStopped() {
			this.activity.suspendPlayer();
		}
	}

	static final class SegmentProgressListener
	implements LiveReviewPlayer.ProgressListener {
		final LiveReViewPlayActivity activity;

		SegmentProgressListener(LiveReViewPlayActivity liveReViewPlayActivity) {
			this.activity = liveReViewPlayActivity;
		}


		@Override
		public final boolean playNextUrl() {
			boolean result = false;
			if (this.activity.player != null) {
				this.activity.urlIndex++;
				if (this.activity.urlIndex < this.activity.recordUrls.size()) {
					String url = this.activity.recordUrls.get(this.activity.urlIndex).getUrl();
					PlayerHolder.getInstance(this.activity.context).currentSource = null;
					this.activity.player.setDataSource(url);
					// The next segment starts 800 ms after its source is set, through
					// StartNextSegment.
					this.activity.player.postDelayed(new StartNextSegment(this), 800L);
					SxbLog.e(LiveReViewPlayActivity.TAG, "next url :" + url);
					result = true;
				}
			}
			return result;
		}

		@Override
		public final int onSeek(int pos) {
			// Milliseconds to seconds, shown as zero-padded "mm:ss": pos 75000 gives 75 s, so m =
			// 1 and s = 15, giving "01:15".
			this.activity.elapsedSeconds = pos / 1000;
			long h = this.activity.elapsedSeconds / 3600;
			long m = this.activity.elapsedSeconds / 60;
			long s = this.activity.elapsedSeconds % 3600 % 60;
			String hh = h >= 10 ? h + "" : "0";
			String mm = m < 10 ? "0" + m : m + "";
			String ss = s < 10 ? "0" + s : s + "";
			this.activity.timeText = mm + ":" + ss;
			if (this.activity.timeView != null) {
				this.activity.timeView.setText(this.activity.timeText);
			}
			return 0;
		}

		@Override
		public final void onTimeChanged(String timeText) {
			// Shows the player's own time text as given, without reformatting.
			this.activity.timeView.setText(timeText);
		}

	}

	static final class StartNextSegment
	implements Runnable {
		final SegmentProgressListener listener;

		StartNextSegment(SegmentProgressListener listener) {
			this.listener = listener;
		}

		@Override
		public final void run() {
			// Skipped when the player was cleared in onDestroy during the 800 ms delay.
			if (this.listener.activity.player != null) {
				this.listener.activity.player.start();
			}
		}
	}

	static final class AudioFocusListener
	implements PlayerMonitor.MonitorListener {
		final LiveReViewPlayActivity activity;

		AudioFocusListener(LiveReViewPlayActivity liveReViewPlayActivity) {
			this.activity = liveReViewPlayActivity;
		}

		@Override
		public final void onStart() {
			// Each of the three monitor callbacks pauses and then releases the player, provided it
			// has not been cleared.
			if (this.activity.player != null) {
				this.activity.player.pause();
				this.activity.player.release();
			}
		}

		@Override
		public final void onPause() {
			if (this.activity.player != null) {
				this.activity.player.pause();
				this.activity.player.release();
			}
		}

		@Override
		public final void onStop() {
			if (this.activity.player != null) {
				this.activity.player.pause();
				this.activity.player.release();
			}
		}
	}

	static final class AudioFocusErrorListener
	implements PlayerMonitor.MonitorErrorListener {
		final LiveReViewPlayActivity activity;

		AudioFocusErrorListener(LiveReViewPlayActivity liveReViewPlayActivity) {
			this.activity = liveReViewPlayActivity;
		}

		@Override
		public final void onStart() {
			if (this.activity.player != null) {
				this.activity.player.pause();
				this.activity.player.release();
			}
		}

		@Override
		public final void onPause() {
			if (this.activity.player != null) {
				this.activity.player.pause();
				this.activity.player.release();
			}
		}

		@Override
		public final void onStop() {
			if (this.activity.player != null) {
				this.activity.player.pause();
				this.activity.player.release();
			}
		}
	}

	static final class HostProfileListener
	implements View.OnClickListener {
		final LiveReViewPlayActivity activity;

		HostProfileListener(LiveReViewPlayActivity liveReViewPlayActivity) {
			this.activity = liveReViewPlayActivity;
		}

		@Override
		public final void onClick(View view) {
			// Opens the anchor's profile with the anchor id from the review info parsed as a long.
			LoginRouter.openUserProfile(this.activity.context, Long.parseLong(this.activity.reviewInfo.getAnchorInfo().getUserId()));
		}
	}

	static final class DialogFollowListener
	implements View.OnClickListener {
		final MemberInfo currentMember;
		final LiveReViewPlayActivity activity;

		DialogFollowListener(LiveReViewPlayActivity liveReViewPlayActivity, MemberInfo memberInfo) {
			this.activity = liveReViewPlayActivity;
			this.currentMember = memberInfo;
		}

		@Override
		public final void onClick(View view) {
			// Guests get the host dialog closed and the login prompt shown instead.
			if (!AccountUtil.isUserLoggedIn()) {
				this.activity.hostDialog.dismiss();
				this.activity.showTouristLoginDialog();
			} else {
				// Follow needs a network; without one the dialog just closes. Flags 1 or 2
				// unfollow, and other values send no request.
				if (this.currentMember.getIsFollow() == 0) {
					if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
						this.activity.hostDialog.dismiss();
						return;
					}
					SxbLog.i(LiveReViewPlayActivity.TAG, "关注这个用户");
					LiveReViewPlayActivity.requestFollow(this.activity, this.activity.anchorUserId);
				} else if (this.currentMember.getIsFollow() == 1 || this.currentMember.getIsFollow() == 2) {
					SxbLog.i(LiveReViewPlayActivity.TAG, "取消这个用户");
					this.activity.unfollowAnchor(this.activity.anchorUserId);
				}
				// The dialog closes after either request is sent; the result appears as a toast
				// from the response handlers.
				this.activity.hostDialog.dismiss();
			}
		}
	}
}
