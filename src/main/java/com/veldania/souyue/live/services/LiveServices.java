/*
 * Bound service whose LiveAidl binder lets another process read the host app's login state, share
 * token and current user, open a web page, and run the app-update check. onBind hands every caller
 * the same stub, and its methods run on binder threads. checkVersion compares the server's update
 * data with NetConfig's app version. It then either calls UpdateNewVersion.update or starts
 * DownloadService for a background download, recording the day in the "update_version" cache so a
 * second call that day skips the download.
 */
package com.veldania.souyue.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tuita.sdk.ShareSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.common.utils.GsonUtils;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveAccountInfo;
import com.veldania.souyue.module.UpdateBean;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.UpdateNewVersion;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.VersionUtils;
import com.veldania.souyue.utils.WebViewHistory;

import login.LoginChecker;

import aidl.LiveAidl;

import network.NetworkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveServices extends Service {
	private static final String TAG = LiveServices.class.getName();
	LiveAidl.Stub binder = new LiveAidl.Stub() {

		@Override
		public final boolean isLoggedIn() throws RemoteException {
			return LoginChecker.isLoggedIn();
		}

		@Override
		public final String getToken() throws RemoteException {
			return ShareSdk.getToken(MainApplication.getAppContext());
		}

		@Override
		public final String getUserInfo() throws RemoteException {
			Gson gson = new Gson();
			User user = UserManager.getInstance().getUser();
			// userId becomes a string through concatenation with ""; Gson serializes the
			// LiveAccountInfo built from the current user, which must not be null.
			LiveAccountInfo userInfo = new LiveAccountInfo("" + user.userId(), user.name(), user.image(), user.userName(), user.token(), user.getOpid(), user.getOpenid(), user.getPrivate_key(), user.getAppId());
			return gson.toJson(userInfo);
		}

		@Override
		public final void openH5(String webUrl) {
			// webUrl is a JSON object whose "url" member holds the page; malformed JSON or a
			// missing key throws.
			String curUrl = new JsonParser().parse(webUrl).getAsJsonObject().get("url").getAsString();

			WebViewHistory.ensureLoaded();
			// With loaded history, its last entry is passed along with curUrl; an empty or null
			// history makes the call a no-op.
			if (WebViewHistory.urls != null) {
				if (!WebViewHistory.urls.isEmpty()) {
					ActivityJumper.openH5Page(WebViewHistory.urls.getLast(), curUrl);
				}
			}
		}

		@Override
		public final void checkVersion(final String json) {
			UpdateBean updateInfo = GsonUtils.getGson().fromJson(json, UpdateBean.class);

			if (updateInfo.getVersion().equals(NetConfig.getAppVersion())) {
				return;
			}

			if (!VersionUtils.isNewer(updateInfo.getVersion(), NetConfig.getAppVersion())) {
				return;
			}

			// The update is mandatory when the minimum supported version is newer than the running
			// one, or when the running version appears in the disable list.
			boolean isMustUpdate = false;
			if (VersionUtils.isNewer(updateInfo.getMinVersion(), NetConfig.getAppVersion())) {
				isMustUpdate = true;
			}

			for (int i = 0; i < updateInfo.getDisable().length; i++) {
				if (updateInfo.getDisable()[i].equals(NetConfig.getAppVersion())) {
					isMustUpdate = true;
				}
			}

			UpdateNewVersion update = new UpdateNewVersion(MainApplication.getAppContext(), isMustUpdate, updateInfo);
			CacheUtils.init();
			// update_version holds the yyyy-MM-dd day a background download was last started; if
			// that is today, update() runs at once.
			if (!"".equals(CacheUtils.getString("update_version", ""))) {

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String date = df.format(new Date());
				CacheUtils.init();
				if (date.equals(CacheUtils.getString("update_version", ""))) {
					update.update();
					return;
				}
			}

			// With no downloaded APK and a network that NetworkHelper allows downloading on, the
			// APK is fetched in the background and update() is skipped; otherwise update() runs.
			if (!update.isHaveLocalApk()) {
				// 判断是否可以下载
				NetworkHelper.init();
				if (NetworkHelper.canDownload(MainApplication.getAppContext())) {
					Intent intent = new Intent();
					intent.setClass(MainApplication.getAppContext(), DownloadService.class);
					intent.setAction("DOWNLOAD_NEW_VERSION_BACKGROUND");
					intent.putExtra("url", updateInfo.getUrl());
					intent.putExtra("title", MainApplication.getAppContext().getString(R.string.app_name));
					MainApplication.getAppContext().startService(intent);

					CacheUtils.init();
					CacheUtils.putString("update_version", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					return;
				}
			}
			update.update();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
