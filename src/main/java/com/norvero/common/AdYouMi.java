/*
 * Shows banner ads with the same padding-based placement as addByPos in AdGuoHe: each add or
 * addBottom* wrapper turns display size into padding and calls addByPos. addByPos runs init before
 * creating each view. init configures the SDK at most once while the class stays loaded, tracked
 * by the static inited flag, and only after a fixed time threshold, passing the number from
 * getAppVersionName. The Context must be an Activity because addByPos casts it.
 */
package com.norvero.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class AdYouMi {
	/**
	 * Set once AdManager.init returns, so later init calls skip it; it stays false while init
	 * returns early, so those calls try again.
	 */
	static boolean inited = false;
	/**
	 * Turns the package's versionName into a number: every lowercase v is removed, so v1.2 gives
	 * 1.2. An empty or null name, a name that does not parse such as 1.2.3, or a failed package
	 * lookup all yield 1.0.
	 */
	public static double getAppVersionName( Context context ) {   
		String  versionName =  "" ;   
		try   {   
			// ---get the package info---    
			PackageManager pm  = context.getPackageManager();   
			PackageInfo pi =  pm.getPackageInfo(context.getPackageName(), 0 );  
			versionName  = pi.versionName;  
			if (versionName==null || versionName.length()<=0)  {   
				return 1.0;
			}   
		}   catch  (Exception e) {   
			Log.e( "VersionInfo" , "Exception" , e);   
		}   
		double ret =1.0;
		try{
			ret = Double.parseDouble(versionName.replace("v", ""));   
		}catch(Exception e){}
		return ret; 
	}

	public static void addBottom(Context ctx)
	{
		int left=0;
		int right=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		addByPos(ctx,left,right,top,bottom);
	}
	
	public static void add(Context ctx)
	{		
		addByPos(ctx,0,0,0,0);
	}
	
	public static void addBottomLeft3(Context ctx)
	{
		int left=0;
		int bottom=0;	    
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int right = dm.widthPixels*2/3;		
		addByPos(ctx,left,right,top,bottom);
	}
	
	public static void addBottomMid(Context ctx)
	{
		int bottom=0;		
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;				
		int right = dm.widthPixels/4;
		int left = dm.widthPixels/4;
		addByPos(ctx,left,right,top,bottom);
	}
	
	public static void addBottomLeft2(Context ctx)
	{
		int left=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int right = dm.widthPixels/2;
		addByPos(ctx,left,right,top,bottom);
	}
	

	public static void addBottomRight3(Context ctx)
	{
		int right=0;
		int bottom=0;	    
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int left = dm.widthPixels*2/3;		
		addByPos(ctx,left,right,top,bottom);	
	}
	
	public static void addBottomRight2(Context ctx)
	{
		int right=0;
		int bottom=0;
		DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
		int top = dm.heightPixels-48;
		int left = dm.widthPixels/2;
		addByPos(ctx,left,right,top,bottom);
	}
	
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
	 * Calls init first so the SDK is configured before the first view; the view is still created
	 * and added even when init returned early.
	 */
	public static void addByPos(Context ctx,int left,int right,int top,int bottom)
	{
		Log.i("adym","start");
		init(ctx);
		AdView adView= new AdView((Activity)ctx,Color.GRAY,Color.WHITE,100);

		adView.setPadding(left, top, right, bottom);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		((Activity)ctx).addContentView(adView, params);
	}

	public static void init(Context ctx)
	{	
		// the ad SDK is only initialised once the cutoff date has passed
		Calendar c=Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date du;
		// If parsing throws, the error is logged and control falls through to the one-time
		// initialisation.
		try {
			du = formatter.parse("201104080100"); 
			if(c.getTimeInMillis() < du.getTime())
				return;
		} catch (ParseException e) {
			Log.e("AdYouMin", "program error");
			e.printStackTrace();
		}

		if (!inited) {
			AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false, getAppVersionName(ctx));
			inited = true;
		}
	}
}
