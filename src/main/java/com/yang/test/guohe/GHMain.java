/*
 * Shows the main layout and hands ad placement to AdGuoHe.addByLayout. The add and add2 methods
 * are two other ways to place a GuoheAdLayout: add lays a full-width ad over the activity's
 * content, and add2 puts a 320-pixel-wide ad into the adLayout container with a listener that logs
 * ad events.
 */
package com.yang.test.guohe;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvero.common.AdGuoHe;
import com.guohead.sdk.GuoheAdLayout;
import com.guohead.sdk.GuoheAdStateListener;

public class GHMain extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that views looked up afterwards, such as R.id.adLayout in
        // add2, already exist.
        setContentView(R.layout.main);
        AdGuoHe.addByLayout(this);
    }
    
    public void add() {
        GuoheAdLayout adView = new GuoheAdLayout(this);
        adView.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // addContentView adds the ad on top of the current content instead of replacing it.
        addContentView(adView, params);
    }
    
    public void add2() {
    	
    	// LayoutParams sizes are in pixels, so the ad's on-screen width varies with screen
    	// density.
    	int width = 320;
        // The height follows the ad's content.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams GuoheAdLayoutParams = new RelativeLayout.LayoutParams(width, height);

        // The layout must hold an adLayout view that is a LinearLayout, or the cast or the addView
        // below fails.
        LinearLayout footer = (LinearLayout) findViewById(R.id.adLayout);

        // Create an ad.
        GuoheAdLayout adLayout = new GuoheAdLayout(this);
        
        // Add the ad listener
        adLayout.setListener(new GuoheAdStateListener() {
            @Override
            public void onFail() {
                Log.v("GuoheAd", "OnFail");
            }
            @Override
            public void onClick() {
                Log.v("GuoheAd", "OnClick");
            }
            @Override
            public void onReceiveAd() {
                Log.v("GuoheAd", "OnReceiveAd");
            }
            @Override
            public void onRefreshAd() {
                Log.v("GuoheAd", "OnRefreshAd");
            }
        });
        adLayout.setbackgroundColor(0x70000000);
        // Add it to the view hierarchy.
        footer.addView(adLayout, GuoheAdLayoutParams);
    }
}
