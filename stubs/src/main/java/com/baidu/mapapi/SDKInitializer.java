// Stand-in for the map/location SDK: initialisation. There is no renderer and no key check, so nothing is set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
