/*
 * Runs a single share of a live broadcast or a live replay and then closes itself, with no layout
 * of its own. onCreate reads the launch extras, looks up a thumbnail bitmap, builds the share link
 * and a ShareContent, then hands it to the channel chosen by shareChannelId. Most channels finish
 * right away. The Weibo path stays open so its SSO handler can receive onActivityResult. onResume
 * and onPause together close the activity half a second after it comes back to the foreground.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.drawee.view.ImageMemoryCache;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tuita.sdk.ShareSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.live.bean.LiveReviewShareInfo;
import com.veldania.souyue.live.bean.LiveShareInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QZoneShare;
import com.veldania.souyue.share.QqShare;
import com.veldania.souyue.share.WeiboShare;
import com.veldania.souyue.share.WeChatShare;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.utils.BitmapUtils;
import com.veldania.souyue.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import login.LoginChecker;

import share.ShareContent;

import java.io.File;

public class LiveShareActivity extends BaseActivity {

	private static final String TAG = LiveShareActivity.class.getName();
	private String hostName;
	private String liveTitle;
	/**
	 * Share target from the extras. It is -1 when absent, which matches no case in onCreate's
	 * switch.
	 */
	private int shareChannelId = -1;
	/**
	 * Kept only for the Weibo channel, so onActivityResult can pass the authorization result back.
	 */
	private SsoHandler ssoHandler;
	/**
	 * Main-thread handler for the delayed finish. Its callbacks are cleared in onPause.
	 */
	private Handler handler = new Handler();
	LiveShareInfo shareInfo;
	private LiveReviewShareInfo reviewShareInfo;
	private String from;
	private String shareUrl;
	/**
	 * Thumbnail for the share. It stays null if neither image cache has it, and ShareContent then
	 * receives null.
	 */
	private Bitmap shareBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostName = getIntent().getStringExtra("livehostname");
		shareChannelId = getIntent().getIntExtra("shareChannelId", -1);
		liveTitle = getIntent().getStringExtra("liveTitle");
		String blogShareUrl = getIntent().getStringExtra("blogShareUrl");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		from = getIntent().getStringExtra("from");
		
		if (!TextUtils.isEmpty(imageUrl)) {
			
			if (shareBitmap == null) {
				// The in-memory cache is tried first, then the image loader's disk cache.
				shareBitmap = ImageMemoryCache.getBitmap(imageUrl);
            }
			
			if (shareBitmap == null) {
				try {
					File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
					// A missing disk entry gives an empty path to decodeFile. Any exception is
					// printed, and the share goes on without a bitmap.
					String path = file != null ? file.getAbsolutePath() : "";
					shareBitmap = BitmapUtils.decodeFile(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Replay shares take the title, short link and thumbnail from the serialized
		// LiveReviewInfo instead of the separate extras.
		if (!TextUtils.isEmpty(from) && TextUtils.equals("LiveReview", from)) {
			LiveReviewInfo mLiveReviewInfo = (LiveReviewInfo) getIntent()
					.getSerializableExtra("liveReviewInfo");
			liveTitle = mLiveReviewInfo.getTitle();
			blogShareUrl = mLiveReviewInfo.getShortUrl();
			reviewShareInfo = new LiveReviewShareInfo();
			reviewShareInfo.setTitle(mLiveReviewInfo.getTitle());
			reviewShareInfo.setLiveId(mLiveReviewInfo.getLiveId());
			reviewShareInfo
					.setForeshowId(mLiveReviewInfo.getForeshowId());
			// The thumbnail falls back to the background image when the thumbnail field is empty.
			String liveThumb = TextUtils.isEmpty(mLiveReviewInfo.getLiveThumb()) ? mLiveReviewInfo
					.getLiveBg() : mLiveReviewInfo.getLiveThumb();
			reviewShareInfo.setLiveThumb(liveThumb);
			reviewShareInfo.setNickname(mLiveReviewInfo.getAnchorInfo()
					.getNickname());
			reviewShareInfo.setUserId(mLiveReviewInfo.getAnchorInfo()
					.getUserId());
			reviewShareInfo.setUserImage(mLiveReviewInfo.getAnchorInfo()
					.getUserImage());
			reviewShareInfo.setFansCount(mLiveReviewInfo.getAnchorInfo()
					.getFansCount());
			reviewShareInfo.setFollowCount(mLiveReviewInfo.getAnchorInfo()
					.getFollowCount());
			reviewShareInfo.setShortUrl(mLiveReviewInfo.getShortUrl());
			reviewShareInfo.setWatchCount(mLiveReviewInfo.getWatchCount());
			// The replay link carries foreshowId, liveId and the anchor's user id, plus the app
			// name from ShareSdk.
			shareUrl = UrlConfig.HOST_CLOUDING + "Wxshare/livevideo?foreshowId=" 
    			+ reviewShareInfo.getForeshowId() + "&liveId=" + reviewShareInfo.getLiveId()
    			+ "&hostUserId=" + reviewShareInfo.getUserId() + "&pfAppName=" + ShareSdk.getAppName(MainApplication.getInstance());
		} else if (!TextUtils.isEmpty(from) && TextUtils.equals("Live", from)) {
			// Live shares build LiveShareInfo from the room, blog, host and live id extras.
			// Missing int and long extras default to 0.
			int avRoomId = getIntent().getIntExtra("avroomId", 0);
			long blogId = getIntent().getLongExtra("blogId", 0);
			String hostId = getIntent().getStringExtra("hostId");
			String liveId = getIntent().getStringExtra("liveId");
			shareInfo = new LiveShareInfo(avRoomId, blogId, hostId,
					liveId, hostName);
			// The live link has no foreshowId. For any other value of from, shareUrl stays null.
			shareUrl = UrlConfig.HOST_CLOUDING + "Wxshare/livevideo?liveId=" 
					+ liveId + "&hostUserId=" + hostId + "&pfAppName=" + ShareSdk.getAppName(MainApplication.getInstance());
		}

		String mContent = getString(R.string.live_shareset);
		// Without a title, the host name and a fixed suffix string are joined with a space.
		if (TextUtils.isEmpty(liveTitle)) {
			liveTitle = hostName + " "
					+ getString(com.veldania.souyue.live.R.string.live_share_title);
			mContent = getString(R.string.live_shareset);
		}

		// StringUtils derives the final title and description from the title and the fixed body
		// text.
		ShareContent content = new ShareContent(StringUtils.getShareTitle(liveTitle, mContent), shareUrl, shareBitmap, StringUtils.getShareDesc(mContent), imageUrl);
		content.setBlogShareUrl(blogShareUrl);
		
		switch (shareChannelId) {
		case 0:
			// The in-app IM share needs a signed-in user; otherwise the login screen opens. Either
			// way this activity closes right after.
			if (LoginChecker.isLoggedIn()) {
				ImShareNews news = new ImShareNews(content.getTitle(),
						content.getContent(), content.getImageUrl(),
						content.getUrl(), content.getBlogShareUrl());
				// The IM screen is chosen by from, and any other value opens nothing.
				if (!TextUtils.isEmpty(from)
						&& TextUtils.equals("LiveReview", from)) {
					IMShareActivity.startWithReview(LiveShareActivity.this, news,
							reviewShareInfo);
				} else if (!TextUtils.isEmpty(from)
						&& TextUtils.equals("Live", from)) {
					IMShareActivity.startWithLive(LiveShareActivity.this, news,
							shareInfo);
				}

			} else {
				ActivityJumper.openLogin(this);
			}
			finish();
			break;
		case 1: // 新浪微博
			// Weibo does not finish here. The returned handler waits for onActivityResult, which
			// finishes the activity.
			ssoHandler = WeiboShare.getInstance().share(this, content);
			break;
		case 2:
			WeChatShare.getInstance().share(content, false);
			finish();
			break;
		case 3:
			// Before the second WeChat call, the body text replaces the title, so this target
			// receives the body as its title.
			content.setTitle(content.getContent());
			WeChatShare.getInstance().share(content, true);
			finish();
			break;
		case 4:
			QqShare.getInstance().share(this, content);
			finish();
			break;
		case 5:
			QZoneShare.getInstance().share(this, content);
			finish();
			break;
		// Unknown channels do nothing here; the onResume timer closes the activity.
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate. If a share screen pauses this activity, onPause
		// cancels the timer, and coming back re-arms it, so the activity closes 500 ms later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Finishes on any result, whether authorized or not.
		finish();
	}
}
