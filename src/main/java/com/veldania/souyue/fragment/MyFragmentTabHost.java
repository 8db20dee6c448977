package com.veldania.souyue.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The app's fragment tab host; its host screen answers tab switches and message counts through
 * OnTabChangeListener.
 */
public class MyFragmentTabHost extends FragmentTabHost {

	public interface OnTabChangeListener {
		boolean shouldSwitchTab(String tabId);

		void onMsgCountChanged(int pos, int newMsgCount);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
