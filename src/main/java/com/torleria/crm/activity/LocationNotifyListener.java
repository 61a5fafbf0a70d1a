/*
 * A location notify callback whose onNotify ignores both the location and the distance it
 * receives.
 */
package com.torleria.crm.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class LocationNotifyListener extends
		BDNotifyListener {
	@Override
	public void onNotify(BDLocation bdlocation, float f) {
	}
}
