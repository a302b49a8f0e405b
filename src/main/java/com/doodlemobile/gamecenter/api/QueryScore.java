/*
 * Builds and interprets the queryscore call for the current app and user. prepareRequest adds the
 * application id and stored user id to the usual device identity and version, and logs the app id.
 * On SUCCESS, processResponse keeps the server's score text in the public result field and
 * refreshes DataCenter timestamps and the optional feature file name. Callers read result after a
 * successful processResponse; a failed call leaves it unchanged.
 */
package com.doodlemobile.gamecenter.api;

import android.content.Context;
import android.util.Log;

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

public class QueryScore extends ConnectAPI {
	JSONArray array = null;
	Context mContext;
	/**
	 * Holds the score string from the last successful reply; the local boolean result in
	 * processResponse shadows it, hence this.result there.
	 */
	public String result = null;

	public QueryScore(Context context) {
		super();
		this.mContext = context;
		this.setAPIName("QueryScore");
	}

	@Override
	public HttpPost prepareRequest() {
		Log.w("QueryScore", "appid: "+DoodleMobile.getApplicationID(mContext));
		JSONObject jObj = new JSONObject();

		try {
			jObj.put("mac-address",
					DoodleMobileSettings.getInstance(mContext).getMacAddress());

			jObj.put("device", DoodleMobileSettings.getInstance(mContext)
					.getDeviceInfo());
			jObj.put("version", DoodleMobileSettings.getInstance(mContext)
					.getVersionInfo());
			jObj.put("app-id", DoodleMobile.getApplicationID(mContext));
			// If no user id is stored yet, the key is still put, with whatever getUserID returns.
			jObj.put("user-id", GameCenterPrefences.getUserID());
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("api", "queryscore"));
		params.add(new BasicNameValuePair("param", jObj.toString()));
		Debug.warn("QueryDoodleID param: " + jObj.toString());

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
					// score is cast to String, so a numeric JSON value throws here and skips the
					// timestamp updates while the call still counts as successful.
					this.result = (String) data.get("score");
					DataCenter.setFeatureGameTimeStamp((Long) data
							.get("feature-timestamp"));
					if (data.containsKey("feature-filename")) {
						setFeatureFileName((String) data
								.get("feature-filename"));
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

	public void setFeatureFileName(String name) {
		if (name != null) {
			GameCenterPrefences.setFeatureFileName(name);
		}
	}
}
