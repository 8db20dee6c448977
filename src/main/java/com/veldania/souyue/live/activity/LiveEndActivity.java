/*
 * Shows the page seen after a live broadcast ends: the host's avatar, name and audience count, a
 * blurred backdrop, and buttons whose meaning depends on whether the current account is the host.
 * onCreate fills the views from the static CurLiveInfo, after first overwriting its host fields
 * with an anchorInfo extra when one is passed. It then sends an end-status request and, for
 * viewers only, a user-info request. Both replies come back through onRequestSuccess and
 * onRequestFailed, which switch on the request id. followState and hasReplay are set by those
 * replies and read by onClick, so follow and replay taps depend on the replies having arrived, and
 * until then they hold their defaults of 0 and false.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ImageMemoryCache;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.DeleteReplayReq;
import com.veldania.souyue.live.net.req.FollowReq;
import com.veldania.souyue.live.net.req.LiveEndStatusReq;
import com.veldania.souyue.live.net.req.UserInfoReq;
import com.veldania.souyue.live.net.resp.LiveEndStatusResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.BitmapBlur;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.ToastUtils;

import helper.LiveBackgroundHelper;

import logic.LoginRouter;
import fw.RequestManager;

/**
 * 直播结束后显示详情
 */
public class LiveEndActivity extends RightSwipeActivity implements
        View.OnClickListener, ResponseListener {
    private TextView userNumView;
    private TextView userNameView;
    private TextView followButton;
    private TextView reviewButton;
    private ZSImageView avatarView;
    private TextView cancelButton;
    private ImageView backgroundView;
    private LiveBackgroundHelper backgroundHelper;
    /**
     * Static, so every instance shares it: launch sets it right after startActivity and onDestroy
     * clears it, and any launch call made between those two points does nothing.
     */
    private static boolean isLiveEndShown = false;
    private LiveAnchorInfo anchorInfo;
    private String title;

    /**
     * Starts the page with only a title and no anchor extra, so onCreate shows whatever host data
     * CurLiveInfo already holds.
     */
    public static void launch(Context context, String title) {
        if (!isLiveEndShown) {
            Intent intent = new Intent(context, LiveEndActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            isLiveEndShown = true;
        }
    }

    /**
     * Same as the two-argument launch but also attaches anchorInfo; a null anchorInfo is not put
     * in the intent, and onCreate then reads null for it.
     */
    public static void launch(Context context, String title,
            LiveAnchorInfo anchorInfo) {
        if (!isLiveEndShown) {
            Intent intent = new Intent(context, LiveEndActivity.class);
            intent.putExtra("title", title);
            if (anchorInfo != null) {
                intent.putExtra("anchorInfo", anchorInfo);
            }
            context.startActivity(intent);
            isLiveEndShown = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_detail); // 设置显示的内容
        title = getIntent().getStringExtra("title");
        // Null when launched without an anchor, in which case the block below leaves CurLiveInfo
        // untouched.
        anchorInfo = (LiveAnchorInfo) getIntent().getSerializableExtra(
                "anchorInfo");
        avatarView = (ZSImageView) this.findViewById(R.id.iv_member_icon);
        cancelButton = (TextView) this.findViewById(R.id.btn_cancel);
        followButton = (TextView) this.findViewById(R.id.live_follow_btn);
        userNameView = (TextView) this.findViewById(R.id.live_user_name);
        userNumView = (TextView) this.findViewById(R.id.live_user_num);
        reviewButton = (TextView) this.findViewById(R.id.live_user_review);
        backgroundView = (ImageView) this.findViewById(R.id.bgView);

        cancelButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        reviewButton.setOnClickListener(this);

        if (anchorInfo != null) {
            // Copies the passed anchor into the static CurLiveInfo so that the views below, the
            // requests and onClick all read host id, name and avatar from one place.
            CurLiveInfo.setHostID(anchorInfo.getUserId());
            CurLiveInfo.setHostName(anchorInfo.getNickname());
            CurLiveInfo.setHostAvator(anchorInfo.getUserImage());
        }

        avatarView.displayImage(CurLiveInfo.getHostAvator(), DrawableUtil.getDrawable(
                this, R.drawable.live_default_head_big));
        userNameView.setText(CurLiveInfo.getHostName());
        // The starting count comes from CurLiveInfo; the 10024 reply may later replace it with a
        // larger watch count.
        userNumView.setText(String.valueOf(CurLiveInfo.getMembers()) + "人");
        // The same isHost check decides what onClick does, so these labels match the actions.
        // For the anchor, the follow button means return and the cancel button deletes the replay.
        // For a viewer, the follow button follows or unfollows and the cancel button returns.
        if (AccountUtil.isHost()) {
            followButton.setText("返回");
            cancelButton.setText("删除回放视频");
            followButton.setTextColor(getResources().getColor(R.color.kejin_nor));
            followButton.setBackgroundResource(R.drawable.live_rect_bg_seclector);
        } else {
            followButton.setText("");
            followButton.setBackgroundResource(R.drawable.live_rect_bg_atten);
            cancelButton.setText("返回");
        }

        backgroundHelper = new LiveBackgroundHelper(this);
        // With an empty avatar URL this block is skipped and backgroundView keeps whatever image
        // the layout gave it.
        if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
            Bitmap bit = null;
            Bitmap bm = null;
            try {
                // Takes the avatar bitmap from the in-memory image cache and blurs it with radius
                // 10; an exception from either call is caught and sends control to the default
                // error background below, as does a null result.
                bm = ImageMemoryCache.getBitmap(CurLiveInfo
                        .getHostAvator());
                bit = BitmapBlur
                        .blur(this, bm, 10.0F);
            } catch (Exception e) {
                e.printStackTrace();
                bit = null;
            }
            if (bit != null) {
                backgroundView.setImageBitmap(bit);
            } else {
                backgroundView
                        .setImageResource(R.drawable.live_skip_default_error_bg);
            }
        }


        // 10024 is the id matched in onRequestSuccess; its reply sets hasReplay, redraws the
        // follow button and may raise the shown audience count.
        LiveEndStatusReq req = new LiveEndStatusReq(10024, this);
        req.setParams(CurLiveInfo.getLiveId(),CurLiveInfo.getHostID());
        RequestManager.getInstance().sendRequest(LiveEndActivity.this.context,req);

        // Only viewers need to know whether they follow the host; the 10019 reply sets
        // followState, which a follow-button tap reads to choose between follow and unfollow.
        if (!AccountUtil.isHost()) {
            UserInfoReq reqUserInfo = new UserInfoReq(
                    10019, this);
            reqUserInfo.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.hostID);
            RequestManager.getInstance().sendRequest(this.context,reqUserInfo);
        }
    }

    /**
     * Static, so the 2000 ms tap window is shared by every instance of this page.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View view) {
        // 快速点击屏蔽

        long time = System.currentTimeMillis();
        // Example: an accepted tap at time T sets lastClickTime to T, a tap at T+1500 gives timeD
        // 1500 and is ignored, and a tap at T+2100 is accepted; ignored taps do not move
        // lastClickTime. The very first tap is accepted because lastClickTime starts at 0.
        long timeD = time - lastClickTime;
        boolean isDoubleClick;
        if (timeD < 2000) {
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
            lastClickTime = time;
        }

        if (!isDoubleClick) {
            if (view.getId() == followButton.getId()) { // 关注点击


                if (AccountUtil.isHost()) { // 返回
                    finish();
                } else if (!AccountUtil.isUserLoggedIn()) {
                    LoginRouter.showLogin(this);
                    finish();
                } else {
                    // followState stays 0 until a 10019, 10013 or 10014 reply changes it, so a tap
                    // before the 10019 reply arrives always sends an "add" request.
                    if (followState == 0) {
                        // 未关注，可以关注
                        final String id = CurLiveInfo.getHostID();
                        // The separate ids 10013 for add and 10014 for del let onRequestSuccess
                        // tell which action finished and set followState and the button to match.
                        FollowReq req = new FollowReq(
                                10013, this);
                        req.setParams(MySelfInfo.getInstance().getId(), id, "add");
                        RequestManager.getInstance().sendRequest(this,req);

                    } else {
                        // 取消关注
                        final String id = CurLiveInfo.getHostID();
                        FollowReq req = new FollowReq(
                                10014, this);
                        req.setParams(MySelfInfo.getInstance().getId(), id, "del");
                        RequestManager.getInstance().sendRequest(this,req);
                    }
                }
            } else if (view.getId() == cancelButton.getId()) { // 取消点击

                // The host's cancel button deletes the replay; the page closes only when the 10021
                // reply arrives, on success or failure.
                if (AccountUtil.isHost()) {
                    DeleteReplayReq req = new DeleteReplayReq(
                            10021, this);
                    req.setParams(MySelfInfo.getInstance().getId(),
                            CurLiveInfo.getLiveId());

                    RequestManager.getInstance().sendRequest(context,req);
                } else {
                    finish();
                }
            } else if (view.getId() == reviewButton.getId()) { // 直播回放按钮
                // hasReplay stays false until the 10024 reply reports a replay, so taps before
                // then do nothing; that reply also hides the button when there is no replay.
                if (hasReplay) {
                    // Rebuilds the replay details from CurLiveInfo and the title extra; the host
                    // avatar URL is also used as the replay background.
                    LiveReviewInfo info = new LiveReviewInfo();
                    info.setLiveId(CurLiveInfo.getLiveId());
                    info.setLiveBg(CurLiveInfo.getHostAvator());
                    info.setShortUrl(CurLiveInfo.getShareShortUrl());
                    info.setTitle(title);
                    LiveAnchorInfo anchorInfo = new LiveAnchorInfo(
                            CurLiveInfo.getHostID(), CurLiveInfo.getHostName(),
                            CurLiveInfo.getHostAvator());
                    info.setAnchorInfo(anchorInfo);
                    // Opens the replay player without calling finish, so this page stays behind
                    // it.
                    LiveReViewPlayActivity.start(context, info);
                }
            } else if (view.getId() == avatarView.getId()) { // 用户头像

                // The host id must be a decimal number string, because Long.parseLong throws on
                // anything else.
                LoginRouter.openUserProfile(context,Long.parseLong(CurLiveInfo.getHostID()));

            }

        }
    }

    /**
     * 0 means not following and any other value means following; only the 10013, 10014 and 10019
     * replies change it.
     */
    private int followState;

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the shared flag here lets launch open this page again once this instance is
        // gone.
        isLiveEndShown = false;
    }

    /**
     * True only when the 10024 reply reports isHaveBack equal to 1.
     */
    private boolean hasReplay;

    @Override
    public final void onRequestSuccess(LiveResponse request) {
        // Each case matches the id passed to a request constructor in onCreate or onClick; ids
        // with no case here are ignored.
        switch (request.getRequestId()) {
            case 10013:
                ToastUtils.showToast(context,
                        getString(R.string.live_follow_success));
                // Uses the same followed look as the 10019 case, so both paths draw the button
                // alike.
                followButton.setText("已关注");
                followButton.setTextColor(getResources().getColor(R.color.kejin_nor));
                followButton.setBackgroundResource(R.drawable.live_rect_bg_seclector);
                followState = 1;
                break;
            case 10014:
                ToastUtils.showToast(context,
                        getString(R.string.live_cancel_follow_success));
                // Empty text on the atten background is the not-followed look, the same as in
                // onCreate and the 10019 case.
                followButton.setText("");
                followButton.setBackgroundResource(R.drawable.live_rect_bg_atten);
                followState = 0;
                break;
            case 10019: // 查询关注状态
                LiveUserInfoResp resp = (LiveUserInfoResp) request.getData();
                if (resp.getIsFollow() == 0) {
                    followButton.setText("");
                    followState = 0;

                    followButton.setBackgroundResource(R.drawable.live_rect_bg_atten);
                } else {

                    followButton.setText("已关注");
                    followState = 1;
                    followButton.setTextColor(getResources().getColor(R.color.kejin_nor));
                    followButton.setBackgroundResource(R.drawable.live_rect_bg_seclector);
                }
                break;
            case 10021: // 删除回放
                ToastUtils.showToastResId(this, R.string.live_delete_success);
                // Closes the page once the delete succeeds, after the toast is shown.
                finish();
                break;
            case 10024: // 直播结束相关信息
                LiveEndStatusResp data = (LiveEndStatusResp) request.getData();
                // Redraws the follow button when this reply arrives, with the same host layout
                // onCreate set.
                if (AccountUtil.isHost()) {//如果是当前用户自己的直播间，显示返回按钮
                    followButton.setText("返回");
                    followButton.setTextColor(getResources().getColor(R.color.kejin_nor));
                    followButton.setBackgroundResource(R.drawable.live_rect_bg_seclector);
                }else{//不是的话，显示"关注"或者"已关注"
                    // As in the 10019 case, isFollow 0 means not followed and any other value
                    // means followed.
                    if(data.getIsFollow() == 0) {
                        followButton.setText("");
                        followButton.setBackgroundResource(R.drawable.live_rect_bg_atten);
                    }else{
                        followButton.setText("已关注");
                        followButton.setTextColor(getResources().getColor(R.color.kejin_nor));
                        followButton.setBackgroundResource(R.drawable.live_rect_bg_seclector);
                    }
                }
                // Any value other than 1 counts as no replay and hides the review button.
                hasReplay = data.getIsHaveBack() == 1;
                reviewButton.setVisibility(hasReplay ? View.VISIBLE : View.GONE);

                // Only ever raises the count: with 80 members and a watch count of 120 it shows
                // "120人", but with 150 members and 120 the local 150 stays.
                if (CurLiveInfo.getMembers() < data.getWatchCount()) {
                    userNumView.setText(String.valueOf(data.getWatchCount()
                            + "人"));
                }

                break;
        }
    }

    @Override
    public final void onRequestFailed(LiveResponse request) {
        // Only follow, unfollow and delete failures are reported; a failed 10019 or 10024 leaves
        // followState at 0 and hasReplay false.
        switch (request.getRequestId()) {
            case 10013:
                ToastUtils.showToast(context, getString(R.string.live_follow_fail));
                break;
            case 10014:
                ToastUtils.showToast(context, getString(R.string.live_cancel_follow_fail));
                break;
            case 10021: // 删除回放
                ToastUtils.showToastResId(this, R.string.live_delete_failed);
                // The page also closes when the delete fails, just as on success.
                finish();
                break;
            default:
                break;
        }

    }
}
