/*
 * Posts an API's prepared form body through HttpURLConnection, using the API's own time-outs, and
 * passes the JSON of a 200 reply to the API's processResponse. The outcome is kept in one static
 * code shared by all callers, so getErrorCode reports whichever call finished last.
 */
package com.doodlemobile.gamecenter.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.doodlemobile.gamecenter.api.Response;
import com.doodlemobile.gamecenter.utils.Debug;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpPost;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Sends an API's prepared request, with its time-outs, and hands the reply to it. getErrorCode
 * tells why the last call failed.
 */
public class Client {
	private static int mErrorCode = APICode.SUCCESS;

	public static boolean connect(Context context, ConnectAPI api) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Without a connected network no request is built, and the code becomes
		// NETWORK_UNREACHABLE.
		if (info == null || !info.isConnected()) {
			mErrorCode = APICode.NETWORK_UNREACHABLE;
			return false;
		}
		try {
			HttpPost post = api.prepareRequest();
			// The HttpPost only carries the URI and the form entity. The request itself goes out
			// over HttpURLConnection, with just the entity's content type set as a header.
			HttpURLConnection connection = (HttpURLConnection) post.getURI().toURL().openConnection();
			connection.setConnectTimeout(api.getTimeOutConnection());
			connection.setReadTimeout(api.getTimeoutSocket());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", post.getEntity().getContentType().getValue());
			try (OutputStream out = connection.getOutputStream()) {
				post.getEntity().writeTo(out);
			}
			byte[] body = FetchManager.read(connection);
			// A status other than 200 gives a null body, so the call fails without parsing. A
			// reply that is not a JSON object throws and ends in the catch as ERROR.
			boolean result = body != null && api.processResponse(new Response(
					(JSONObject) new JSONParser().parse(new String(body, "utf-8"))));
			// The API's own processResponse verdict alone decides between SUCCESS and ERROR.
			mErrorCode = result ? APICode.SUCCESS : APICode.ERROR;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = APICode.ERROR;
			return false;
		}
	}

	public static int getErrorCode() {
		return mErrorCode;
	}
}
