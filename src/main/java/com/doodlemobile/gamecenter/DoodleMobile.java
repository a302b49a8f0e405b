package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * The app's session with the game center: each start asks the server who this device's user is.
 */
public class DoodleMobile {
	private static String mApplicationID = null;

	/**
	 * Each call replaces the stored application id and starts a new query for the user's id.
	 */
	public static void onStartSession(Context context, String applicationID) {
		mApplicationID = applicationID;
		new QueryIDTask().execute(context);
	}

	public static void onEndSession(Context context) {
	}

	public static String getApplicationID(Context context) {
		return mApplicationID;
	}
}
