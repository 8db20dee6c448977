/*
 * Builds a vertical pop-up with one text row per share type, added in order before show. A tap
 * dismisses the pop-up and starts an intent whose text is the content with its URL appended. SMS
 * uses an smsto intent with a body extra. Ren Ren sends plain text straight to its package, but
 * only when that package is installed. The other types go through a system chooser titled with
 * their label. Every share is started for result, and the host activity must forward
 * onActivityResult here for the done toast to appear.
 */
package com.veldania.souyue.league.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.ui.CircleUiUtils;

import share.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up menu of share targets shown above an anchor view. Each target hands the content (text
 * plus link) on to an app: friends through the system share sheet, SMS to the messaging app, Ren
 * Ren to its app when installed.
 */
public class SharePopMenu {

	public enum ShareType {
		FRIEND_RECOMMEND(R.string.share_friend_recommend),
		SOUYUE_FRIEND(R.string.share_app_friend),
		SMS(R.string.share_sms),
		REN_REN(R.string.share_renren);

		final int label;

		ShareType(int label) {
			this.label = label;
		}
	}

	/**
	 * onActivityResult matches this code to recognise a returning share.
	 */
	static final int REQUEST_SHARE = 0x5a;
	static final String RENREN_PACKAGE = "com.renren.mobile.android";

	private final Activity activity;
	private final ShareContent content;
	/**
	 * Listed top to bottom in the order added, duplicates included. Types must be added before
	 * show builds the rows.
	 */
	private final List<ShareType> types = new ArrayList<ShareType>();
	private PopupWindow popup;

	public SharePopMenu(Activity activity, ShareContent content) {
		this.activity = activity;
		this.content = content;
	}

	public void addShareType(ShareType type) {
		types.add(type);
	}

	public void show(View anchor) {
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		for (final ShareType type : types) {
			TextView item = new TextView(activity);
			item.setText(type.label);
			item.setTextSize(16);
			item.setTextColor(0xFF333333);
			item.setPadding(40, 30, 40, 30);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// popup is assigned later in show, but a click can only come once the window
					// is shown, so it is set by then.
					popup.dismiss();
					share(type);
				}
			});
			menu.addView(item);
		}
		popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Placed at the bottom of the anchor's window and raised by the anchor's height.
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
	}

	private void share(ShareType type) {
		// Content and URL are joined with no separator between them.
		String text = content.getContent() + content.getUrl();
		Intent intent;
		if (type == ShareType.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
			intent.putExtra(Intent.EXTRA_TEXT, text);
			if (type == ShareType.REN_REN) {
				// Without the app, only a toast naming the target appears and nothing is started.
				if (!CircleUiUtils.isAppInstalled(activity, RENREN_PACKAGE)) {
					Toast.makeText(activity, activity.getString(R.string.share_app_missing, activity.getString(type.label)), Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setPackage(RENREN_PACKAGE);
			} else {
				// Both friend types end up here and get a chooser titled with their own label.
				intent = Intent.createChooser(intent, activity.getString(type.label));
			}
		}
		activity.startActivityForResult(intent, REQUEST_SHARE);
	}

	/** A share target that reports back: a finished share is confirmed with a toast. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No toast appears unless the started app returns RESULT_OK.
		if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK) {
			Toast.makeText(activity, R.string.share_done, Toast.LENGTH_SHORT).show();
		}
	}
}
