// Stand-in for the map/location SDK: told when a fix lies within a distance of a set point (LocationClient.registerNotify).
package com.baidu.location;

public abstract class BDNotifyListener {
    double latitude, longitude;
    float radius;

    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public void onNotify(BDLocation location, float distance) {
    }
}
