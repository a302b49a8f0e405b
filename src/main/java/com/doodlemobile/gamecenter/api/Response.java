/*
 * Wraps one parsed reply object and reads its two members on demand.
 */
package com.doodlemobile.gamecenter.api;

import org.json.simple.JSONObject;

/**
 * A server reply: {"code": n, "data": {...}}.
 */
public class Response {
	private JSONObject mReply;

	public Response(JSONObject reply) {
		mReply = reply;
	}

	public int getCode() {
		// Throws if "code" is missing or not a number.
		return ((Number) mReply.get("code")).intValue();
	}

	public JSONObject getData() {
		return (JSONObject) mReply.get("data");
	}
}
