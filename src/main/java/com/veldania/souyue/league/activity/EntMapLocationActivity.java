/*
 * Shows a location passed as the Serializable "location" extra on an AMap 2D map, with bottom
 * actions to open it in a web map, navigate with an installed map app, or share it. onCreate
 * builds a mobile map URL, asks for a short form of it and wires the map and geocoder listeners.
 * onMapLoaded places the destination marker and centers on it. The map then calls activate, which
 * starts a location client. The first fix draws a start marker, starts a reverse geocode,
 * recenters once and stops the client. The share action uses shortUrl once shortURLSuccess has
 * stored it, and falls back to the full mapUrl until then.
 */
package com.veldania.souyue.league.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.ui.CircleUiUtils;
import com.veldania.souyue.league.modle.LocationBean;
import com.veldania.souyue.league.util.CoordinateConverter;
import com.veldania.souyue.league.view.SharePopMenu;
import com.veldania.souyue.net.ShortUrlRequest;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.live.utils.ToastUtils;

import config.AppConfig;
import config.AppFlavor;
import encoding.UrlEncoder;
import share.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上显示位置，支持导航和分享
 */
public class EntMapLocationActivity extends FragmentActivity implements AMapLocationListener, AMap.InfoWindowAdapter,AMap.OnMapLoadedListener,
		LocationSource, GeocodeSearch.OnGeocodeSearchListener
{
	/**
	 * Supplies title, name, address and coordinates, and is read by every handler and map callback
	 * below.
	 */
	LocationBean locationBean;
	private TextView titleView;
	private Button  goBackButton;
	private LinearLayout navigationLayout,goHereLayout,shareLayout;
	View  bottomBar;
	SharePopMenu sharePopMenu;
	ShortUrlRequest shortUrlRequest;
	String mapUrl,shortUrl;//地图地址，短地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_league_ent_map_location);
		
		Intent intent=getIntent();
		locationBean=(LocationBean) intent.getSerializableExtra("location");
		
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(locationBean.getTitle());
		goBackButton= (Button) findViewById(R.id.btn_goback);
		goBackButton.setVisibility(View.VISIBLE);
		bottomBar= findViewById(R.id.LinearLayoutLayout_index_bottom);
		
		goHereLayout= (LinearLayout) findViewById(R.id.ll_go_to_here);
		navigationLayout= (LinearLayout) findViewById(R.id.ll_map_navigation);
		shareLayout= (LinearLayout) findViewById(R.id.ll_map_share);
		goBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		goHereLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String mapUrl="http://mo.amap.com/?q="+locationBean.getLat()+","+locationBean.getLng() 
						+"&name="+UrlEncoder.encode(locationBean.getAddress(),"UTF-8")+"&dev=0";			
				Intent intent=new Intent(EntMapLocationActivity.this,WebSrcViewActivity.class);
				intent.putExtra("source_url",mapUrl);
				startActivity(intent);
			}
		});
		
		navigationLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<String> list = new ArrayList<String>();
				// Only installed apps become choices, in a fixed order: Google first, then Gaode.
				// If neither is installed, a toast is shown instead of a dialog.
				boolean hasGoogleMap = CircleUiUtils.isAppInstalled(EntMapLocationActivity.this,
						"com.google.android.apps.maps");
				boolean hasGaodeMap = CircleUiUtils.isAppInstalled(EntMapLocationActivity.this,
						"com.autonavi.minimap");
				if (hasGoogleMap)
				{
					list.add("使用自带地图导航");
				}
				if (hasGaodeMap)
				{
					list.add("使用高德地图导航");
				}
				if (list.size() == 0)
				{
					ToastUtils.showToast(EntMapLocationActivity.this,
							"您的手机尚未安装地图工具，建议您先安装地图软件");
				} else
				{
					// The label list is copied into the array that setItems requires. The click
					// handler also reads this array to turn the chosen index back into a label.
					String[] singleChoiceItems = new String[list.size()];
					for (int i = 0; i < singleChoiceItems.length; i++)
					{
						singleChoiceItems[i] = list.get(i);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(EntMapLocationActivity.this);
					builder.setTitle("请选择");
					builder.setItems(singleChoiceItems, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Installation is checked again at click time, and the branch is
							// picked by label text rather than by index. For example, with only
							// Gaode installed the array is just the Gaode label, so which=0 takes
							// the second branch. If the app was removed after the dialog opened,
							// the click does nothing.
							boolean hasGoogleMap = CircleUiUtils.isAppInstalled(EntMapLocationActivity.this,
									"com.google.android.apps.maps");
							boolean hasGaodeMap = CircleUiUtils.isAppInstalled(EntMapLocationActivity.this,
									"com.autonavi.minimap");
							if (singleChoiceItems[which].equals("使用自带地图导航") && hasGoogleMap)
							{

								Intent intent = new Intent(Intent.ACTION_VIEW);

								// A plain geo: URI with the destination coordinates, limited to
								// the Google Maps package so no chooser appears.
								intent.setData(Uri.parse("geo:" + locationBean.getLat() + ","
										+ locationBean.getLng()));
								intent.setPackage("com.google.android.apps.maps");

								startActivity(intent);

							} else if (singleChoiceItems[which].equals("使用高德地图导航") && hasGaodeMap)
							{
								// Gaode's own androidamap viewGeo scheme, which carries the
								// destination as separate lat and lon parameters.
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("androidamap://viewGeo?sourceApplication=mapapp&lat="
												+ locationBean.getLat() + "&lon=" + locationBean.getLng()
												+ "&dev=1"));
								intent.setPackage("com.autonavi.minimap");
								startActivity(intent);
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		
		shareLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If no short URL has arrived yet, a new request is sent; the content below takes
				// shortUrl as it is at this moment, or the full mapUrl while none has arrived.
				if(StringUtils.isEmpty(shortUrl))
				{
					shortUrlRequest.request(mapUrl);
				}

				// The popup is kept in a field because onActivityResult forwards results to it.
				// The image depends on the app flavor, and the REN_REN target is added only
				// outside the enterprise flavor.
				ShareContent shareContent=new ShareContent();

				shareContent.setTitle(locationBean.getAddress());
				shareContent.setContent("我用#"+AppConfig.appName+"#分享#"+locationBean.getName()+" 地址："+locationBean.getAddress()+"#，查看位置：");
				shareContent.setUrl(StringUtils.isEmpty(shortUrl) ? mapUrl : shortUrl);//地图短地址
				shareContent.setImage(BitmapFactory.decodeResource(getResources(),AppFlavor.isEnterprise()
						?R.drawable.ent_map_logo:R.drawable.logo));
				sharePopMenu=new SharePopMenu(EntMapLocationActivity.this,shareContent);
				sharePopMenu.addShareType(SharePopMenu.ShareType.FRIEND_RECOMMEND);
				sharePopMenu.addShareType(SharePopMenu.ShareType.SOUYUE_FRIEND);
				sharePopMenu.addShareType(SharePopMenu.ShareType.SMS);
				if(!AppFlavor.isEnterprise())
				{
					sharePopMenu.addShareType(SharePopMenu.ShareType.REN_REN);
				}
				sharePopMenu.show(bottomBar);
				
			}
		});
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets the activity's create, resume, pause, save and destroy callbacks from
		// the matching lifecycle methods in this class.
		mapView.onCreate(savedInstanceState);
		//生成地图地址，短地址
		String keywordTemp=locationBean.getAddress();
		// The address is URL-encoded so that spaces and Chinese characters survive as the name
		// query value.
		keywordTemp=UrlEncoder.encode(keywordTemp,"UTF-8");
		mapUrl="http://mo.amap.com/?q="+locationBean.getLat()+","+locationBean.getLng() +"&name="+keywordTemp+"&dev=0";
		shortUrlRequest=new ShortUrlRequest(this);
		// The short URL is requested up front so it can be ready before the user taps share.
		// shortURLSuccess stores the result.
		shortUrlRequest.request(mapUrl);
		// The map listeners and the geocoder are set up once. activate creates locationClient,
		// which onPause stops and onDestroy stops and releases.
		if (aMap == null)
		{
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setLocationSource(this);
			aMap.setMyLocationEnabled(true);
			aMap.setInfoWindowAdapter(this);

			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
	}
	// AMap是地图对象
	private AMap aMap;
	private MapView mapView;
	private Marker startMarker, endMarker;
	private LatLng endPoint;
	LatLng startPoint;
	private LocationSource.OnLocationChangedListener locationListener;
	private UiSettings uiSettings;
	private GeocodeSearch geocodeSearch;
	String geocodedAddress;// 根据反地理查询显示的信息
	private AMapLocationClient locationClient = null;
	/**
	 * Only onLocationChanged sets this flag to true. If the map loads first, onMapLoaded centers
	 * the camera and the first fix centers it again and sets the flag. If a fix arrives before the
	 * map loads, endPoint is still null, so no centering happens there and onMapLoaded does it.
	 */
	private boolean cameraCentered = false;// 地图中心点是否移动过
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the share popup so share targets that launch another activity can
		// finish their flow.
		sharePopMenu.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
		// Location updates stop while the activity is paused.
		locationClient.stopLocation();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
		locationClient.stopLocation();
		// The client is stopped before it is released.
		locationClient.onDestroy();
	}
	
	/**
	 * Once this is non-empty, the share handler uses it instead of mapUrl and does not request a
	 * new one.
	 */
	public void shortURLSuccess(String result){
		shortUrl=result;
	}
	
	private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback)
	{
		// The camera animates over 1000 ms. The callback argument is not passed on; null is given
		// instead.
		aMap.animateCamera(update, 1000L, null);
	}

	@Override
	public final void onMapLoaded()
	{
		// 设置自定义定位蓝点
		com.amap.api.maps2d.model.MyLocationStyle myLocationStyle = new com.amap.api.maps2d.model.MyLocationStyle();
		// Hue 120 gives a green my-location dot, which matches the start marker; the destination
		// marker uses hue 0 (red).
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(120.0F));
		myLocationStyle.strokeWidth(5.0F);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180.0F);
		uiSettings = aMap.getUiSettings();

		// 启用地图控件
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setCompassEnabled(true);

		// endPoint is assigned only here, so onLocationChanged can center on the destination only
		// after the map has loaded.
		endPoint = new LatLng(locationBean.getLat(), locationBean.getLng());
		endMarker = aMap.addMarker(new com.amap.api.maps2d.model.MarkerOptions()
				.position(endPoint).title("终点").snippet(locationBean.getAddress())
				.icon(BitmapDescriptorFactory.defaultMarker(0.0F)));
		// The window opens at once and is filled through getInfoWindow, showing the "终点" title and
		// the address snippet.
		endMarker.showInfoWindow();

		if (!cameraCentered)
		{// 地图中心还未移动过
			// Centers on the destination at zoom 15 with no rotation or tilt.
			CameraPosition mendianCamera = new CameraPosition.Builder().target(endPoint).zoom(15.0F)
					.bearing(0.0F).tilt(0.0F).build();
			moveCamera(CameraUpdateFactory.newCameraPosition(mendianCamera),
					null);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation)
	{
		// Fixes are ignored after deactivate clears the listener, and null locations are ignored
		// too. The listener is only used as an on/off gate; the fix is drawn as this class's own
		// marker rather than passed to it.
		if (locationListener != null && amapLocation != null)
		{
			startPoint = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			// The previous start marker is removed so only one is ever on the map.
			if (startMarker != null)
				startMarker.remove();
			// 绘制起点
			startMarker = aMap.addMarker(new MarkerOptions()
					.position(startPoint)
					.title("起点")
					.icon(BitmapDescriptorFactory.defaultMarker(120.0F)));
			// The geocoder takes a LatLonPoint, so the fix is converted first. The reverse lookup
			// searches within 200 m of that point.
			LatLonPoint start = CoordinateConverter.toLatLonPoint(startPoint);
			RegeocodeQuery query = new RegeocodeQuery(
					start, 200.0F, "autonavi");// 范围是200 米;
			// "autonavi" mars高德加密坐标系
			geocodeSearch.getFromLocationAsyn(query);

			if (!cameraCentered && endPoint != null)
			{
				CameraPosition mendianCamera = new CameraPosition.Builder().target(endPoint)
						.zoom(15.0F).bearing(0.0F).tilt(0.0F).build();
				moveCamera(CameraUpdateFactory.newCameraPosition(mendianCamera),
						null);
				cameraCentered = true;
			}
			// The client runs in continuous mode, so it is stopped here to keep to a single
			// accepted fix.
			locationClient.stopLocation(); // 只定位一次。
		}
	}

	@Override
	public final void activate(LocationSource.OnLocationChangedListener listener)
	{
		locationListener = listener;
		// Each activation replaces the client, releasing the old one first so two never run at
		// once.
		if (locationClient != null)
			locationClient.onDestroy();
		locationClient = new AMapLocationClient(getApplicationContext());
		// A new client is made on each activation, releasing the previous one. Continuous mode with
		// a 90 s interval and a 30 s request timeout, but onLocationChanged stops the client after
		// the first accepted fix.
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否GPS优先
		locationOption.setGpsFirst(false);
		// 设置网络请求超时时间
		locationOption.setHttpTimeOut(30000);
		// 设置定位间隔,单位毫秒
		locationOption.setInterval(90000);
		// 设置是否返回地址信息
		locationOption.setNeedAddress(true);
		// 设置是否只定位一次
		locationOption.setOnceLocation(false);
		locationOption.setOnceLocationLatest(false);
		// 设置网络连接协议https/http
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		// 设置是否开启传感器
		locationOption.setSensorEnable(false);

		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	public final void deactivate()
	{
		// Only the gate is cleared here; the client keeps running until onPause, onDestroy or a
		// later activate.
		locationListener = null;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public final View getInfoWindow(Marker marker)
	{
		// A fresh view is inflated on every call without a parent and filled from the marker.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.ydy_league_ent_custom_info_window, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public final View getInfoContents(Marker marker)
	{
		View infoContent = getLayoutInflater().inflate(
				R.layout.ydy_league_ent_custom_info_contents, null);
		fillInfoWindow(marker, infoContent);
		return infoContent;
	}

	/**
	 * A null title or snippet is shown as empty text rather than the layout's default text.
	 */
	private static void fillInfoWindow(Marker marker, View view)
	{
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null)
		{
			titleUi.setText(title);
		} else
		{
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null)
		{
			snippetUi.setText(snippet);
		} else
		{
			snippetUi.setText("");
		}
	}

	@Override
	public final void onGeocodeSearched(GeocodeResult res, int rCode)
	{
	}

	@Override
	public final void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		// On success the address is the city and falls back to the province when empty, and a
		// missing result shows no_result. A network failure shows the network error; other codes
		// show nothing.
		if (rCode == AMapException.CODE_AMAP_SUCCESS)
		{
			// A success needs a non-null formatted address, even though only the city and province
			// are read from the result.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null)
			{
				geocodedAddress = result.getRegeocodeAddress().getCity();
				if (StringUtils.isEmpty(geocodedAddress))
				{
					geocodedAddress = result.getRegeocodeAddress().getProvince();
				}

			} else
			{
				ToastUtils.showToastResId(this, R.string.no_result);
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION
				|| rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION)
		{
			ToastUtils.showToastResId(this, R.string.error_network);
		}
	}
}
