// Stand-in for the map/location SDK: the description of an overlay to add.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
