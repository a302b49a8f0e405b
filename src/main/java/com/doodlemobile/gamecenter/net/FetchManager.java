package com.doodlemobile.gamecenter.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;

/**
 * Downloads files: game lists, the feature file and images.
 */
public class FetchManager {
	/**
	 * The bytes at that address, or null when the download fails.
	 */
	public static byte[] getImageFromNet(String url) {
		try {
			// Works for any address, not only images; every exception becomes null.
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The body of a 200 reply, or null for any other status.
	 */
	static byte[] read(HttpURLConnection connection) throws IOException {
		try {
			// Any status but 200 gives null, even another 2xx status.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return EntityUtils.toByteArray(new InputStreamEntity(connection.getInputStream()));
		} finally {
			// Runs after the body has been read in full, or after the early return.
			connection.disconnect();
		}
	}
}
