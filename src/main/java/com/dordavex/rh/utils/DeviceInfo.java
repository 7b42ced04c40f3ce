/*
 * Collects the device identifiers once and caches them in a static instance, so the first Context
 * passed to getDeviceInfo decides the values for the whole process. The uuid is derived from the
 * Android ID, while IMEI and Wi-Fi MAC fall back to empty strings when reading them fails.
 */
package com.dordavex.rh.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device values sent to the gateway. Values the app may not read (no permission) are empty.
 */
public class DeviceInfo {
	private static DeviceInfo deviceInfo;

	private String uuid;
	private String imei = "";
	private String wifi_mac = "";

	private DeviceInfo(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// nameUUIDFromBytes gives the same UUID for the same Android ID on every run; with no
		// Android ID a random UUID is made, which changes with each new process.
		uuid = (androidId == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes())).toString();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getDeviceId() != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm.getConnectionInfo().getMacAddress() != null) {
				wifi_mac = wm.getConnectionInfo().getMacAddress();
			}
		} catch (Exception e) {
		}
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		return deviceInfo;
	}

	public String getUuid() {
		return uuid;
	}

	public String getImei() {
		return imei;
	}

	public String getWifi_mac() {
		return wifi_mac;
	}

	/** Android version of the device. */
	public String getSystemId() {
		return Build.VERSION.RELEASE;
	}

	public String getSerialId() {
		// Build.getSerial throws without the required permission, and Build.UNKNOWN is returned in
		// that case.
		try {
			return Build.getSerial();
		} catch (Exception e) {
			return Build.UNKNOWN;
		}
	}

	public String getSystemInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
