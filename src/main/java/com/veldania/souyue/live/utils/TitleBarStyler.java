/*
 * Styles a title bar from two string resources: a flag that chooses a background drawable, and a
 * list of hex colours whose first entry is used as a flat background colour. With the flag set,
 * the header is also given full width and 48dp height. The LayoutParams type matches its
 * RelativeLayout, LinearLayout or FrameLayout parent.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 标题栏设置风格
 */
public final class TitleBarStyler {
	public static void applyHeaderStyle(Context instance, View header) {
		// 实例化资源ID
		int HEADBGSTATUS = instance.getResources().getIdentifier("home_head_bg_status", "string", instance.getPackageName());
		int HEADBGCOLOR = instance.getResources().getIdentifier("YdyptTitleOrTabbarBackColor", "string", instance.getPackageName());
		// 获取标题背景颜色类型
		Boolean HEADBGSTATUSFinish = Boolean.parseBoolean(instance.getResources().getString(HEADBGSTATUS));
		// 获取标题背景颜色
		String HeadBgColor = instance.getResources().getString(HEADBGCOLOR);
		ArrayList<Integer> HeadBgColorList = new ArrayList<Integer>();
		// Colours are separated by "@@@" and each must look like "#RRGGBB": characters 1-2, 3-4
		// and 5-6 are parsed as hex and alpha is fully opaque, so "#FF0000@@@#00FF00" gives red
		// then green.
		String[] HeadBgColorArr = HeadBgColor.split("\\@\\@\\@");
		for (int i = 0; i < HeadBgColorArr.length; i++) {
			HeadBgColorList.add(Color.argb(0xFF, Integer.parseInt((HeadBgColorArr[i].substring(1, 3)), 16), // R：16进制转换为10进制
					Integer.parseInt((HeadBgColorArr[i].substring(3, 5)), 16), // G：16进制转换为10进制
					Integer.parseInt((HeadBgColorArr[i].substring(5, 7)), 16))); // B：16进制转换为10进制
		}
		// Shorter lists are padded to five by repeating the last colour, so "#FF0000" alone
		// becomes five reds.
		if (HeadBgColorList.size() < 5) {
			for (int i = HeadBgColorList.size(); i < 5; i++) {
				HeadBgColorList.add(HeadBgColorList.get(i - 1));
			}

		}

		int HEADBGCOLORFinish = HeadBgColorList.get(0);
		// 起始页标题背景图片
		int star_head_bg = instance.getResources().getIdentifier("home_head_bg", "drawable", instance.getPackageName());
		if (null != header) {
			if (HEADBGSTATUSFinish) {
				/**
				 * 起始页标题背景图片
				 */
				View parent = (View) header.getParent();
				if (null != parent) {
					if (parent instanceof RelativeLayout) {
						header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(instance, 48)));
					} else if (parent instanceof LinearLayout) {
						header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(instance, 48)));
					} else if (parent instanceof FrameLayout) {
						header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(instance, 48)));
					}
				}

				header.setBackgroundResource(star_head_bg);
			} else {
				// 标题背景颜色
				header.setBackgroundColor(HEADBGCOLORFinish);
			}
		}
	}

	private static int dpToPx(Context instance, float dpValue) {
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		float scale = dm.density;
		// Adding 0.5 rounds to nearest: 48dp at density 1.33 is 63.84, plus 0.5 gives 64.34, cast
		// to 64.
		return (int) (dpValue * scale + 0.5f);
	}
}
