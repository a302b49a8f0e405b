package com.doodlemobile.gamecenter.model.allgames;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Reads a game list as the server serves it: {"games": [{"name", "company", "market", "image"}]}.
 */
public class AllGamesFactory {
	/**
	 * Null when the bytes are not such a list.
	 */
	public static AllGames parse(byte[] data) {
		try {
			// Null data, text that is not a JSON object, a missing "games" array or an item that
			// is not an object all end in the catch and give null.
			JSONObject list = (JSONObject) JSONValue.parse(new String(data, "utf-8"));
			AllGames result = new AllGames();
			for (Object item : (JSONArray) list.get("games")) {
				result.mGames.add(parseGame((JSONObject) item, new Game()));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A missing key leaves its field null, and a non-string value throws. The type parameter lets
	 * a FeatureGame be filled too.
	 */
	public static <T extends Game> T parseGame(JSONObject item, T game) {
		game.mGameName = (String) item.get("name");
		game.mCompanyName = (String) item.get("company");
		game.mMarketUri = (String) item.get("market");
		game.imageuri = (String) item.get("image");
		return game;
	}
}
