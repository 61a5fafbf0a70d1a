/*
 * Loads employee positions from the server and shows each one both as a map marker and as a row in
 * the fragment's result list. It posts the list clearing, each finished row and the final dialog
 * dismissal to the UI thread through runOnUiThread. For every entry with a cached contact it
 * builds a 60 dp row holding an avatar, a title, a time, distance and address line and a divider.
 * It also adds a marker that carries the entry's JSON and wires click handlers on both the avatar
 * and the row. It shares baiduMap, resultList and the static progressDialog with BaiduMapFragment.
 */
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
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.utils.UserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmployeeLoadTask implements Runnable {
    final BaiduMapFragment mapFragment;

    EmployeeLoadTask(BaiduMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

        public void run() {
            try {
                CrmUtils crmutils = new CrmUtils();
                // The reply must parse as a JSON object. Without a "lists" key no clearing or rows
                // happen, but the dialog is still dismissed below.
                JSONObject jsonResult = new JSONObject(crmutils.postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=baidumap&fm=employee", null));
                if (jsonResult.has("lists")) {
                    JSONArray listArray = jsonResult.getJSONArray("lists");
                    // Queued before any AddLayoutToListRunnable from this loop, so the old rows
                    // are removed before the new ones arrive.
                    mapFragment.getActivity().runOnUiThread(new ClearMapRunnable(this));
                    for (int idx = 0; idx < listArray.length(); idx++) {
                        RelativeLayout.LayoutParams layoutParams;
                        JSONObject json = listArray.getJSONObject(idx);
                        RelativeLayout relativelayout = new RelativeLayout(mapFragment.getActivity());
                        // Each row is 60 dp high.
                        relativelayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PhoneReceiver.dpToPx(mapFragment.getActivity(), 60f)));

                        ImageView imageview = new ImageView(mapFragment.getActivity());
                        // An id of idx + 1 keeps the view id non-zero (the first row gets 1). The
                        // title and detail texts use it in RIGHT_OF and ALIGN_TOP to position
                        // themselves against this avatar.
                        imageview.setId(idx + 1);
                        relativelayout.addView(imageview);
                        layoutParams = new RelativeLayout.LayoutParams(PhoneReceiver.dpToPx(mapFragment.getActivity(), 50f), PhoneReceiver.dpToPx(mapFragment.getActivity(), 50f));
                        // The 50 dp avatar sits at the left, vertically centred.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        imageview.setLayoutParams(layoutParams);

                        // A row is built for every entry, but only entries whose kh_id has a
                        // cached contact get a marker and content. The row is added to the list
                        // only in that case, so other entries show nowhere.
                        UserInfo contactUser = UserUtils.getCachedContact(json.getString("kh_id"));
                        if (contactUser != null) {
                            // The avatar is decoded at the 50 dp size in pixels set just above, so
                            // the bitmap matches the view.
                            imageview.setImageBitmap(mapFragment.loadScaledBitmap(contactUser.getAvatarPath(), layoutParams.width, layoutParams.height));
                            imageview.setOnClickListener(new AccountDetailClickListener(mapFragment, contactUser));
                            LatLng latLng = new LatLng(json.getDouble("lat"),
                                    json.getDouble("lon"));
                            // The marker icon is the same avatar scaled to 35 dp, smaller than the
                            // 50 dp list avatar.
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(mapFragment.loadScaledBitmap(contactUser.getAvatarPath(), PhoneReceiver.dpToPx(mapFragment.getActivity(), 35f), PhoneReceiver.dpToPx(mapFragment.getActivity(), 35f))));
                            Marker marker = (Marker) mapFragment.baiduMap.addOverlay(markerOptions);
                            Bundle bundle = new Bundle();
                            // The whole entry JSON travels with the marker under the key "info",
                            // so later code holding only the marker can read its data.
                            bundle.putString("info", json.toString());
                            marker.setExtraInfo(bundle);
                            TextView textview = new TextView(mapFragment.getActivity());
                            relativelayout.addView(textview);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Both anchored to this row's avatar.
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, idx + 1);
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, idx + 1);
                            textview.setLayoutParams(layoutParams);
                            textview.setTextSize(16f);
                            textview.setTextColor(Color.parseColor("#333333"));
                            textview.setSingleLine(true);

                            // The title arrives URL-encoded and is decoded before display.
                            textview.setText(CrmUtils.urlDecode(json.getString("title")));
                            TextView detailText = new TextView(mapFragment.getActivity());
                            relativelayout.addView(detailText);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, idx + 1);
                            // The 24 dp top margin places the detail text below the 16 sp
                            // single-line title, which is aligned to the avatar's top.
                            layoutParams.setMargins(0, PhoneReceiver.dpToPx(mapFragment.getActivity(), 24f), 0, 0);
                            detailText.setLayoutParams(layoutParams);
                            detailText.setTextSize(12f);
                            detailText.setTextColor(Color.parseColor("#8F8F8F"));
                            // Straight-line distance between the marker and the map's current
                            // location data, cut to whole metres. For 850 the text reads 850 with
                            // the metre suffix. For 12345 the value becomes Math.round(123.45) =
                            // 123, then 123 / 10.0 = 12.3, shown with the kilo prefix. A negative
                            // value drops the distance part, leaving only the time before the line
                            // break and the cleaned address.
                            int distance = (int) DistanceUtil.getDistance(marker.getPosition(), new LatLng(mapFragment.baiduMap.getLocationData().latitude, mapFragment.baiduMap.getLocationData().longitude));
                            // distances of 10 km and more are shown in kilometres with one decimal
                            detailText.setText(json.getString("time")
                                    + "   "
                                    + ((distance < 0) ? ""
                                        : "\u8ddd\u79bb:"
                                          + ((distance >= 10000) ? new StringBuilder(
                                                String.valueOf(Math.round(distance / 100.0) / 10.0)).append("\u5343")
                                                        .toString()
                                                        : String.valueOf(distance)) + "\u7c73")
                                    + "\n"
                                    + CrmUtils.stripHtml(CrmUtils.urlDecode(json.getString("address"))));


                            // The divider is a 1 dp TextView with a grey background used as a
                            // rule.
                            TextView tv_divider = new TextView(mapFragment.getActivity());
                            relativelayout.addView(tv_divider);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PhoneReceiver.dpToPx(mapFragment.getActivity(), 1f));
                            // A 1 dp divider along the row's bottom edge.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            tv_divider.setLayoutParams(layoutParams);
                            tv_divider.setBackgroundColor(Color.parseColor("#ffc0c0c0"));

                            // Hands this row's marker to ResultRowClickListener.
                            relativelayout.setOnClickListener(new ResultRowClickListener(mapFragment, marker));
                            // Each row is handed to the UI thread only after it is fully built.
                            mapFragment.getActivity().runOnUiThread(new AddLayoutToListRunnable(mapFragment, relativelayout));
                        }
                    }

                }

                // The dialog is static on BaiduMapFragment, so the check covers screens where it
                // was never created.
                if (BaiduMapFragment.progressDialog != null) {
                    mapFragment.getActivity().runOnUiThread(new DismissDialogRunnable(this));
                }
            } catch (JSONException jsonexception) {
                // Thrown by bad JSON or by any getString or getDouble on a missing key. It stops
                // the loop at that entry, but rows already queued stay in the list.
                jsonexception.printStackTrace();
                // 应答有误时也关闭加载框
                if (BaiduMapFragment.progressDialog != null) {
                    mapFragment.getActivity().runOnUiThread(new DismissDialogRunnable(this));
                }
            }
        }
}
