package com.quadavan.utils;

import android.content.Context;

/**
 * Reads the device facts once after authentication so DeviceInfo's values are logged; nothing
 * else consumes them.
 */
public class DeviceInfoCollector {

	public DeviceInfoCollector(Context context) {
		// The context is not used; the values come from DeviceInfo's static getters.
		BKUtilLogger.showDebugLog("bk_test", "device: " + DeviceInfo.getDeviceManufacturer() + " "
				+ DeviceInfo.getDeviceModel() + ", sdk " + DeviceInfo.getSdkVersion());
	}
}
