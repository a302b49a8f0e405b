package com.doodlemobile.gamecenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;

/**
 * The SDK's view of the app and the device. The first getInstance readies GameCenterPrefences
 * and DataCenter with the application's Context.
 */
public class DoodleMobileSettings {
	private static DoodleMobileSettings sInstance = null;

	/**
	 * The package whose R holds the SDK's resources.
	 */
	public String mPackageName;
	private Context mContext;

	private DoodleMobileSettings(Context context) {
		mContext = context;
		mPackageName = context.getPackageName();
		GameCenterPrefences.init(context);
		new DataCenter(context);
	}

	/**
	 * Always keeps the application Context, never an Activity. A different application Context
	 * builds a new instance, which inits GameCenterPrefences and DataCenter again.
	 */
	public static synchronized DoodleMobileSettings getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != application) {
			sInstance = new DoodleMobileSettings(application);
		}
		return sInstance;
	}

	/**
	 * The device's Wi-Fi MAC address, by which the server knows the user.
	 */
	public String getMacAddress() {
		WifiInfo info = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		// Null when Wi-Fi gives no connection info.
		return info == null ? null : info.getMacAddress();
	}

	public String getDeviceInfo() {
		// Manufacturer, model, then "Android" and the release, all joined by spaces.
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public String getVersionInfo() {
		// Version name, then the code in brackets, e.g. "1.2 (12)".
		return Version.getVersionName() + " (" + Version.getVersionCode() + ")";
	}
}
