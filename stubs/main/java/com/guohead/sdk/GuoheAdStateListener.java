package com.guohead.sdk;

/**
 * Stand-in for the GuoHe ad SDK's listener interface (the SDK is not served).
 */
public interface GuoheAdStateListener {
	void onFail();

	void onClick();

	void onReceiveAd();

	void onRefreshAd();
}
