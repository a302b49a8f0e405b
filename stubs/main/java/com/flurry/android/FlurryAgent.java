package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK (not served): sessions are opened and closed, nothing is
 * sent anywhere.
 */
public class FlurryAgent {
	/**
	 * Empty, unlike the Flurry SDK: no session is started.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
