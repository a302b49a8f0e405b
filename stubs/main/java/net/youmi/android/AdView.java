package net.youmi.android;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the YouMi ad SDK's banner view (the SDK is not served): a plain strip that says
 * "Ad" in the given colours. It fetches and shows no ads.
 */
public class AdView extends TextView {
	public AdView(Activity activity, int backgroundColor, int textColor, int alpha) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(backgroundColor);
		setTextColor(textColor);
		getBackground().setAlpha(alpha);
		setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}
}
