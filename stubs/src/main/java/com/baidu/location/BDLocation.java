// Stand-in for the map/location SDK: one location fix, made from an Android Location and, when asked for, a Geocoder address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius, speed;
    private final int locType, satelliteNumber;
    private final String time, addrStr, province, city;

    BDLocation(Location l, Address a) {
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        radius = l.getAccuracy();
        speed = l.getSpeed() * 3.6f;
        // Only these two codes occur here; the real SDK also reports failed fixes with other
        // codes.
        locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? 61 : 161; // satellite fix, network fix
        satelliteNumber = l.getExtras() == null ? 0 : l.getExtras().getInt("satellites");
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l.getTime()));
        addrStr = a == null || a.getMaxAddressLineIndex() < 0 ? null : a.getAddressLine(0);
        province = a == null ? null : a.getAdminArea();
        city = a == null ? null : a.getLocality();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** km/h. */
    public float getSpeed() {
        return speed;
    }

    public int getLocType() {
        return locType;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
