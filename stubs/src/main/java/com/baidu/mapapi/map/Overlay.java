// Stand-in for the map/location SDK: something placed on the map (kept in BaiduMap.overlays, not drawn, so no z order).
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private Bundle extraInfo;

    public void setZIndex(int zIndex) {
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
