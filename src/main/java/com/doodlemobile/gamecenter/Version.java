/*
 * Holds the library's fixed version name and code, read through two static getters.
 */
package com.doodlemobile.gamecenter;

public class Version {
	private static final String VersionName = "0.3.0";
	private static final int VersionCode = 7;

	public static String getVersionName() {
		return VersionName;
	}

	public static int getVersionCode() {
		return VersionCode;
	}
}
