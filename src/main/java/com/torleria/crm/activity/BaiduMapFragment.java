/*
 * Shows a map of nearby customers, employee locations or attendance points, with the device's own
 * position, and lets the user open an info card, plan a route and read its steps. The constructor
 * starts the map SDK, onCreateView inflates the layout and wires its buttons to listener classes,
 * and onStart builds the map, route search and location client through initMap. Marker loading
 * runs on worker threads, and each row is posted to the UI thread for the result list. The title
 * text decides which of three card layouts updateInfoPanel builds. The address field and the
 * static progress dialog carry state from the card and route request to showRouteSteps.
 */
package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.utils.UserUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Most view and map fields are package-visible rather than private, so the separate listener and
 * loader classes, which each receive this fragment, can read and change them.
 */
public class BaiduMapFragment extends Fragment {
	
	/**
	 * Static, so one dialog slot is shared by every instance: planRoute shows it and
	 * showRouteSteps dismisses it, whichever fragment made it.
	 */
	static ProgressDialog progressDialog = null;
	
	LocationClient locationClient = null;
	private View rootView;
	private MapView mapView = null;
	RelativeLayout markerInfoLayout, buttonLayout, menuLayout;
	ScrollView resultScroll;
	LinearLayout resultList;
	MyLocationData locationData;
	private TextView customerMenu, employeeMenu, kaoqinMenu;
	TextView showResultButton, hideResultButton, titleView;
	private Button sendLocationButton;
	private ImageView menuButton;
	private Spinner khSpinner;
	/**
	 * Entries for the distance spinner. The adapter shows them in this order, so a selected
	 * position indexes this array.
	 */
	static final String[] distanceLabels = {"500米之内", "1000米之内", "2000米之内","5000米之内","10千米之内"};
	
	BaiduMap baiduMap = null;
	RoutePlanSearch routePlanSearch = null;
	RouteLine routeLine = null;
	OverlayManager overlayManager = null;
	/**
	 * Decoded address of the most recently shown non-attendance card, written by updateInfoPanel
	 * and printed on the last row of showRouteSteps.
	 */
	private String address = "";
	public String pendingOp = "";
	
	String locationText = "";
	/**
	 * city is passed to every transit search in planRoute; driving and walking searches ignore it.
	 * radius starts as the text "1000".
	 */
	String city = "北京", radius = "1000";
	public boolean firstLocate = true;
	private final String className = getClass().getSimpleName();
	InfoWindow infoWindow;
	boolean followLocation = false;
	private LocationListenerImpl locationListener;

	/**
	 * The SDK is initialised with the application context on construction, so it is ready before
	 * onCreateView inflates the layout that holds the MapView.
	 */
	public BaiduMapFragment() {
		SDKInitializer.initialize(MainApplication.getInstance());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates once and caches the view in rootView, so later calls while the fragment lives
	 * return the same widgets and listeners. onDestroy clears rootView, and only after that does a
	 * later call inflate and wire everything again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			
			rootView = inflater.inflate(R.layout.fragment_baidumap, container,
					false);
			
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			
			titleView = (TextView) rootView.findViewById(R.id.title);			
			mapView = (MapView) rootView.findViewById(R.id.bmapView);
			markerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.id_marker_info);
			sendLocationButton = (Button) rootView.findViewById(R.id.btn_location_send);
			sendLocationButton.setOnClickListener(new SendLocationClickListener(BaiduMapFragment.this));
			showResultButton = (TextView) rootView.findViewById(R.id.btn_showresult);
			hideResultButton = (TextView) rootView.findViewById(R.id.btn_hideresult);
			resultScroll = (ScrollView) rootView.findViewById(R.id.rl_result);
			resultList = (LinearLayout) rootView.findViewById(R.id.rl_result_list);
			buttonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn);
			showResultButton.setOnClickListener(new ExpandPanelClickListener(BaiduMapFragment.this));
			hideResultButton.setOnClickListener(new CollapsePanelClickListener(BaiduMapFragment.this));
			khSpinner = (Spinner)rootView.findViewById(R.id.info_khSpinner); 				
			ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					distanceLabels);
			distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			khSpinner.setAdapter(distanceAdapter);
			khSpinner.setOnItemSelectedListener(new DistanceSelectedListener(BaiduMapFragment.this));
			menuLayout = (RelativeLayout) rootView.findViewById(R.id.rl_menu);
			employeeMenu = (TextView) rootView.findViewById(R.id.menu_employee);
			employeeMenu.setOnClickListener(new EmployeeSearchClickListener(BaiduMapFragment.this));
			customerMenu = (TextView) rootView.findViewById(R.id.menu_customer);
			customerMenu.setOnClickListener(new CustomerSearchClickListener(BaiduMapFragment.this));
			kaoqinMenu = (TextView) rootView.findViewById(R.id.menu_kaoqin);
			kaoqinMenu.setOnClickListener(new KaoqinMenuClickListener(BaiduMapFragment.this));
			menuButton = (ImageView) rootView.findViewById(R.id.btn_menu);
			menuButton.setOnClickListener(new MenuButtonClickListener(BaiduMapFragment.this));

		}
		return rootView;
	}

	/**
	 * Maps a 1-based list position to a lettered marker icon: 1 to 10 give the "a" to "j" icons,
	 * and any other value, such as 0 or 11, gives the generic icon. addMarkerItem passes idx + 1,
	 * so only the first ten records get lettered icons.
	 */
	int getMarkerIcon(int drawableIndex) {

		int iconId;
		switch (drawableIndex) {
		case 1:
			iconId = R.drawable.icon_marka;
			break;
		case 2:
			iconId = R.drawable.icon_markb;
			break;
		case 3:
			iconId = R.drawable.icon_markc;
			break;
		case 4:
			iconId = R.drawable.icon_markd;
			break;
		case 5:
			iconId = R.drawable.icon_marke;
			break;
		case 6:
			iconId = R.drawable.icon_markf;
			break;
		case 7:
			iconId = R.drawable.icon_markg;
			break;
		case 8:
			iconId = R.drawable.icon_markh;
			break;
		case 9:
			iconId = R.drawable.icon_marki;
			break;
		case 10:
			iconId = R.drawable.icon_markj;
			break;
		default:
			iconId = R.drawable.icon_gcoding;
			break;
		}
		return iconId;
	}

	/**
	 * Stretches the image to exactly dstWidth by dstHeight without keeping its aspect ratio. A
	 * file decode failure is caught and printed, and the default image is used instead.
	 */
	final Bitmap loadScaledBitmap(final String aFilePath, final int dstWidth,
			final int dstHeight) {

		// The default avatar is decoded first, so it is used whenever the path is null, empty,
		// not a regular file or not a decodable image.
		Bitmap origBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_avatar);

		try {
			if (aFilePath != null && !aFilePath.isEmpty()) {
				final File file = new File(aFilePath);
				if (file.isFile()) {
					final Bitmap fileBitmap = BitmapFactory.decodeFile(aFilePath);
					if (fileBitmap != null) origBitmap = fileBitmap;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		final int origWidth = origBitmap.getWidth();
		final int origHeight = origBitmap.getHeight();
		final Matrix matrix = new Matrix();
		// Each axis is scaled separately. For example, a 200x100 source scaled to 50x50 uses
		// factors 0.25 and 0.5.
		matrix.postScale((float) dstWidth / origWidth, (float) dstHeight
				/ origHeight);
		final Bitmap resizedBitmap = Bitmap.createBitmap(origBitmap, 0, 0,
				origWidth, origHeight, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Builds a text bubble for a marker from the JSON that addMarkerItem stored under "info",
	 * centres the map on the marker, shows the bubble above it and fills the bottom card.
	 */
	void showMarkerInfo(Marker marker) {

		TextView locationInfo = new TextView(getActivity());
		locationInfo.setBackgroundResource(R.drawable.location_tips);
		locationInfo.setPadding(30, 20, 30, 50);

		// If the extra info is missing or not valid JSON, the exception is swallowed, the bubble
		// keeps no text and jsonObj stays null when it is passed to updateInfoPanel.
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(marker.getExtraInfo().get("info")
					.toString());
			locationInfo.setText(CrmUtils
					.urlDecode(jsonObj.getString("address")));

		} catch (Exception ex) {
		}

		final LatLng ll = marker.getPosition();
		Point p = baiduMap.getProjection().toScreenLocation(ll);
		// The bubble anchor is moved 47 screen pixels up from the marker and converted back to map
		// coordinates, so the window sits above the icon instead of on it.
		p.y -= 47;
		LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);

		InfoWindow infoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(locationInfo), llInfo, 0,
				new InfoWindowClickListener(this));
		// The map centres on the marker itself, not on the shifted bubble anchor.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		baiduMap.showInfoWindow(infoWindow);

		markerInfoLayout.setVisibility(View.VISIBLE);
		updateInfoPanel(
				markerInfoLayout,
				jsonObj);
	}

	// 获取附近的
	void loadNearby(final LatLng latlng) {
		// Loading runs on a new thread for each call, with the point passed to the loader. Calling
		// this again starts another thread without stopping the previous one.
		Thread nearbyLoader = new Thread(new NearbyCustomerLoader(BaiduMapFragment.this,latlng));
		nearbyLoader.start();
	}

	/**
	 * Adds one record as a map marker and as a row in the result list. idx is the record's 0-based
	 * position and sets both the icon letter and the view ids inside the row. Missing "lat" or
	 * "lon" makes it return quietly. Any other JSON or view error is caught and printed.
	 */
	void addMarkerItem(JSONObject dbJSONObj, int idx) {

		try {
			// 有时 lat或lon为空
			if (!dbJSONObj.has("lat") || !dbJSONObj.has("lon")) {
				return;
			}

			RelativeLayout rl = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// Only the first row is pinned to the top of its own row layout.
			if(idx==0){
				rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			
			rl.setLayoutParams(rlp);

			ImageView img = new ImageView(getActivity());
			// Ids only need to be unique inside this row's RelativeLayout, because the layout
			// rules below refer to them. The icon uses idx + 1, and the title uses idx + 1000 so
			// it does not collide.
			img.setId(idx + 1);
			rl.addView(img);

			RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			img.setLayoutParams(rlp2);

			img.setImageResource(getMarkerIcon(idx + 1));

			LatLng ll = new LatLng(dbJSONObj.getDouble("lat"),
					dbJSONObj.getDouble("lon"));
			MarkerOptions ooA = new MarkerOptions().position(ll).icon(
					BitmapDescriptorFactory
							.fromResource(getMarkerIcon(idx + 1)));
			Marker marker = (Marker) (baiduMap.addOverlay(ooA));

			Bundle bundle = new Bundle();
			// The whole record is kept on the marker as a JSON string, and showMarkerInfo parses
			// it back when the marker is tapped.
			bundle.putString("info", dbJSONObj.toString());
			marker.setExtraInfo(bundle);

			// 标题
			TextView tv = new TextView(getActivity());
			rl.addView(tv);

			RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The title sits to the right of the icon and lines up with its top. The subtitle is
			// placed below the title, using the title's id.
			rlp3.addRule(RelativeLayout.RIGHT_OF, idx + 1);
			rlp3.addRule(RelativeLayout.ALIGN_TOP, idx + 1);

			tv.setLayoutParams(rlp3);

			tv.setId(idx + 1000);
			tv.setTextSize(16);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setText(CrmUtils.urlDecode(dbJSONObj.getString("title")));

			// 副标题
			tv = new TextView(getActivity());
			rl.addView(tv);

			RelativeLayout.LayoutParams rlp3_1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp3_1.addRule(RelativeLayout.RIGHT_OF, idx + 1);
			rlp3_1.addRule(RelativeLayout.BELOW, idx + 1000);
			rlp3_1.setMargins(0, 0, 0, 8);

			tv.setLayoutParams(rlp3_1);

			tv.setTextSize(12);
			tv.setTextColor(Color.parseColor("#8F8F8F"));
			// The subtitle joins time and state on one line, then the decoded address with HTML
			// stripped on the next.
			tv.setText(dbJSONObj.getString("time") + "   "
					+ CrmUtils.urlDecode(dbJSONObj.getString("kq_state")) + "\n"
					+ CrmUtils.stripHtml(CrmUtils.urlDecode(dbJSONObj.getString("address"))));

			// 底线
			tv = new TextView(getActivity());
			rl.addView(tv);

			RelativeLayout.LayoutParams rlp6 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					PhoneReceiver.dpToPx(getActivity(), 1));
			rlp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tv.setLayoutParams(rlp6);

			tv.setBackgroundColor(Color.parseColor("#ffc0c0c0"));
			
			// Tapping the row goes to a listener that holds this row's marker.
			rl.setOnClickListener(new ResultRowClickListener(BaiduMapFragment.this,marker));
			// Only adding to the list is posted to the UI thread, so this method can be called
			// from a worker thread.
			getActivity().runOnUiThread(new AddLayoutToListRunnable(BaiduMapFragment.this,rl));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 手动点击定位图标打开定位。
	 */
	final void startLocation() {
		// The "locating" toast always shows first. A new fix is requested only if the client
		// already runs; the result goes to the listener registered in initMap. Otherwise a failure
		// toast follows at once.
		Toast.makeText(getActivity(), "正在定位...", Toast.LENGTH_SHORT).show();
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs from onStart every time the fragment starts, so mapView must already be set by
	 * onCreateView. Each run replaces locationClient and its listener. routePlanSearch is built
	 * only once, but its result listener is set again.
	 */
	private void initMap() {
		// map view
		baiduMap = mapView.getMap();

		// plan serach (one per fragment, kept across restarts)
		if (routePlanSearch == null) routePlanSearch = RoutePlanSearch.newInstance();
		// Route results go to this listener. showRouteSteps is the public method here that lists a
		// RouteLine.
		routePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanResultListener(BaiduMapFragment.this));

		// 设置定位图标和标注的点击事件
		baiduMap.setOnMyLocationClickListener(new MyLocationClickListener(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

		// 将定位图层显示在地图上
		baiduMap.setMyLocationEnabled(true);

		// 缩放级别，数字越大，地图越详细
		baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus())
						.zoom(16).build()));

		// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

		// 定位客户端 定位配置
		locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		// The listener gets this fragment so it can update the map and fields when a fix arrives.
		this.locationListener = new LocationListenerImpl(BaiduMapFragment.this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption locOpt = new LocationClientOption(); // 定位配置
		locOpt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locOpt.setOpenGps(true); // 打开gps
		// Timeout is in milliseconds: 10000 means ten seconds. Coordinates come in the Baidu
		// bd09ll system, which the map expects, and address text is requested with each fix.
		locOpt.setTimeOut(10000);
		locOpt.setCoorType("bd09ll"); // 设置百度经纬度坐标系
		locOpt.setProdName("AcmeLocation");
		// 需要位置描述信息
		locOpt.setIsNeedAddress(true);
		locOpt.setNeedDeviceDirect(true);
		locationClient.setLocOption(locOpt);
	}

	/**
	 * Starts a new worker thread on each call. Results reach the map and list through the task
	 * that receives this fragment.
	 */
	final void loadEmployeeMarkers() {
		Thread thread = new Thread(new EmployeeLoadTask(BaiduMapFragment.this));
		thread.start();
	}

	/**
	 * Same pattern as loadEmployeeMarkers, for attendance records.
	 */
	final void loadKaoqinMarkers(){
		Thread thread = new Thread(new AttendanceLoader(BaiduMapFragment.this));
		thread.start();
	}
	
	/**
	 * 发起路线规划搜索
	 */
	public void planRoute(View view, LatLng latlng) {
		// The dialog stays up until showRouteSteps dismisses it. It is cancelable, so the user can
		// also dismiss it.
		progressDialog = ProgressDialog.show(view.getContext(), "",
				"数据处理中，请稍候...", true, true);

		routeLine = null;
		// Clears every overlay, including markers from earlier searches, so the result shows on an
		// empty map.
		baiduMap.clear();

		// 设置起终点信息
		PlanNode stNode = PlanNode.withLocation(new LatLng(baiduMap
				.getLocationData().latitude, baiduMap.getLocationData().longitude));
		PlanNode enNode = PlanNode.withLocation(latlng);

		// The travel mode comes from the id of the tapped view. Only the driving, bus and walking
		// button ids start a search; any other view leaves the dialog showing and starts nothing.
		if (view.getId() == R.id.info_dh_driver) {
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
					.from(stNode).to(enNode));
		} else if (view.getId() == R.id.info_dh_bus) {
			routePlanSearch.transitSearch(new TransitRoutePlanOption()
					.from(stNode).city(city).to(enNode));
		} else if (view.getId() == R.id.info_dh_walk) {
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
					.from(stNode).to(enNode));
		}
	}
	
	//--------------------------------------
	// item panel ui
	protected void updateInfoPanel(RelativeLayout rl,
			JSONObject dbJSONObj) {

		// Builds the bottom card for one record. Its layout, height and actions depend on whether
		// the title contains the customer word, contains the attendance word, or neither.
		markerInfoLayout.setVisibility(View.VISIBLE);

		// get the first time
		if (rl.getTag() == null) {

			InfoViewHolder infoViewHolder = new InfoViewHolder(BaiduMapFragment.this);
			infoViewHolder.image = (ImageView) rl.findViewById(R.id.info_img);
			infoViewHolder.name = (TextView) rl.findViewById(R.id.info_name);
			infoViewHolder.distance = (TextView) rl
					.findViewById(R.id.info_distance);
			infoViewHolder.time = (TextView) rl.findViewById(R.id.info_time);

			infoViewHolder.closeButton = (ImageButton) rl
					.findViewById(R.id.info_close);
			infoViewHolder.closeButton.setOnClickListener(new HideCardClickListener(this));

			infoViewHolder.driverButton = (ImageView) rl
					.findViewById(R.id.info_dh_driver);

			infoViewHolder.busButton = (ImageView) rl
					.findViewById(R.id.info_dh_bus);

			infoViewHolder.walkButton = (ImageView) rl
					.findViewById(R.id.info_dh_walk);

			infoViewHolder.showKhButton = (Button) rl
					.findViewById(R.id.info_showkhbtn);

			infoViewHolder.openKhLayout = (RelativeLayout) rl
					.findViewById(R.id.rl_openKhBtn);

			infoViewHolder.dhLayout = (RelativeLayout) rl
					.findViewById(R.id.rl_dh);
			// set it
			rl.setTag(infoViewHolder);
		}

		// The view holder is built once and stored as the card's tag. Later calls reuse the same
		// child references and only change their content and visibility.
		InfoViewHolder infoViewHolder = (InfoViewHolder) rl.getTag();

		try {

			RelativeLayout.LayoutParams rlp2;
			// indexOf(...) > 0 matches only when the word appears after the first character, so a
			// title that begins with it falls through to the next branch. Each branch clears
			// openKhLayout before adding its own controls, so controls from the previous card do
			// not pile up.
			infoViewHolder.dhLayout.setVisibility(View.VISIBLE);
			// 如果是地图浏览客户时
			if (titleView.getText().toString().indexOf("客户") > 0) {
				infoViewHolder.image.setVisibility(View.GONE);
				infoViewHolder.openKhLayout.removeAllViews();
				infoViewHolder.openKhLayout.setVisibility(View.VISIBLE);

				// 可打开的客户编号
				final String kh_ids = dbJSONObj.getString("kh_id");
				// Trailing empty entries are dropped. For example, "12,34," gives two ids, so two
				// buttons are built.
				final String[] khAll = kh_ids.split(",");
				// 调整布局高度
				rlp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						PhoneReceiver.dpToPx(this.getActivity(), 150));
				rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl.setLayoutParams(rlp2);

				// One button per customer id, each with its own listener holding that id. With a
				// single id the label has no number; with "12,34" the labels get 1 and 2.
				for (int i = 0; i < khAll.length; i++) {

					Button openKhButton = new Button(rl.getContext());
					rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							PhoneReceiver.dpToPx(this.getActivity(), 36));
					rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
					openKhButton.setLayoutParams(rlp2);
					// Button ids start at 9999 so each button after the first can be placed
					// RIGHT_OF the one before it (9999 + i - 1), forming one horizontal row.
					openKhButton.setId(9999 + i);
					openKhButton
							.setText("打开客户"
									+ (khAll.length == 1 ? "" : (i + 1))
									+ "视图");

					openKhButton.setOnClickListener(new CustomerDetailClickListener(BaiduMapFragment.this,khAll[i]));
					if (i > 0) {
						rlp2.addRule(RelativeLayout.RIGHT_OF, 9999 + i - 1);
						openKhButton.setPadding(20, 0, 0, 0);
					}
					infoViewHolder.openKhLayout.addView(openKhButton);
				}
			}
			// 如果是地图考勤时
			else if (titleView.getText().toString().indexOf("考勤") > 0) {

				infoViewHolder.dhLayout.setVisibility(View.GONE);
				infoViewHolder.image.setVisibility(View.VISIBLE);
				infoViewHolder.openKhLayout.removeAllViews();
				infoViewHolder.openKhLayout.setVisibility(View.VISIBLE);

				// 可打开的员工编号
				final String empId = dbJSONObj.getString("kq_empid");
				// The avatar and its tap action come from the cached contact for the employee id
				// in the record.
				final UserInfo userObj = UserUtils.getCachedContact(empId);
				UserUtils.loadAvatar(getActivity(), userObj, infoViewHolder.image);
				infoViewHolder.image.setOnClickListener(new AccountDetailClickListener(BaiduMapFragment.this,userObj));

				// A positive kq_id means attendance is already recorded, so the card shows the
				// saved record. Zero or negative shows the check-in form.
				final int kqid = dbJSONObj.getInt("kq_id");
				// 已经考勤了
				if (kqid > 0) {
					// 调整布局高度
					rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							PhoneReceiver.dpToPx(getActivity(),90+15));
					rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl.setLayoutParams(rlp2);

					infoViewHolder.name.setText(CrmUtils.urlDecode(dbJSONObj.getString("title")));
					infoViewHolder.time.setText(CrmUtils.urlDecode(dbJSONObj.getString("time")));
					infoViewHolder.distance.setText("考勤状态:"+dbJSONObj.getString("kq_state")+"\n考勤位置:"+CrmUtils.urlDecode(dbJSONObj.getString("address"))+"\n考勤备注:"+CrmUtils.urlDecode(dbJSONObj.getString("kq_remark")));

				} else {
					// 调整布局高度
					rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							PhoneReceiver.dpToPx(getActivity(),202));
					rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl.setLayoutParams(rlp2);

					final LatLng nearestLatLng = new LatLng(dbJSONObj.getDouble("kq_gpslat"), dbJSONObj.getDouble("kq_gpslng"));
					final LatLng curLatlng = new LatLng(baiduMap.getLocationData().latitude, baiduMap.getLocationData().longitude);
					// Whole metres between the reference point and the map's current location. The
					// fractional part is dropped by the int cast.
					final int neardistance = (int) DistanceUtil.getDistance(nearestLatLng, curLatlng);

					infoViewHolder.name.setText(CrmUtils.urlDecode(dbJSONObj.getString("kq_faname")));
					infoViewHolder.time.setText(CrmUtils.urlDecode(dbJSONObj.getString("time")));
					// For state "-3" the distance text is replaced by blank lines, keeping the
					// space in the card while showing no figures.
					if(dbJSONObj.getString("kq_state").equals("-3")){
						infoViewHolder.distance.setText("\n\n\n");
					}else{

						String strDistance = String.valueOf(neardistance);
						// Distances of 10000 m or more are shown in kilometres to one decimal. For
						// example, 12345 gives Math.round(123.45) = 123, then 12.3. Smaller values
						// stay in metres, as in "850米".
						if (neardistance >= 10000) {
							double d = Math.round(neardistance / 100.0) / 10.0;
							strDistance = String.valueOf(d) + "千米";
						} else {
							strDistance = strDistance + "米";
						}

						final String infoString = "当前距基准点:" + strDistance+ "\n基准位置:"+CrmUtils.urlDecode(dbJSONObj.getString("kq_gpsaddress"))+ "\n有效范围:"+dbJSONObj.getString("kq_gpsdistance")+"米"+ "\n有效时间:"+dbJSONObj.getString("kq_settime1")+" ~ "+dbJSONObj.getString("kq_settime2");
						infoViewHolder.distance.setText(infoString);
					}

					final EditText note = new EditText(rl.getContext());
					infoViewHolder.openKhLayout.addView(note);
					rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							PhoneReceiver.dpToPx(getActivity(),40));
					rlp2.setMargins(10, 5, 10, 0);
					note.setLayoutParams(rlp2);
					note.setHint("考勤备注");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						note.setBackground(null);
					} else {
						note.setBackgroundDrawable(null);
					}
					note.setTextColor(Color.parseColor("#FFF5EB"));
					// Fixed ids let the divider go below the note and the save button go below the
					// divider inside openKhLayout.
					note.setId(3001);

					TextView split = new TextView(rl.getContext());
					infoViewHolder.openKhLayout.addView(split);
					rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							PhoneReceiver.dpToPx(getActivity(),1));
					rlp2.addRule(RelativeLayout.BELOW,note.getId());
					split.setLayoutParams(rlp2);
					split.setBackgroundColor(Color.parseColor("#b3b3b3"));
					split.setId(3002);

					// The button only saves when kq_gpsdistance is at least the measured distance.
					// For example, with a range of 200, a user 150 m away can save, while at 250 m
					// the button shows red text and gets no listener.
					Button saveButton = new Button(rl.getContext());
					infoViewHolder.openKhLayout.addView(saveButton);
					
					rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							PhoneReceiver.dpToPx(getActivity(),40));
					rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rlp2.addRule(RelativeLayout.BELOW,split.getId());
					saveButton.setLayoutParams(rlp2);

					// 不在有效距离内,无法考勤
					if(dbJSONObj.getInt("kq_gpsdistance") < neardistance) {

						saveButton.setText("不在有效范围内,无法考勤");
						saveButton.setTextColor(Color.parseColor("#FF0000"));

					}
					else {
						saveButton.setText("确认" + dbJSONObj.getString("kq_statename") + ",保存考勤");

						saveButton.setOnClickListener(new SaveAttendanceClickListener(BaiduMapFragment.this,note,nearestLatLng,dbJSONObj));
					}
				}
			}
			// 直接返回资料
			else {

				// 调整布局高度
				rlp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						PhoneReceiver.dpToPx(getActivity(),125));
				rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl.setLayoutParams(rlp2);

				infoViewHolder.image.setVisibility(View.VISIBLE);
				infoViewHolder.openKhLayout.removeAllViews();
				infoViewHolder.openKhLayout.setVisibility(View.GONE);

				// 可打开的客户编号
				final String kh_id = dbJSONObj.getString("kh_id");

				final UserInfo userObj = UserUtils.getCachedContact(kh_id);
				UserUtils.loadAvatar(getActivity(), userObj, infoViewHolder.image);
				infoViewHolder.image.setOnClickListener(new AccountDetailClickListener(BaiduMapFragment.this,userObj));
			}

			// 考勤的不需要显示距离
			if (titleView.getText().toString().indexOf("考勤") < 0) {
				// Every mode except attendance also reads lat/lon, shows the distance from the
				// current location and sets the route buttons. The address saved here becomes the
				// end label in showRouteSteps.
				final LatLng ll = new LatLng(dbJSONObj.getDouble("lat"),
						dbJSONObj.getDouble("lon"));
				address = CrmUtils.urlDecode(dbJSONObj.getString("address"));
				final LatLng curLatlng = new LatLng(baiduMap
						.getLocationData().latitude, baiduMap
						.getLocationData().longitude);
				final int neardistance = (int) DistanceUtil.getDistance(ll,
						curLatlng);

				String strDistance = String.valueOf(neardistance);
				// Same kilometre rule as in the attendance branch: 10000 m or more is rounded to
				// 0.1 km.
				if (neardistance >= 10000) {
					double d = Math.round(neardistance / 100.0) / 10.0;
					strDistance = String.valueOf(d) + "千米";
				} else {
					strDistance = strDistance + "米";
				}

				final String infoString = "距当前位置:" + strDistance;
				infoViewHolder.distance.setText(infoString);

				infoViewHolder.name.setText(CrmUtils.urlDecode(dbJSONObj.getString("title")));
				infoViewHolder.time.setText(CrmUtils.urlDecode(dbJSONObj.getString("time")));
				// set on the layout
				infoViewHolder.showKhButton.setOnClickListener(new RecenterClickListener(BaiduMapFragment.this,ll));

				// All three route buttons share one listener type and the same target. planRoute,
				// given one of these views, picks the mode from the view's id.
				infoViewHolder.driverButton
						.setOnClickListener(new MapPopupClickListener(BaiduMapFragment.this,ll));
				infoViewHolder.busButton
						.setOnClickListener(new MapPopupClickListener(BaiduMapFragment.this,ll));
				infoViewHolder.walkButton
						.setOnClickListener(new MapPopupClickListener(BaiduMapFragment.this,ll));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the result list as a start row, one numbered row per usable step and an end row
	 * with the address, total metres and minutes. It finishes by dismissing the shared progress
	 * dialog.
	 */
	public void showRouteSteps(RouteLine routeline) {

		resultList.removeAllViews();

		LatLng rloc = null;
		String rInfo = null;
		RelativeLayout rl = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				PhoneReceiver.dpToPx(getActivity(), 40));
		rl.setLayoutParams(rlp);

		ImageView image = new ImageView(getActivity());
		// Id 1 is unique only within this header row and anchors the title beside the start icon.
		image.setId(1);
		rl.addView(image);

		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
		image.setLayoutParams(rlp2);

		image.setImageResource(R.drawable.icon_st);

		TextView tv = new TextView(getActivity());
		rl.addView(tv);

		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp3.addRule(RelativeLayout.RIGHT_OF, 1);
		rlp3.addRule(RelativeLayout.ALIGN_TOP, 1);
		tv.setLayoutParams(rlp3);

		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText("当前位置-(" + routeline.getTitle() + ")");

		tv = new TextView(getActivity());
		rl.addView(tv);

		RelativeLayout.LayoutParams rlp6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				PhoneReceiver.dpToPx(getActivity(), 1));
		rlp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tv.setLayoutParams(rlp6);

		tv.setBackgroundColor(Color.parseColor("#ffc0c0c0"));

		resultList.addView(rl);

		// A step is listed when it is a driving, walking or transit step. Its row shows its
		// 1-based position and instruction, and tapping the row passes the step's entrance
		// location and instruction to a listener.
		for (int i = 0; i < routeline.getAllStep().size(); i++) {

			Object obj = routeline.getAllStep().get(i);
			if (obj instanceof DrivingRouteLine.DrivingStep) {
				rInfo = ((DrivingRouteLine.DrivingStep) obj).getInstructions();
				rloc = ((DrivingRouteLine.DrivingStep) obj).getEntrace()
						.getLocation();
			} else if (obj instanceof WalkingRouteLine.WalkingStep) {
				rInfo = ((WalkingRouteLine.WalkingStep) obj).getInstructions();
				rloc = ((WalkingRouteLine.WalkingStep) obj).getEntrace()
						.getLocation();
			} else if (obj instanceof TransitRouteLine.TransitStep) {
				rInfo = ((TransitRouteLine.TransitStep) obj)
						.getInstructions();
				rloc = ((TransitRouteLine.TransitStep) obj).getEntrace()
						.getLocation();
			}

			if (rInfo != null && rloc != null) {
				rl = new RelativeLayout(this.getActivity());
				rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rl.setLayoutParams(rlp);

				tv = new TextView(getActivity());
				rl.addView(tv);

				RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp5.addRule(RelativeLayout.CENTER_VERTICAL);
				tv.setPadding(10, 15, 5, 15);
				tv.setLayoutParams(rlp5);

				tv.setTextSize(14);
				tv.setTextColor(Color.parseColor("#8F8F8F"));
				// Numbering follows the step index, not the count of rows added, so the numbers
				// match the route's own step order.
				tv.setText((i + 1) + ". " + rInfo);

				tv = new TextView(getActivity());
				rl.addView(tv);

				RelativeLayout.LayoutParams rlp6_1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						PhoneReceiver.dpToPx(getActivity(), 1));
				rlp6_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tv.setLayoutParams(rlp6_1);

				tv.setBackgroundColor(Color.parseColor("#ffc0c0c0"));

				rl.setOnClickListener(new RouteStepClickListener(BaiduMapFragment.this,rloc,rInfo));			

				resultList.addView(rl);
			}

		}

		// The end icon's id is the step count plus one. For example, 5 steps give id 6, which the
		// end label's RIGHT_OF and ALIGN_TOP rules then use.
		int i = routeline.getAllStep().size() + 1;

		rl = new RelativeLayout(this.getActivity());
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(rlp);

		// end postion
		image = new ImageView(getActivity());
		image.setId(i);
		rl.addView(image);

		rlp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
		image.setLayoutParams(rlp2);

		image.setImageResource(R.drawable.icon_en);

		// address for the end position
		tv = new TextView(getActivity());
		rl.addView(tv);

		rlp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp3.addRule(RelativeLayout.RIGHT_OF, i);
		rlp3.addRule(RelativeLayout.ALIGN_TOP, i);
		tv.setLayoutParams(rlp3);

		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#333333"));
		// Distance is shown in metres as given by the route. Duration in seconds is divided by 60
		// with integer division, so 125 s shows as 2 minutes.
		tv.setText(address + "\n预计路程:" + routeline.getDistance()
				+ "米，耗时:" + routeline.getDuration() / 60 + "分钟");

		resultList.addView(rl);

		// The null check covers a route shown without going through planRoute, when no dialog was
		// created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Stops location updates and turns off the location layer before the map view is destroyed.
	 * Clearing rootView makes the next onCreateView inflate a fresh layout.
	 */
	@Override
	public void onDestroy() {

		if (locationClient != null) {
			locationClient.stop();
		}
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		rootView = null;
		super.onDestroy();
	}

	/**
	 * The map view must receive the host's pause and resume so it stops and restarts its
	 * rendering.
	 */
	@Override
	public void onPause() {

		mapView.onPause();
		super.onPause();
	}

	// 定位
	@Override
	public void onResume() {
		// onStart has already started the client, so only a new fix is requested.
		if (!locationClient.isStarted()) {
			// Starts the client if it is not running. If it already runs, only a new fix is
			// requested, so the position refreshes each time the fragment becomes visible.
			locationClient.start();
		} else {
			locationClient.requestLocation();
		}
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (locationClient != null) locationClient.stop(); // the previous start's client
		// The old client is stopped before initMap replaces the reference, so it does not keep
		// running after nothing refers to it. The new client starts only after initMap has
		// registered its listener and options.
		initMap();
		locationClient.start();

	}
}
