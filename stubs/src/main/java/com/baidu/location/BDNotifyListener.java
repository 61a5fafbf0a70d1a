// Stand-in for the map/location SDK: the base of a position-notification listener (the program subclasses it, nothing registers one).
package com.baidu.location;

public abstract class BDNotifyListener {
    public abstract void onNotify(BDLocation location, float distance);
}
