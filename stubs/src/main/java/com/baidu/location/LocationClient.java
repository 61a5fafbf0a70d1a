// Stand-in for the map/location SDK: the location client. Fixes come from Android's LocationManager (GPS and network
// providers, as the options allow), the address from Android's Geocoder; listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Where addresses come from; public so that a test can give its ShadowGeocoder an address. */
    public final Geocoder geocoder;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Location last;

    private final LocationListener fixListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        geocoder = new Geocoder(context);
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<String>();
        if (option.openGps) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            try {
                manager.requestLocationUpdates(provider, 1000, 0, fixListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /** Hands on the newest known fix, later on the main thread; nothing when there is none yet. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        Location best = last;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        final Location fix = best;
        if (fix != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (started) {
                        deliver(fix);
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(fixListener);
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(Location fix) {
        last = fix;
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BDLocation location = new BDLocation(fix, address);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
