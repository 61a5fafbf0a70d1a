// Stand-in for the map/location SDK: describes a line, e.g. a route (an overlay that is not drawn).
package com.baidu.mapapi.map;

public class PolylineOptions extends OverlayOptions {
    Overlay build() {
        return new Overlay();
    }
}
