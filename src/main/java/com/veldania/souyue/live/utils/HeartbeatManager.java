/*
 * Sends a live-room status request every five seconds, after a ten-second delay, on a daemon
 * Timer, and tells the HeartbeatView to exit the room when the server reports status 101. One
 * shared instance holds the context and view. start creates the timer, but resume must be called
 * before any tick sends a request. pause silences ticks without stopping the timer. stop cancels
 * everything and clears the instance, so the next getInstance builds a new one.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.net.ResponseListener;
import com.veldania.souyue.live.net.LiveResponse;
import com.veldania.souyue.live.net.req.StatusRequest;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

import fw.RequestManager;

import ui.HeartbeatView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳管理
 */
public class HeartbeatManager {
	private static final String TAG = HeartbeatManager.class.getName();
	private static HeartbeatManager instance = null;
	private Timer timer;
	private HeartbeatTask heartbeatTask;
	private Context context;
	private HeartbeatView listener;
	private boolean isRunning;

	private HeartbeatManager(Context context, HeartbeatView view) {
		this.context = context;
		this.listener = view;
	}

	/**
	 * Context and view are used only on first creation; later calls return the existing instance
	 * with its original arguments.
	 */
	public static HeartbeatManager getInstance(Context context, HeartbeatView view) {
		if (instance == null) {
			instance = new HeartbeatManager(context, view);
		}
		return instance;
	}

	public void pause() {
		this.isRunning = false;
	}

	public void resume() {
		this.isRunning = true;
	}

	// 强制下播，关闭定时器和心跳任务
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		if (instance != null) {
			this.listener = null;
			instance = null;
		}
	}

	public void start() {
		// Repeated start calls do nothing while a timer exists; after stop both are null and a new
		// Timer is made.
		if (heartbeatTask == null && timer == null) {
			timer = new Timer(true);
			heartbeatTask = new HeartbeatTask();
			timer.schedule(heartbeatTask, 10 * 1000, 5 * 1000);
		}
	}

	private final class HeartbeatTask extends TimerTask {
		@Override
		public void run() {
			// listener is read once into a local, since stop may null the field while the task
			// runs.
			HeartbeatView view = listener;
			if (!isRunning || view == null)
				return;
			// When no live id is set, CurLiveInfo is refilled from its cache before the request
			// parameters are read.
			if (TextUtils.isEmpty(CurLiveInfo.getLiveId())) {
				CurLiveInfo.getCache(context);
			}

			StatusRequest statusRequest = new StatusRequest(1001, new ResponseListener() {
				@Override
				public void onRequestSuccess(final LiveResponse response) {
					LiveStatusResp result = (LiveStatusResp) response.getData();
					if (result != null) {
						if (result.getStatus() == 101) {
							if (listener != null) {
								SxbLog.i(TAG, "心跳强制解散房间");
								listener.exitRoom(true);
							}
						}
					}
				}

				@Override
				public void onRequestFailed(LiveResponse response) {

				}
			});
			statusRequest.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), view.getGroupId());
			RequestManager.getInstance().sendRequest(context, statusRequest);
		}
	}

}
