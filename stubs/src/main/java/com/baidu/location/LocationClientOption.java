// Stand-in for the map/location SDK: location options. The only mode is high accuracy (GPS when opened, and network);
// positions are passed on as the device reports them, so the coordinate type, product name, time-out and direction
// settings change nothing.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps, needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setTimeOut(int millis) {
    }

    public void setCoorType(String coorType) {
    }

    public void setProdName(String prodName) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
