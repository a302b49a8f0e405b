package net.youmi.android;

/**
 * Stand-in for the YouMi ad SDK's AdManager (the SDK is not served): init only counts its calls.
 */
public class AdManager {
	public static int initCount = 0;

	public static void init(String appId, String appSecret, int refreshSeconds, boolean testMode,
			double version) {
		initCount++;
	}
}
