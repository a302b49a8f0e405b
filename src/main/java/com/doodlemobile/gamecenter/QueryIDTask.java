/*
 * Starts a session off the UI thread: doInBackground passes its first Context to queryID, which
 * hands an OnStartSession to Client.connect and turns the outcome into SUCCESS,
 * NETWORK_UNREACHABLE or ERROR.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.OnStartSession;
import com.doodlemobile.gamecenter.net.Client;
import com.doodlemobile.gamecenter.utils.Debug;

public class QueryIDTask extends AsyncTask<Context, String, Integer>{
	/**
	 * Null until queryID first runs; after that it holds the last recorded timestamp, which the
	 * duration warnings measure against.
	 */
	Long mTime = null;
	
	
	public void onPreExecute(){
	}
	
	
	protected Integer doInBackground(Context... contexts) {
		return queryID(contexts[0]);
		
	}
	
	
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
	}
	
	
	protected void onPostExecute(Integer result) {
	}

	public Integer queryID(Context context) {
		int code = APICode.SUCCESS;
		OnStartSession onStartSession = new OnStartSession(context);
		if (mTime!=null){
			Debug.warn("on startSession network begin time: " + mTime + "  duration: " + (System.currentTimeMillis() - mTime));
		}
		mTime = System.currentTimeMillis();
		if (!Client.connect(context, onStartSession)) {
			// Any other connect failure collapses to the generic ERROR code.
			if (APICode.NETWORK_UNREACHABLE == Client.getErrorCode()) {
				code = APICode.NETWORK_UNREACHABLE;
			} else {
				code = APICode.ERROR;
			}
		}else{
			if (mTime!=null){
				Debug.warn("on startSession network done time: " + mTime + "  duration: " + (System.currentTimeMillis() - mTime));
			}
			// Reset after a successful connect, so the next call measures time from here.
			mTime = System.currentTimeMillis();
		}
		return code;
	}

}
