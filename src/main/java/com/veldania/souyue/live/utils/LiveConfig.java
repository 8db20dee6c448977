/*
 * Holds process-wide, mutable recording settings as volatile static fields, and reads app and
 * live-platform values from string resources looked up by name through ResourceUtils.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

public final class LiveConfig {
	
	/**
	 * Volatile makes a write from one thread visible to readers on others; these are defaults,
	 * e.g. 320x240 video and 16000 Hz single-channel audio.
	 */
	public static volatile String YuvPath = "/sdcard/123.yuv";
	public static volatile int videoWidth = 320;
	public static volatile int videoHeight = 240;
	public static volatile int rotation = 0;
	public static volatile String recordDir = "/sdcard/123";
	public static volatile String PcmName = "1.pcm";
	public static volatile String pcmFileName = "1.pcm";
	public static volatile  int sampleRate = 16000; 
	public static volatile  int channelCount = 1;
	public static volatile long startTime=0;

	
	public static String getAppEnName(Context context) {
		return context.getResources().getString(ResourceUtils.getResourceId(context, "app_en_name"));
	}

	/**
	 * @param context
	 * @return APP UUID
	 */
	public static String getAppUuid(Context context) {
		return context.getResources().getString(ResourceUtils.getResourceId(context, "app_uuid"));
	}

	/**
	 * @param context
	 * @return 直播平台AppId
	 */
	public static int getLiveAppId(Context context) {
		String appId = context.getResources().getString(ResourceUtils.getResourceId(context, "live_app_id"));
		// The resource must be a decimal string; Integer.valueOf throws NumberFormatException
		// otherwise, and the same holds for the account type below.
		return Integer.valueOf(appId);
	}

	public static int getLiveAccountType(Context context) {
		String appType = context.getResources().getString(ResourceUtils.getResourceId(context, "live_account_type"));
		return Integer.valueOf(appType);
	}

	/**
	 * @param context
	 * @return 虚拟币名称
	 */
	public static String getMineSyb(Context context) {
		return context.getResources().getString(ResourceUtils.getResourceId(context, "mine_syb"));
	}

	/**
	 * @param context
	 * @return 魅力值名称
	 */
	public static String getMeilizhi(Context context) {
		return context.getResources().getString(ResourceUtils.getResourceId(context, "meilizhi"));
	}

}
