/*
 * Answers whether an app package is installed by asking the package manager for its info; a
 * NameNotFoundException for an absent package becomes false.
 */
package com.veldania.souyue.circle.ui;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small UI helpers of the circle screens.
 */
public class CircleUiUtils {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
