package com.doodlemobile.gamecenter.utils;

import com.doodlemobile.gamecenter.api.ConnectAPI;

public class DMUtils {
	/**
	 * The server's address of a user's head icon.
	 */
	public static String getHeadIconImageUri(String userId) {
		// The id is appended as it is; a null id yields ".../headicon/null".
		return ConnectAPI.mServerUrl + "/headicon/" + userId;
	}
}
