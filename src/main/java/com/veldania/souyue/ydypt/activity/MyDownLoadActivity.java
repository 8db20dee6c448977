/*
 * Shows a download menu with video and novel rows plus one line of storage usage. Each row opens
 * DownloadActivity with from set to 1, and fileType set to 0 for video or 1 for novel. The used
 * and available space strings are fetched from StorageUtil once, in onCreate, and are not
 * refreshed when the user returns.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.activity.DownloadActivity;

import storage.StorageUtil;

/**
 * 我的下载页面
 */
public class MyDownLoadActivity extends BaseActivity{
	
	private TextView spaceText;
	private String usedSpace;
	private String availableSpace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_download);
		spaceText = (TextView)findViewById(R.id.tv_circle_download_sdcard_space);
		
		styleTitleBar(R.id.rl_tittle_bar);
		styleTitleText(R.id.bar_center_title);
		RelativeLayout videoRow = (RelativeLayout) findViewById(R.id.my_download_video);
		
		videoRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fileType", 0);
				intent.putExtra("from", 1);
				intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
				startActivity(intent);
				
			}
		});
		
		RelativeLayout novelRow = (RelativeLayout) findViewById(R.id.my_download_novel);
		novelRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fileType", 1);
				intent.putExtra("from", 1);
				intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
				startActivity(intent);
				
			}
		});
		
		availableSpace = StorageUtil.getAvailableSpace(this);
		usedSpace = StorageUtil.getUsedSpace(this);
		// Tab characters pad the two labels. The values appear exactly as StorageUtil returns
		// them, with no formatting here.
		spaceText.setText("\t\t占用空间："+usedSpace+"\t\t可用空间："+availableSpace);
		
	}

}
