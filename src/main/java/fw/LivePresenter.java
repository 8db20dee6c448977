/*
 * Runs the live room's dialogs and requests for an activity that is also its ViewCallback. The
 * member card opens with the member's name, avatar and a loading view, and the profile request
 * (10019) fills in follows, fans and the card's button. The follow request (10013) also updates
 * the room's follow button when its target is the host. Both requests answer through this object's
 * onRequestSuccess and onRequestFailed, told apart by request id. onStart and onStop track whether
 * the room is in front, which gates tips and closes the settings popup.
 */
package fw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveShareActivity;
import com.veldania.souyue.live.avcontrollers.AvController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.req.FollowReq;
import com.veldania.souyue.live.net.req.UserInfoReq;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.LiveConfig;
import com.veldania.souyue.live.utils.ToastUtils;

import fx.ViewCallback;
import logic.LoginRouter;

/**
 * The live room's presenter: the member card (profile, follow; the host silences from it), follow,
 * share, the host's settings, tips while the room is in front, login.
 */
public class LivePresenter implements ResponseListener {

    private final Activity activity;
    /**
     * The same activity, seen through ViewCallback; the constructor's generic bound requires both.
     */
    private final ViewCallback view;
    private ChatHelper chatHelper;
    private LiveSession session;
    private String title;
    /**
     * True between onStart and onStop; showTip drops its text while this is false.
     */
    private boolean visible;
    /**
     * Created once and reused for each member shown.
     */
    private Dialog card;
    /**
     * The member the card currently shows; updateMember and the profile answer both rely on it.
     */
    private MemberInfo cardMember;
    /**
     * The id of the last follow sent; the answer compares it with the host's id to decide whether
     * the room's button changes.
     */
    private String followTarget;
    private TextView followView;
    private PopupWindow settings;

    public <T extends Activity & ViewCallback> LivePresenter(T activity) {
        this.activity = activity;
        this.view = activity;
    }

    public static void initSdk(Context context) {
        AvController.context = context.getApplicationContext();
    }

    /** The size the host's video is sent in; 0 keeps the configured one. */
    public static void setVideoSize(int width, int height) {
        // Both sides must be positive, e.g. 0 x 720 keeps the configured size.
        if (width > 0 && height > 0) {
            LiveConfig.videoWidth = width;
            LiveConfig.videoHeight = height;
        }
    }

    public void setChatHelper(ChatHelper chatHelper) {
        this.chatHelper = chatHelper;
    }

    public void init(LiveSession session, String title) {
        this.session = session;
        setTitle(title);
    }

    public void setTitle(String title) {
        this.title = title;
        ((TextView) activity.findViewById(R.id.live_title)).setText(title);
    }

    /** The room's follow button, for viewers only; it shows when the host is followed. */
    public void bindFollowView(TextView followView) {
        this.followView = followView;
        // Hidden when this user is the host.
        followView.setVisibility(AccountUtil.isHost() ? View.GONE : View.VISIBLE);
    }

    /** The room's follow button shows the host followed. */
    public void showFollowed() {
        followView.setText(R.string.live_followed);
        followView.setEnabled(false);
        followView.setBackgroundResource(R.drawable.btn_live_foollow_ydy_has);
    }

    public void onStart() {
        visible = true;
    }

    public void onStop() {
        visible = false;
        if (settings != null) {
            settings.dismiss();
        }
    }

    public void release() {
        onStop();
        if (card != null) {
            card.dismiss();
        }
    }

    public void showMemberCard(Activity activity, MemberInfo member) {
        cardMember = member;
        // Built once with the host-info style and pinned to the top; later calls only refill it.
        if (card == null) {
            card = new Dialog(activity, R.style.host_info_dlg);
            card.setContentView(R.layout.user_info_dialog_layout);
            card.getWindow().setGravity(Gravity.TOP);
        }
        ((TextView) card.findViewById(R.id.tv_host_name)).setText(member.getNickname());
        // cardMember is set above first, so the check inside updateMember lets this avatar
        // through.
        updateMember(member);
        // The loading view stays until the profile answer reaches onRequestSuccess; loadProfile
        // sends that request.
        card.findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
        card.findViewById(R.id.detailView).setVisibility(View.GONE);
        card.show();
    }

    /** The card shows the member's new avatar (from any thread). */
    public void updateMember(final MemberInfo member) {
        // Posted to the UI thread because callers may be on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A late update for a member no longer on the card is dropped; identity, not
                // equals, decides this.
                if (card != null && member == cardMember) {
                    ((ZSImageView) card.findViewById(R.id.iv_member_icon)).displayImage(member.getUserImage(),
                            DrawableUtil.getDrawable(activity, R.drawable.live_default_head_big));
                }
            }
        });
    }

    public MemberInfo getCardMember() {
        return cardMember;
    }

    public void loadProfile(String userId) {
        // onRequestSuccess treats any id other than 10013 as this profile answer.
        UserInfoReq request = new UserInfoReq(10019, this);
        request.setParams(MySelfInfo.getInstance().getId(), userId);
        RequestManager.getInstance().sendRequest(activity, request);
    }

    public void follow(String userId) {
        followTarget = userId;
        FollowReq request = new FollowReq(10013, this);
        // Asks the server to add a follow from the current user to userId.
        request.setParams(MySelfInfo.getInstance().getId(), userId, "add");
        RequestManager.getInstance().sendRequest(activity, request);
    }

    public void share(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(R.array.live_share_channels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped channel's index in live_share_channels, passed on as
                // shareChannelId.
                activity.startActivity(new Intent(activity, LiveShareActivity.class).putExtra("from", "Live")
                        .putExtra("shareChannelId", which).putExtra("liveTitle", title)
                        .putExtra("livehostname", CurLiveInfo.getHostName())
                        .putExtra("blogShareUrl", CurLiveInfo.getShareShortUrl())
                        .putExtra("imageUrl", CurLiveInfo.getHostAvator())
                        .putExtra("avroomId", CurLiveInfo.getRoomNum()).putExtra("hostId", CurLiveInfo.getHostID())
                        .putExtra("liveId", CurLiveInfo.getLiveId()));
            }
        }).show();
    }

    /** The host's settings above the anchor: turning the picture over. */
    public void showSettings(View anchor, int[] location) {
        TextView turn = new TextView(activity);
        turn.setText(R.string.live_setting_turn_over);
        turn.setPadding(24, 16, 24, 16);
        turn.setBackgroundColor(0xCC000000);
        turn.setTextColor(0xFFFFFFFF);
        settings = new PopupWindow(turn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds half a turn modulo 360, e.g. 0 becomes 180, 180 becomes 0 and 270 becomes
                // 90.
                AvController.getInstance().setRotation((LiveConfig.rotation + 180) % 360);
                settings.dismiss();
            }
        });
        // Placed one anchor height above the given position, e.g. an anchor at y 800 that is 100
        // tall puts the popup's top at 700.
        settings.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - anchor.getHeight());
    }

    public void showTip(String text) {
        if (visible) {
            ToastUtils.showToast(activity, text);
        }
    }

    public void showLogin() {
        LoginRouter.showLogin(activity);
    }

    /** The host silenced this user. */
    public boolean isMuted() {
        // False when no ChatHelper has been set.
        return chatHelper != null && chatHelper.isSilenced();
    }

    @Override
    public void onRequestSuccess(LiveResponse response) {
        // A follow answer always shows a toast; only a follow of the host changes the room's
        // button and tells the view.
        if (response.getRequestId() == 10013) {
            ToastUtils.showToast(activity, activity.getString(R.string.live_follow_success));
            if (TextUtils.equals(followTarget, CurLiveInfo.getHostID())) {
                view.onFollowDone();
                showFollowed();
            }
        } else if (card != null && card.isShowing()) {
            LiveUserInfoResp info = (LiveUserInfoResp) response.getData();
            // Captures the current member, so the click acts on the member the card showed when
            // the answer came.
            final MemberInfo member = cardMember;
            card.findViewById(R.id.loadingView).setVisibility(View.GONE);
            card.findViewById(R.id.detailView).setVisibility(View.VISIBLE);
            ((TextView) card.findViewById(R.id.tv_follows)).setText(activity.getString(R.string.live_card_follows, info.getFollowCount()));
            ((TextView) card.findViewById(R.id.tv_funs)).setText(activity.getString(R.string.live_card_fans, info.getFansCount()));
            TextView button = card.findViewById(R.id.follow_person);
            // Your own card gets no button.
            button.setVisibility(TextUtils.equals(member.getUserId(), MySelfInfo.getInstance().getId()) ? View.GONE : View.VISIBLE);
            // On the host's side, the card's button silences the member instead of following.
            final boolean silence = AccountUtil.isHost();
            // Example: a viewer not yet following (isFollow 0) gets an enabled follow button; 1 or
            // any other value shows "followed", disabled.
            button.setText(silence ? R.string.live_silence : info.getIsFollow() == 0 ? R.string.replay_follow : R.string.live_followed);
            button.setEnabled(silence || info.getIsFollow() == 0);
            button.setBackgroundResource(button.isEnabled() ? R.drawable.btn_live_follow_pre : R.drawable.btn_live_foollow_ydy_has);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.dismiss();
                    if (silence) {
                        // The silence goes to the room as command 14 with the member's id, which
                        // ChatHelper's case 14 matches against its own user.
                        session.send(14, member.getUserId());
                        view.onSilenceResult(chatHelper.isJoined());
                    } else if (AccountUtil.isUserLoggedIn()) {
                        follow(member.getUserId());
                    } else {
                        showLogin();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestFailed(LiveResponse response) {
        // Only a failed follow is reported; a failed profile request leaves the card on its
        // loading view.
        if (response.getRequestId() == 10013) {
            ToastUtils.showToast(activity, activity.getString(R.string.live_follow_fail));
        }
    }
}
