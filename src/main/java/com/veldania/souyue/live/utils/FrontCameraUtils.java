/*
 * Reports whether this device's front camera image must be rotated 180 degrees, by matching
 * "MANUFACTURER MODEL" against a string-array resource.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.os.Build;

import com.veldania.souyue.live.R;

import java.util.Arrays;
import java.util.List;

/**
 * 前置摄像头需要旋转180度的机型
 */
public final class FrontCameraUtils {

	/**
	 * Only a true result is cached; a false result is recomputed from resources on each call.
	 */
	private static boolean turnoverCached = false;

	public static boolean needsTurnover(Context context) {

		if (turnoverCached) {
			return true;
		}

		String[] turnOverModels = context.getResources().getStringArray(R.array.front_camera_need_turnover);
		List<String> list = Arrays.asList(turnOverModels);

		String manufacturer = Build.MANUFACTURER.trim();
		String model = Build.MODEL.trim();

		turnoverCached = list.contains(manufacturer + " " + model);
		return turnoverCached;
	}
}
