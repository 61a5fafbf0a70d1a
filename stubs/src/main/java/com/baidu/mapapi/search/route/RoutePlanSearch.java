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
        deliver(new DrivingRouteResult(new DrivingRouteLine(option.from.location, option.to.location)));
    }

    public void transitSearch(TransitRoutePlanOption option) {
        deliver(new TransitRouteResult(new TransitRouteLine(option.from.location, option.to.location)));
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        deliver(new WalkingRouteResult(new WalkingRouteLine(option.from.location, option.to.location)));
    }

    private void deliver(final Object result) {
        handler.post(new Runnable() {
            public void run() {
                if (result instanceof DrivingRouteResult) listener.onGetDrivingRouteResult((DrivingRouteResult) result);
                else if (result instanceof TransitRouteResult) listener.onGetTransitRouteResult((TransitRouteResult) result);
                else listener.onGetWalkingRouteResult((WalkingRouteResult) result);
            }
        });
    }
}
