/*
 * Builds and interprets the server call that uploads a new head icon for the stored user.
 * prepareRequest packs device identity, version, user id and the Base64 text of the icon bytes
 * into one JSON object. It sends that as the form field param next to api=changeuserheadicon and
 * returns the shared httppost. On a SUCCESS code, processResponse copies the head-icon, feature
 * and all-game timestamps from the reply into DataCenter.
 */
package com.doodlemobile.gamecenter.api;

import android.content.Context;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.model.DataCenter;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.utils.Base64;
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

public class ChangeUserHeadIcon extends ConnectAPI {
	
	Context mContext;
	JSONArray array = null;
	private byte[] headicon;
	
	public ChangeUserHeadIcon(Context mContext,
			byte[] headicon) {
		super();
		this.mContext = mContext;
		this.headicon = headicon;
		this.setAPIName("ChangeUserHeadIcon");
	}

	@Override
	public HttpPost prepareRequest() {
		JSONObject jObj = new JSONObject();
		
		try{
			jObj.put("mac-address", DoodleMobileSettings.getInstance(mContext).getMacAddress());
			
			jObj.put("device", DoodleMobileSettings.getInstance(mContext).getDeviceInfo());
			jObj.put("version", DoodleMobileSettings.getInstance(mContext).getVersionInfo());
			
			jObj.put("user-id", GameCenterPrefences.getUserID());
			// The bytes are Base64-encoded and turned into a String with the platform default
			// charset so they can travel inside JSON text.
			byte[] encoded=Base64.encode(headicon);
			jObj.put("user-headicon", (new String(encoded)));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The form body becomes api=changeuserheadicon&param= followed by the URL-encoded JSON; if
		// building the JSON threw, the keys added before the failure are still sent.
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("api", "changeuserheadicon"));
		params.add(new BasicNameValuePair("param", jObj.toString()));
		Debug.warn("ChangeUserHeadicon param: "+jObj.toString());
		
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
				
				// An exception here is only printed: the remaining timestamp updates are skipped,
				// but result stays true.
				try {
					if (data.containsKey("user-headicon-timestamp")) {
						DataCenter.setHeadIconTimeStamp(
								(Long) data.get("user-headicon-timestamp"));
					}
					DataCenter.setFeatureGameTimeStamp((Long) data
							.get("feature-timestamp"));
					DataCenter.setAllGameTimeStamp((Long) data
							.get("all-timestamp"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any non-SUCCESS code returns false with errorCode set to the generic ERROR.
				result = false;

				errorCode = APICode.ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

}
