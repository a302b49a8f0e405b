/*
 * Builds and interprets the server call that renames the stored user. prepareRequest sends device
 * identity, version, user id and the requested name as a JSON param with api=changeusername. On a
 * SUCCESS code, processResponse stores the nickname the server returns and refreshes the feature
 * and all-game timestamps in DataCenter.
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

public class ChangeUserName extends ConnectAPI {	
	Context mContext;
	JSONArray array = null;
	private String newusername;
	
	public ChangeUserName(Context mContext,
			String newusername) {
		super();
		this.mContext = mContext;
		this.newusername = newusername;
		this.setAPIName("ChangeUserName");
	}

	@Override
	public HttpPost prepareRequest() {
		JSONObject jObj = new JSONObject();
		
		try{
			jObj.put("mac-address", DoodleMobileSettings.getInstance(mContext).getMacAddress());
			
			jObj.put("device", DoodleMobileSettings.getInstance(mContext).getDeviceInfo());
			jObj.put("version", DoodleMobileSettings.getInstance(mContext).getVersionInfo());
			jObj.put("user-id", GameCenterPrefences.getUserID());
			// newusername is sent as given; the stored nickname changes only later, from the
			// server's user-nickname reply.
			jObj.put("user-name", newusername);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("api", "changeusername"));
		params.add(new BasicNameValuePair("param", jObj.toString()));
		Debug.warn("ChangeUserName param: "+jObj.toString());
		
		try {
			this.httppost.setEntity(new UrlEncodedFormEntity(params,
					"utf-8"));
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
					// The nickname saved is the one echoed by the server, not newusername. A
					// missing user-nickname keeps the old one, and a failing cast here skips both
					// timestamp updates while still returning true.
					setNickName((String) data.get("user-nickname"));
					DataCenter.setFeatureGameTimeStamp((Long) data
							.get("feature-timestamp"));
					DataCenter.setAllGameTimeStamp((Long) data
							.get("all-timestamp"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Non-SUCCESS codes return false and set errorCode to ERROR; a throw from getCode
				// or getData lands in the outer catch, returning false without touching errorCode.
				result = false;

				errorCode = APICode.ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}
	
	public void setNickName(String username) {
		if (username != null) {
			GameCenterPrefences.setNickname(username);
		}
	}
}
