/*
 * Robolectric tests for the mixed-module activity, opened with a "Type" extra, and for the
 * downloads screen that leads to a file list. They check results through what Robolectric records:
 * saved preferences, sent broadcasts and started activity intents.
 */
package com.veldania.souyue.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.activity.DownloadActivity;
import com.veldania.souyue.fragment.MsgTabFragment;
import com.veldania.souyue.utils.BubbleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	/**
	 * Scans the application's recorded broadcasts newest first and returns the badge_count extra
	 * of the latest badge-update broadcast; -1 means no such broadcast was sent or it lacked the
	 * extra.
	 */
	private static int lastBadge() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (BubbleUtil.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
				return sent.get(i).getIntExtra("badge_count", -1);
			}
		}
		return -1;
	}

	@Test
	public void messagesTypeShowsAndBadgesSavedCountAndSavesNewOne() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BUBBLESP", 0);
		// A saved count of 4 is expected both in the messages tab's text and in the badge
		// broadcast sent while the activity starts.
		prefs.edit().putInt("bubblenum", 4).commit();
		MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class,
				new Intent().putExtra("Type", 3)).setup().get();
		assertEquals(4, lastBadge());
		MsgTabFragment messages = (MsgTabFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.ydy_souyue_tab_fragment);
		assertEquals(activity.getString(R.string.msg_unread_count, 4), ((TextView) messages.getView()).getText().toString());

		// The new count must be both written to the same preference and broadcast as the badge; 7
		// replacing 4 shows each.
		messages.setBubbleNum(7);
		assertEquals(7, prefs.getInt("bubblenum", 0));
		assertEquals(7, lastBadge());
	}

	@Test
	public void mineTypeKeepsItsTitleBarWhenRecreated() {
		MixedModuleActivity activity = Robolectric.buildActivity(MixedModuleActivity.class,
				new Intent().putExtra("Type", 1)).setup().recreate().get();
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.titlebar_tab_ac).getVisibility());
		assertEquals("我的", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
	}

	@Test
	public void downloadsShowSpaceAndNovelRowOpensNovelList() throws Exception {
		MyDownLoadActivity activity = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
		String space = ((TextView) activity.findViewById(R.id.tv_circle_download_sdcard_space)).getText().toString();
		// The message argument prints the actual text when either label is missing.
		assertTrue(space, space.contains("占用空间：") && space.contains("可用空间："));

		activity.findViewById(R.id.my_download_novel).performClick();
		// getNextStartedActivity removes the intent from Robolectric's list as it returns it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("fileType", -1));

		// The file goes into the app's external files directory under novel after the intent is
		// captured and before DownloadActivity starts; one file is expected to give one row.
		File novels = new File(activity.getExternalFilesDir(null), "novel");
		novels.mkdirs();
		new File(novels, "book.txt").createNewFile();
		DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class, started).setup().get();
		assertEquals(1, ((ListView) list.findViewById(R.id.download_list)).getAdapter().getCount());
	}
}
