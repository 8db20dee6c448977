/*
 * Hosts a single fragment chosen by the Type extra. Type 0 adds a MixedModuleFragment built from
 * the ModuleUrl, ModuleUuid and ModuleTitle extras, 1 shows a titled bar over MineFragment, 2 adds
 * DiscoverTabFragment and 3 adds MsgTabFragment; any other value adds nothing. For type 3 the app
 * badge count is read from the BUBBLESP preferences at start. It is saved and reapplied whenever
 * the message fragment reports a new count.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.fragment.DiscoverTabFragment;
import com.veldania.souyue.fragment.MineFragment;
import com.veldania.souyue.fragment.MsgTabFragment;
import com.veldania.souyue.fragment.MsgTabFragment.OnBubbleNumChangeListener;
import com.veldania.souyue.fragment.MyFragmentTabHost.OnTabChangeListener;
import com.veldania.souyue.utils.BubbleUtil;
import com.veldania.souyue.ydypt.fragment.MixedModuleFragment;
import com.veldania.souyue.ydypt.utils.ViewStyleUtils;

public class MixedModuleActivity extends BaseActivity implements
		OnBubbleNumChangeListener, OnTabChangeListener {

	int type;
	/**
	 * Passed as the tab argument to every MixedModuleFragment created here. Being static, it is
	 * shared by all instances.
	 */
	public static String defaultTab = "0";

	private SharedPreferences bubblePrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_souyue_tab_activity);

		Intent intent = getIntent();
		type = intent.getIntExtra("Type", 0);

		if (type == 0) {

			String strUuid = intent.getStringExtra("ModuleUuid");
			String strTittle = intent.getStringExtra("ModuleTitle");
			String strUrl = intent.getStringExtra("ModuleUrl");
			// Fragments are added only on a fresh start. After recreation the FragmentManager
			// restores the one already added, and adding again would stack a second copy in the
			// container.
			if (savedInstanceState == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.ydy_souyue_tab_fragment,
								MixedModuleFragment.newInstance(strUrl, strUuid,
										strTittle, defaultTab)).commit();

			}
		} else if (type == 1) {
			// The title bar is a fresh view after recreation too; only the fragment is restored.
			View titleBar = findViewById(R.id.titlebar_tab_ac);
			titleBar.setVisibility(View.VISIBLE);

			TextView title = (TextView) titleBar
					.findViewById(R.id.activity_bar_title);
			if (title != null) {
				title.setText("我的");
				ViewStyleUtils.applyTitleTextStyle(title);
			}
			ViewStyleUtils.applyTitleBarStyle(titleBar);
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.ydy_souyue_tab_fragment, new MineFragment())
						.commit();
			}
		} else if (type == 2) {
			if (savedInstanceState == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.ydy_souyue_tab_fragment,
								new DiscoverTabFragment()).commit();
			}
		} else if (type == 3) {
			// bubblePrefs is set only in this branch, which is why onBubbleNumChanged checks type
			// == 3 before using it.
			bubblePrefs = getSharedPreferences("BUBBLESP",
					Context.MODE_PRIVATE);
			int num = bubblePrefs.getInt("bubblenum", 0);
			BubbleUtil.setBadgeCount(this, num);
			if (savedInstanceState == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.ydy_souyue_tab_fragment, new MsgTabFragment())
						.commit();
			}
		}

	}

	@Override
	public final boolean shouldSwitchTab(String tabId) {
		// Returns false for every tab id.
		return false;
	}

	@Override
	public final void onMsgCountChanged(int pos, int newMsgCount) {

	}

	@Override
	public final void onBubbleNumChanged(int bubbleNum) {
		if (type == 3) {
			SharedPreferences.Editor edit = bubblePrefs.edit();
			edit.putInt("bubblenum", bubbleNum);
			// commit() writes synchronously, so the new count is saved before the badge is
			// updated.
			edit.commit();
			BubbleUtil.setBadgeCount(this, bubbleNum);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onBackPressClick(View v) {
		onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
