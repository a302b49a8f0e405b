/*
 * Parses the feature file into the shared FeatureGames list.
 */
package com.doodlemobile.gamecenter.model.feature;

import com.doodlemobile.gamecenter.model.allgames.AllGamesFactory;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Reads the feature file, which has the game list's form, into FeatureGames.
 */
public class FeatureGameFactory {
	public static void parse(byte[] data) {
		// The list is cleared first, so unreadable bytes leave FeatureGames empty and
		// randomOneFeatureGame returns null.
		FeatureGames.mGames.clear();
		try {
			JSONObject list = (JSONObject) JSONValue.parse(new String(data, "utf-8"));
			// Games parsed before a bad entry stay in the list.
			for (Object item : (JSONArray) list.get("games")) {
				FeatureGames.mGames.add(AllGamesFactory.parseGame((JSONObject) item, new FeatureGame()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
