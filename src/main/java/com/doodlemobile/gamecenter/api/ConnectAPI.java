package com.doodlemobile.gamecenter.api;

import org.apache.http.client.methods.HttpPost;

/**
 * One call to the game-center server: a form POST to mServerUrl that the subclass fills in
 * prepareRequest and whose reply it reads in processResponse.
 */
public abstract class ConnectAPI {
	/**
	 * The server's address, a setting like DataCenter.mAllGameListUrl.
	 */
	public static String mServerUrl = "https://api.example/gamecenter";

	/**
	 * Built when the instance is made, from mServerUrl as it stands then; later changes reach only
	 * new calls.
	 */
	protected HttpPost httppost = new HttpPost(mServerUrl);
	protected int errorCode = APICode.SUCCESS;
	private String mAPIName;

	public void setAPIName(String name) {
		mAPIName = name;
	}

	public String getAPIName() {
		return mAPIName;
	}

	public abstract HttpPost prepareRequest();

	public abstract boolean processResponse(Response response);

	/**
	 * Both time-outs are in milliseconds: 30 * 1000 is 30 seconds. Subclasses may override them
	 * per call.
	 */
	public int getTimeOutConnection() {
		return 30 * 1000;
	}

	public int getTimeoutSocket() {
		return 30 * 1000;
	}
}
