/*
 * Robolectric tests for two league screens. EditTeamActivity is checked through its drag grid,
 * which reorders teams and saves the order when back is pressed. EntMapLocationActivity is opened
 * by openMap with one fixed place, and its navigation, share menu and location callbacks are
 * driven directly. toastText reads toasts from the toast's own custom view, and the share test
 * starts a local backend so the short URL has a server to come from.
 */
package com.veldania.souyue.league.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.league.modle.LocationBean;
import com.veldania.souyue.league.view.DragView;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LeagueScreensTest {

	@Test
	public void draggingTeamZeroOntoTwoSavesNewOrderOnBack() {
		// Three teams passed as one JSON string extra; only A carries an unread count.
		String datas = "[{\"id\":\"A\",\"name\":\"A\",\"unreadNum\":3},{\"id\":\"B\",\"name\":\"B\"},{\"id\":\"C\",\"name\":\"C\"}]";
		EditTeamActivity activity = Robolectric.buildActivity(EditTeamActivity.class,
				new Intent().putExtra("datas", datas)).setup().get();
		// Drains tasks posted during setup before the grid's children are read for touch
		// positions.
		shadowOf(Looper.getMainLooper()).idle();
		DragView grid = (DragView) activity.findViewById(R.id.dragView);
		View handle = grid.getChildAt(0).findViewById(R.id.drag_imageview);
		// The handle's bounds, moved into grid coordinates, give a touch point inside team 0's
		// drag handle.
		Rect from = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		grid.offsetDescendantRectToMyCoords(handle, from);
		View target = grid.getChildAt(2);

		// Down on team 0's handle, then move and up just inside team 2's top-left corner. The
		// order A, B, C becomes B, C, A, and back saves it under the user id followed by "order".
		touch(grid, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		touch(grid, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5);
		touch(grid, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5);
		activity.findViewById(R.id.back_layout).performClick();

		assertEquals("[B, C, A]", CacheUtils.getString(UserManager.getInstance().getUserId() + "order", null));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds a single-pointer event whose down time and event time are both now, with meta state
	 * 0, and sends it through the view's normal touch dispatch.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static String toastText() {
		// Reads the toast_tv text view inside the latest toast's custom view, not the toast's
		// plain text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	/**
	 * The place is parsed from JSON with Gson and passed as the location extra, so every map test
	 * starts from the same place.
	 */
	private static EntMapLocationActivity openMap() {
		LocationBean place = new Gson().fromJson("{\"title\":\"Arena\",\"name\":\"North Arena\","
				+ "\"address\":\"1 Park Road\",\"lat\":39.9,\"lng\":116.4}", LocationBean.class);
		return Robolectric.buildActivity(EntMapLocationActivity.class,
				new Intent().putExtra("location", place)).setup().get();
	}

	@Test
	public void navigationWithNoMapAppToasts() {
		EntMapLocationActivity activity = openMap();
		activity.findViewById(R.id.ll_map_navigation).performClick();
		// With no map app installed in the test environment, navigation only shows this toast.
		assertEquals("您的手机尚未安装地图工具，建议您先安装地图软件", toastText());
	}

	@Test
	public void shareMenuCarriesShortUrlOnceItHasComeBackAndNamesMissingApp() throws Exception {
		// startLocal returns the base address that the short URL must start with.
		String server = BackendServer.startLocal();
		EntMapLocationActivity activity = openMap();
		// Polls up to 100 times at 50 ms, about five seconds in all, idling the main looper each
		// time so the short URL reply can be delivered.
		for (int i = 0; i < 100 && activity.shortUrl == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.shortUrl, activity.shortUrl.startsWith(server + "s/"));

		activity.findViewById(R.id.ll_map_share).performClick();
		// Child 2 of the popup's content is the SMS entry; its intent must end with the fixed text
		// followed by the short URL.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) menu.getContentView()).getChildAt(2).performClick();

		Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").endsWith("查看位置：" + activity.shortUrl));

		// Ren Ren is not installed here: the menu names it.
		activity.findViewById(R.id.ll_map_share).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(3).performClick();
		assertEquals("人人网 is not installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstFixSetsStartAndNetworkFailureOfGeocodingToasts() {
		EntMapLocationActivity activity = openMap();
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(39.91);
		fix.setLongitude(116.41);
		// The first location fix becomes the start point.
		activity.onLocationChanged(fix);
		assertEquals(new LatLng(39.91, 116.41), activity.startPoint);

		// A null result with the unknown-host code must show the network error toast.
		activity.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
		assertEquals(activity.getString(R.string.error_network), toastText());
	}
}
