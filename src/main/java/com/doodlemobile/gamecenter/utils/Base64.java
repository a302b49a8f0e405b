package com.doodlemobile.gamecenter.utils;

/**
 * URL-safe Base64 without padding or line breaks, so that the text also serves as a file name.
 */
public class Base64 {
	public static byte[] encode(byte[] data) {
		// URL_SAFE writes - and _ instead of + and /, so no '/' appears in a file name.
		return android.util.Base64.encode(data, android.util.Base64.URL_SAFE
				| android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
	}
}
