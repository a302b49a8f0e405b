/*
 * Writes warnings to the Android log under one fixed tag.
 */
package com.doodlemobile.gamecenter.utils;

import android.util.Log;

public class Debug {
	public static void warn(String message) {
		Log.w("DoodleMobile", message);
	}
}
