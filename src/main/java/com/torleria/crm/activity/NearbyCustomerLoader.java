package com.torleria.crm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;

/**
 * Requests customers near a location from the server's baidumap/customer endpoint and draws them
 * both as map markers and as rows in the result list. When the reply has "lists", the map and list
 * are cleared on the UI thread. Each entry i then gets icon number i + 1, a marker that carries
 * the entry's JSON, and a row with its title, straight-line distance and address. Rows are built
 * on this thread and added through AddNearbyItemRunnable. The shared progress dialog is dismissed
 * at the end, or on a JSON error.
 */
class NearbyCustomerLoader implements Runnable {

    private final LatLng location;

    final BaiduMapFragment fragment;

    NearbyCustomerLoader(BaiduMapFragment fragment, LatLng location) {
        this.fragment = fragment;
        this.location = location;
    }

    public void run() {
        try {
            CrmUtils crmUtils = new CrmUtils();
            org.json.JSONObject params = new org.json.JSONObject();
            // Longitude comes first; for example, lon 116.4, lat 39.9 and radius 3000 give
            // "116.4,39.9,3000".
            String mapParas = String.valueOf(location.longitude) + "," +
                    String.valueOf(location.latitude) + "," + this.fragment.radius;
            params.put("map_paras", mapParas);
            org.json.JSONObject object = new org.json.JSONObject(crmUtils.postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=baidumap&fm=customer", params));
            if (object.has("lists")) {
                org.json.JSONArray data = object.getJSONArray("lists");

                // This is queued ahead of every row, and runOnUiThread runs posts in order, so old
                // rows are removed before new ones arrive.
                this.fragment.getActivity().runOnUiThread(new ClearNearbyMapRunnable(this));

                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject item = data.getJSONObject(i);

                    final RelativeLayout layout = new RelativeLayout(this.fragment.getActivity());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(layoutParams);

                    ImageView img = new ImageView(this.fragment.getActivity());
                    // Ids start at 1 because an anchor of 0 in a RelativeLayout rule means "no
                    // anchor". The image id i + 1 and the title id i + 1000 stay distinct while
                    // there are fewer than 1000 entries.
                    img.setId(i + 1);
                    layout.addView(img);
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    img.setLayoutParams(imgParams);
                    // The row and the marker use the same icon number, so row n matches marker n
                    // on the map.
                    img.setImageResource(this.fragment.getMarkerIcon(i + 1));

                    // 添加标记
                    LatLng llA = new LatLng(item.getDouble("lat"), item.getDouble("lon"));
                    MarkerOptions ooA = new MarkerOptions()
                            .position(llA)
                            .icon(BitmapDescriptorFactory.fromResource(this.fragment.getMarkerIcon(i + 1)));
                    Marker baiduMarker = (Marker) this.fragment.baiduMap.addOverlay(ooA);
                    Bundle mapBundle = new Bundle();
                    // The whole entry is kept on the marker as a JSON string under "info", so the
                    // marker alone carries its data.
                    mapBundle.putString("info", item.toString());
                    baiduMarker.setExtraInfo(mapBundle);

                    TextView tv = new TextView(this.fragment.getActivity());
                    layout.addView(tv);
                    RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tvParams.addRule(RelativeLayout.RIGHT_OF, i + 1);
                    tvParams.addRule(RelativeLayout.ALIGN_TOP, i + 1);
                    tv.setLayoutParams(tvParams);

                    // The distance text anchors BELOW this id, so it sits under the title.
                    tv.setId(i + 1000);
                    tv.setTextSize(16);
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setText(CrmUtils.urlDecode(item.getString("title")));

                    // Straight-line metres from the marker to the map's current fix; the int cast
                    // drops the fraction.
                    int distance = (int) DistanceUtil.getDistance(baiduMarker.getPosition(), new LatLng(this.fragment.baiduMap.getLocationData().latitude, this.fragment.baiduMap.getLocationData().longitude));
                    TextView distanceTv = new TextView(this.fragment.getActivity());
                    layout.addView(distanceTv);
                    RelativeLayout.LayoutParams distanceTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    distanceTvParams.addRule(RelativeLayout.RIGHT_OF, i + 1);
                    distanceTvParams.addRule(RelativeLayout.BELOW, i + 1000);
                    distanceTv.setLayoutParams(distanceTvParams);
                    distanceTv.setTextSize(12);
                    distanceTv.setTextColor(Color.parseColor("#8F8F8F"));
                    // Distances of 10000 m or more are shown in kilometres with one decimal: 12345
                    // → round(123.45) = 123 → 12.3 → "12.3千米". Smaller values print as metres,
                    // such as "850米". A negative distance leaves out the distance line, leaving
                    // only the decoded address with its HTML removed.
                    distanceTv.setText(((distance < 0) ? "" : "直线距离:" + (distance >= 10000 ? String.valueOf(Math.round(distance / 100.0) / 10.0) + "千" : String.valueOf(distance)) + "米\n") + CrmUtils.stripHtml(CrmUtils.urlDecode(item.getString("address"))));

                    TextView line = new TextView(this.fragment.getActivity());
                    layout.addView(line);
                    // A 1 dp grey divider pinned to the bottom of the row.
                    RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PhoneReceiver.dpToPx(this.fragment.getActivity(), 1.0F));
                    lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    line.setLayoutParams(lineParams);
                    line.setBackgroundColor(Color.parseColor("#ffc0c0c0"));

                    // Tapping the row collapses the panel and shows this marker's card.
                    layout.setOnClickListener(new NearbyMarkerClickListener(this, baiduMarker));

                    this.fragment.getActivity().runOnUiThread(new AddNearbyItemRunnable(this, layout));
                }
            }

            // The static dialog may be null, so it is only dismissed when set.
            if (BaiduMapFragment.progressDialog != null) {
                this.fragment.getActivity().runOnUiThread(new DismissNearbyDialogRunnable(this));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // 应答有误时也关闭加载框
            if (BaiduMapFragment.progressDialog != null) {
                this.fragment.getActivity().runOnUiThread(new DismissNearbyDialogRunnable(this));
            }
        }
    }
}
