/*
 * Builds and interprets the session-start call that identifies the device to the server.
 * prepareRequest sends only device identity and version under api=onstartsession and needs no
 * stored user id. On a SUCCESS code, processResponse stores the returned user id, nickname and
 * optional feature file name in GameCenterPrefences and the timestamps in DataCenter, all inside
 * one try block. Both timeouts return 60000.
 */
package com.doodlemobile.gamecenter.api;

import android.content.Context;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.utils.Debug;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class OnStartSession extends ConnectAPI {
	JSONArray array = null;
	Context mContext;

	public OnStartSession(Context context) {
		super();
		this.mContext = context;
		this.setAPIName("OnStartSession");
	}

	@Override
	public HttpPost prepareRequest() {
		JSONObject jObj = new JSONObject();

		try {
			jObj.put("mac-address",
					DoodleMobileSettings.getInstance(mContext).getMacAddress());

			jObj.put("device", DoodleMobileSettings.getInstance(mContext)
					.getDeviceInfo());
			jObj.put("version", DoodleMobileSettings.getInstance(mContext)
					.getVersionInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("api", "onstartsession"));
		params.add(new BasicNameValuePair("param", jObj.toString()));
		Debug.warn("OnStartSession param: " + jObj.toString());

		try {
			this.httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return httppost;
	}

	@Override
	public boolean processResponse(Response response) {
		boolean result = true;

		try {
			int code = response.getCode();
			if (code == APICode.SUCCESS) {
				JSONObject data = response.getData();
				
				try {
					// Fields are applied in order, and a ClassCastException part way stops the
					// rest. A user-id of the wrong type leaves nickname and timestamps untouched,
					// yet the method still returns true.
					setUserID((String) data.get("user-id"));
					setNickName((String) data.get("user-nickname"));
					// user-headicon-timestamp and feature-filename are optional and checked with
					// containsKey. The feature and all timestamps are read unconditionally, so a
					// missing key passes null to DataCenter.
					if (data.containsKey("user-headicon-timestamp")) {
						DataCenter.setHeadIconTimeStamp((Long) data
								.get("user-headicon-timestamp"));
					}
					DataCenter.setFeatureGameTimeStamp((Long) data
							.get("feature-timestamp"));
					if (data.containsKey("feature-filename")) {
						setFeatureFileName((String) data.get("feature-filename"));
					}
					DataCenter.setAllGameTimeStamp((Long) data
							.get("all-timestamp"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = false;

				errorCode = APICode.ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * A non-null id is saved and also clears the first-open flag; a null id leaves both untouched.
	 */
	public void setUserID(String userid) {
		if (userid != null) {
			GameCenterPrefences.setUserID(userid);
			GameCenterPrefences.setIsFirstOpen(false);
		}
	}

	public void setNickName(String username) {
		if (username != null) {
			GameCenterPrefences.setNickname(username);
		}
	}
	
	public void setFeatureFileName(String name) {
		if (name != null) {
			GameCenterPrefences.setFeatureFileName(name);
		}
	}

	/**
	 * Both timeouts return 60 * 1000 in place of the values ConnectAPI supplies.
	 */
	@Override
	public int getTimeOutConnection() {
		return 60 * 1000;
	}

	@Override
	public int getTimeoutSocket() {
		return 60 * 1000;
	}
}
