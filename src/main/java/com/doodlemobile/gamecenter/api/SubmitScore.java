/*
 * Builds and interprets the submitscore call that reports one score for the current app and user.
 * prepareRequest sends device identity, version, app id, user id and the score, and records the
 * score locally through setMeThisScore. On SUCCESS, processResponse fills in the user id only when
 * none is stored, plus nickname, head-icon timestamp, feature file name and DataCenter timestamps.
 * It keeps the server's score text in result. ScoreSubmit drives it through Client.connect on a
 * background thread.
 */
package com.doodlemobile.gamecenter.api;

import android.content.Context;

import com.doodlemobile.gamecenter.DoodleMobile;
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

public class SubmitScore extends ConnectAPI {	
	Context mContext;
	JSONArray array = null;
	public String result = null;
	/**
	 * Boxed from the long constructor argument; ScoreSubmit passes an int, so 1500 becomes 1500L
	 * and is sent as submit-score.
	 */
	public Long score = null;
	
	public SubmitScore(Context mContext,
			long score) {
		super();
		this.mContext = mContext;
		this.score = score;
		this.setAPIName("SubmitScore");
	}

	@Override
	public HttpPost prepareRequest() {
		JSONObject jObj = new JSONObject();
		try{
			jObj.put("mac-address", DoodleMobileSettings.getInstance(mContext).getMacAddress());
			
			jObj.put("device", DoodleMobileSettings.getInstance(mContext).getDeviceInfo());
			jObj.put("version", DoodleMobileSettings.getInstance(mContext).getVersionInfo());
			
			jObj.put("app-id", DoodleMobile.getApplicationID(mContext));
			jObj.put("user-id", GameCenterPrefences.getUserID());
			
			jObj.put("submit-score", score);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("api", "submitscore"));
		params.add(new BasicNameValuePair("param", jObj.toString()));
		Debug.warn("Submit Score param: "+jObj.toString());
		
		try {
			this.httppost.setEntity(new UrlEncodedFormEntity(params,
					"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The score is stored locally while the request is being prepared, before any reply, so it
		// is kept even when the submission later fails.
		GameCenterPrefences.setMeThisScore(score);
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
					// only take the server's user id when none is stored yet
					if (GameCenterPrefences.getUserID() == null) {
						if (data.containsKey("user-id")) {
							setUserID((String) data.get("user-id"));
						}
					}
					// Optional fields are guarded with containsKey; score and both game timestamps
					// are read directly, giving null when absent.
					if (data.containsKey("user-nickname")) {
						setNickName((String) data.get("user-nickname"));
					}
					if (data.containsKey("user-headicon-timestamp")) {
						DataCenter.setHeadIconTimeStamp((Long) data
								.get("user-headicon-timestamp"));
					}
					// result keeps the server's score text; a non-String value throws and skips
					// the feature file name and all-game timestamp.
					this.result = (String) data.get("score");
					DataCenter.setFeatureGameTimeStamp((Long) data.get("feature-timestamp"));
					if (data.containsKey("feature-filename")) {
						setFeatureFileName((String) data
								.get("feature-filename"));
					}
					DataCenter.setAllGameTimeStamp((Long) data.get("all-timestamp"));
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
	 * Unlike OnStartSession's version, saving the id here leaves the first-open flag alone.
	 */
	public void setUserID(String userid) {
		if (userid != null) {
			GameCenterPrefences.setUserID(userid);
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
}
