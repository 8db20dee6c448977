/*
 * Shows the file names from one download folder under the app's external files directory; the
 * intent's fileType picks the title and the folder, and any value other than 1, including a
 * missing extra, means video.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloaded files of one kind: "fileType" 0 videos, 1 novels (each kept in its own
 * folder of the app's files).
 */
public class DownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_download);
		int fileType = getIntent().getIntExtra("fileType", 0);
		((TextView) findViewById(R.id.download_title)).setText(fileType == 1 ? R.string.download_novel : R.string.download_video);
		List<String> names = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable, and the check below
		// treats that as an empty list; the names come in no set order.
		File[] files = new File(getExternalFilesDir(null), fileType == 1 ? "novel" : "video").listFiles();
		if (files != null) {
			for (File file : files) {
				names.add(file.getName());
			}
		}
		ListView list = (ListView) findViewById(R.id.download_list);
		list.setEmptyView(findViewById(R.id.download_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
