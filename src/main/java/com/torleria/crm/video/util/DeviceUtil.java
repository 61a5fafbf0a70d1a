package com.torleria.crm.video.util;

import android.os.Build;

public class DeviceUtil {
	public static boolean hasHoneycomb() {
		// API level 11 and up.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBean() {
		// API level 16 and up.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
