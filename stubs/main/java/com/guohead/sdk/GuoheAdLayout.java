package com.guohead.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the GuoHe ad SDK's banner view (the SDK is not served): a plain 50dp strip that
 * says "Ad", with the members the app's helpers call. It fetches and shows no ads.
 */
public class GuoheAdLayout extends TextView {
	private GuoheAdStateListener mListener;

	public GuoheAdLayout(Activity activity) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}

	public void setListener(GuoheAdStateListener listener) {
		mListener = listener;
	}

	public void setbackgroundColor(int color) {
		setBackgroundColor(color);
	}
}
