// Stand-in for the map/location SDK: the map model. Keeps overlays, map status, my-location data, the shown info window and the marker and my-location listeners; draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    /** What the map holds, public so that a test can read it and click as a user would. */
    public final List<Overlay> overlays = new ArrayList<Overlay>();
    public OnMarkerClickListener markerClickListener;
    public OnMyLocationClickListener myLocationClickListener;
    public InfoWindow shownInfoWindow;

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfig;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Called off the main thread, the overlay joins the map on the main thread, after the calls queued there before it. */
    public Overlay addOverlay(OverlayOptions options) {
        final Overlay overlay = options.build();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            overlays.add(overlay);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    overlays.add(overlay);
                }
            });
        }
        return overlay;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        if (window == null) {
            return;
        }
        shownInfoWindow = window;
        View v = window.descriptor.view;
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (window.listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clicked) {
                    window.listener.onInfoWindowClick();
                }
            });
        }
        view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideInfoWindow() {
        if (shownInfoWindow != null) {
            view.removeView(shownInfoWindow.descriptor.view);
            shownInfoWindow = null;
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        // In following mode the map keeps the own position in its centre.
        if (data != null && locationConfig != null) {
            status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom);
        }
    }

    /** Nothing is drawn, so this changes nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        locationConfig = config;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status);
    }

    /** No animation without a renderer: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
