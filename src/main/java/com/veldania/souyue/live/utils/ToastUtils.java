/*
 * Shows centred toasts with custom layouts and keeps one cached Toast per style, so a new message
 * replaces the text of the existing toast instead of queuing another. Both caches are built on the
 * application context on first use and reused for the life of the process.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.live.R;

public final class ToastUtils {

	private static Toast sxbToast;
	private static Toast whiteToast;

	/**
	 * 能重复显示的Toast
	 *
	 * @param context
	 * @param msg
	 */
	public static void showToast(final Context context, final String msg) {
		// A null context or an empty message shows nothing.
		if (context != null && !TextUtils.isEmpty(msg)) {
			makeSxbToast(context, msg, Toast.LENGTH_SHORT);
			showSxbToast();
		}
	}

	/**
	 * 能重复显示的Toast
	 *
	 * @param context
	 * @param resId
	 */
	public static void showToastResId(final Context context, int resId) {
		// resId must name a string resource; unlike showToast, an empty string is still shown.
		if (context != null) {
			String string = context.getResources().getString(resId);
			makeSxbToast(context, string, Toast.LENGTH_SHORT);
			showSxbToast();
		}
	}

	public static void showWhiteToast(Context context, int resId) {
		if (context != null) {
			String msg = context.getResources().getString(resId);
			if (whiteToast == null) {
				// The live_white_toast layout must contain a TextView with id toast_msg, which is
				// looked up again on every call.
				whiteToast = new Toast(context.getApplicationContext());
				LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflate.inflate(R.layout.live_white_toast, null);
				whiteToast.setView(v);
				whiteToast.setGravity(Gravity.CENTER, 0, 0); // 设置Toast显示的位置，居中显示
			}
			TextView tv = (TextView) whiteToast.getView().findViewById(R.id.toast_msg); // 动态设置需要显示的信息

			tv.setText(msg);
			whiteToast.setDuration(Toast.LENGTH_SHORT); // 设置显示时间
			if (whiteToast != null) {
				whiteToast.show();
			}
		}
	}

	private static ToastUtils makeSxbToast(final Context context, final CharSequence msg, final int duration) {
		if (sxbToast == null) {
			// The sxb_toast layout must contain a TextView with id toast_tv; its text is replaced
			// each time.
			sxbToast = new Toast(context.getApplicationContext());
			LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflate.inflate(R.layout.sxb_toast, null);
			sxbToast.setView(v);
			sxbToast.setGravity(Gravity.CENTER, 0, 0); // 设置Toast显示的位置，居中显示
		}
		TextView tv = (TextView) sxbToast.getView().findViewById(R.id.toast_tv); // 动态设置需要显示的信息
		tv.setText(msg);
		sxbToast.setDuration(Toast.LENGTH_SHORT);

		return new ToastUtils();
	}

	private static void showSxbToast() {
		if (sxbToast != null) {
			sxbToast.show();
		}
	}

}
