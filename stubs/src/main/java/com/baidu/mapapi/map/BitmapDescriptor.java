// Stand-in for the map/location SDK: an image for a marker or info window. Nothing is drawn, so only an info window's view is kept.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
