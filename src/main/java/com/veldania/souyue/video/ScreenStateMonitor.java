/*
 * Forwards screen-off broadcasts to a single listener. register ties an inner receiver to the
 * given context for the screen on, screen off and user present actions, but only screen off
 * reaches the listener; the other two are ignored.
 */
package com.veldania.souyue.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ScreenStateMonitor {
	private ScreenReceiver receiver;
	private ScreenOffListener listener;
	private Context context;

	// 内部私有类
	private final class ScreenReceiver extends BroadcastReceiver {

		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// Set the listener before registering, because the screen off branch calls it without
			// a null check.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {

				// 开屏
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 锁屏
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {

				// 解锁
			}
		}
	}

	public ScreenStateMonitor(Context ctx) {

		this.context = ctx;
		receiver = new ScreenReceiver();
	}

	/** 设置监听 */
	public final void setListener(ScreenOffListener listener) {

		this.listener = listener;

	}

	/** 注册 */
	public final void register() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}

	/** 反注册 */
	public final void unregister() {

		// Android throws if this receiver is not registered, so pair this with an earlier register
		// call on the same context.
		context.unregisterReceiver(receiver);
	}

	/** 屏锁监听接口 */
	public interface ScreenOffListener {

		void onScreenOff();
	}
}
