// Stand-in for the map/location SDK: route search. No routing server: the route is one straight step from start to end,
// delivered later on the main thread as the real asynchronous search would.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult(new DrivingRouteLine(option.from.location, option.to.location));
        handler.post(new Runnable() {
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(new TransitRouteLine(option.from.location, option.to.location));
        handler.post(new Runnable() {
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(new WalkingRouteLine(option.from.location, option.to.location));
        handler.post(new Runnable() {
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }
}
