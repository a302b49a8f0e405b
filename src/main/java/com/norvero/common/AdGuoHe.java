/*
 * Places an ad banner into an Activity's view hierarchy in one of three ways. addByLayout puts it
 * into the adLayout LinearLayout of the current content. addByPos adds it as a full-width extra
 * content view whose padding pushes the ad into a screen region. addByRel adds it inside a
 * full-screen RelativeLayout overlay whose rules anchor a fixed-width strip. The other add*
 * methods only compute geometry from the application's display metrics and delegate to addByPos or
 * addByRel; every placement method casts the Context to Activity, and each call creates a new ad
 * view without tracking earlier ones, so repeated calls stack more ads.
 */
package com.norvero.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvero.blackjack.R;
import com.guohead.sdk.GuoheAdLayout;
import com.guohead.sdk.GuoheAdStateListener;

public class AdGuoHe 
{
	
	/**
	 * Looks up R.id.adLayout in the activity's current content and appends a 320-pixel-wide ad to
	 * it, so the content view must already be set and hold that id as a LinearLayout, or the cast
	 * fails or footer is null. The RelativeLayout params go to a LinearLayout parent, which
	 * converts them to its own params on addView, keeping only width and height.
	 */
	public static void addByLayout(Context act) {
		RelativeLayout.LayoutParams GuoheAdLayoutParams = new RelativeLayout.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT);    
		LinearLayout footer = (LinearLayout)((Activity)act).findViewById(R.id.adLayout);		
		GuoheAdLayout adView= new GuoheAdLayout((Activity)act);
		// The listener only logs each ad lifecycle event under the GuoheAd tag; nothing in the
		// layout reacts to failure or receipt.
		adView.setListener(new GuoheAdStateListener() {

            public void onFail() {
                Log.v("GuoheAd", "OnFail"); 
            }

            public void onClick() {
             Log.v("GuoheAd", "OnClick");    
            }

            public void onReceiveAd() {
             Log.v("GuoheAd", "OnReceiveAd");
            }

            @Override
            public void onRefreshAd() {
             Log.v("GuoheAd", "OnRefreshAd");
            }
            
        });
		// An ARGB value: partly transparent black behind the ad.
		adView.setbackgroundColor(0x70000000);
		adView.setTextColor(Color.WHITE);
		footer.addView(adView, GuoheAdLayoutParams); 
	}
	/**
	 * Pushes the full-width ad's content to 48 pixels above the screen bottom; on an
	 * 800-pixel-tall display top is 752.
	 */
	public static void addBottom(Context ctx)
	{
		int left=0;
		int right=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		addByPos(ctx,left,right,top,bottom);
	}
	
	/**
	 * No padding, so the ad starts at the top edge of its full-width content view.
	 */
	public static void add(Context ctx)
	{		
		addByPos(ctx,0,0,0,0);
	}
	
	/**
	 * Right padding of two thirds of the width confines the ad to the left third: on a
	 * 480-pixel-wide display right is 320, leaving 160 pixels.
	 */
	public static void addBottomLeft3(Context ctx)
	{
		int left=0;
		int bottom=0;	    
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int right = dm.widthPixels*2/3;		
		addByPos(ctx,left,right,top,bottom);
	}
	
	/**
	 * Equal quarter-width padding on both sides centres the ad in the middle half: 480 wide gives
	 * 120 on each side and 240 for the ad.
	 */
	public static void addBottomMid(Context ctx)
	{
		int bottom=0;		
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;				
		int right = dm.widthPixels/4;
		int left = dm.widthPixels/4;
		addByPos(ctx,left,right,top,bottom);
	}
	
	/**
	 * Right padding of half the width keeps the ad in the left half, 240 of 480 pixels.
	 */
	public static void addBottomLeft2(Context ctx)
	{
		int left=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int right = dm.widthPixels/2;
		addByPos(ctx,left,right,top,bottom);
	}
	

	/**
	 * Mirror of addBottomLeft3: left padding of two thirds leaves the right third, 160 of 480
	 * pixels.
	 */
	public static void addBottomRight3(Context ctx)
	{
		int right=0;
		int bottom=0;	    
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int left = dm.widthPixels*2/3;		
		addByPos(ctx,left,right,top,bottom);	
	}
	
	/**
	 * Left padding of half the width keeps the ad in the right half.
	 */
	public static void addBottomRight2(Context ctx)
	{
		int right=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int left = dm.widthPixels/2;
		addByPos(ctx,left,right,top,bottom);
	}
	
	/**
	 * Unlike the other bottom variants it raises the ad 58 rather than 48 pixels and keeps the
	 * right three quarters: 480 wide gives left 120, leaving 360.
	 */
	public static void addBottomRight13(Context ctx)
	{
		int right=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-58;
		int left = dm.widthPixels/4;
		addByPos(ctx,left,right,top,bottom);
	}
	
	/**
	 * Used by the addByRel* wrappers to size the strip; the value comes from the application's
	 * metrics rather than the activity window.
	 */
	public static int getWidth(Context ctx)
	{
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();  	    
		return  dm.widthPixels;
	}
	
	public static int getHeight(Context ctx)
	{
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();  	    
		return  dm.heightPixels;
	}
	/**
	 * Adds the ad as an extra content view layered over the existing layout rather than inserted
	 * into it, so the padding, not the layout params, decides where the ad's content is drawn.
	 * setPadding takes left, top, right, bottom, an order different from this method's parameter
	 * list.
	 */
	public static void addByPos(Context ctx,int left,int right,int top,int bottom)
	{
		Log.i("adym","start");
		GuoheAdLayout adView= new GuoheAdLayout((Activity)ctx);
		adView.setPadding(left, top, right, bottom);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Unlike addByLayout, this path sets no listener or text colour.
		adView.setbackgroundColor(0x70000000);
		((Activity)ctx).addContentView(adView, params);
	}

	/**
	 * Full-width strip pinned to the bottom of the overlay.
	 */
	public static void addByRelBottom(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelTop(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	/**
	 * Half-width strip at the bottom-left; 480 pixels wide gives 240.
	 */
	public static void addByRelBottomLeft(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelBottomRight(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	/**
	 * Two-thirds-width strip at the bottom-left, 320 of 480 pixels; the multiply comes before the
	 * divide so integer math does not truncate 2/3 to zero.
	 */
	public static void addByRelBottomLeft21(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelBottomRight12(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	/**
	 * Three-quarters width, 360 of 480 pixels, anchored bottom-left.
	 */
	public static void addByRelBottomLeft31(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelBottomRight13(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);	
		
	}
	
	/**
	 * Two-thirds-width strip centred horizontally at the bottom; 480 wide leaves 80 pixels on each
	 * side.
	 */
	public static void addByRelBottomMid141(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);	
		addByRel(ctx,lp1);	
	}
	
	/**
	 * Half-width centred strip, leaving a quarter of the width on each side.
	 */
	public static void addByRelBottomMid121(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	/**
	 * Builds a full-screen RelativeLayout overlay, places a LinearLayout in it with the caller's
	 * size and alignment rules, then fills that LinearLayout with the ad. The overlay is added
	 * with addContentView at FILL_PARENT, so it spans the whole existing layout; lp1 must be
	 * RelativeLayout params because only they carry the alignment rules.
	 */
	public static void addByRel(Context ctx,RelativeLayout.LayoutParams lp1)
	{
		RelativeLayout rl2= new RelativeLayout(ctx);
		LinearLayout adlayout = new LinearLayout(ctx);
		
		GuoheAdLayout adView= new GuoheAdLayout((Activity)ctx);
		rl2.addView(adlayout,lp1);
		LinearLayout.LayoutParams line_lp =new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The ad fills its wrapper, so the strip width from lp1 becomes the ad's width.
		adlayout.addView(adView,line_lp);	
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		((Activity)ctx).addContentView(rl2,params);
	}
	
	/**
	 * Top variants mirror the bottom ones using ALIGN_PARENT_TOP; this one is half width at the
	 * top-left.
	 */
	public static void addByRelTopLeft(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}

	public static void addByRelTopRight(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelTopLeft21(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelTopRight12(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelTopLeft31(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);
	}
	
	public static void addByRelTopRight13(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addByRel(ctx,lp1);	
		
	}
	
	/**
	 * Same two-thirds width as addByRelTopRight12 but centred horizontally at the top.
	 */
	public static void addByRelTopMid141(Context ctx)
	{
		RelativeLayout.LayoutParams lp1 = 
			new RelativeLayout.LayoutParams(getWidth(ctx)*2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);	
		addByRel(ctx,lp1);	
	}
	
	
}
