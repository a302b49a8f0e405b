/*
 * Static getters and setters over one private preferences file. init must run before any of them,
 * since they all use mPreferences, which stays null until then. Each setter calls commit, so the
 * value is written synchronously before it returns. Unset strings read as null, and unset scores
 * and time stamps read as 0.
 */
package com.doodlemobile.gamecenter.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game center's saved state: the first-open flag, the user, this score, the feature file and
 * the time stamps of the cached files. DoodleMobileSettings.getInstance hands it its Context.
 */
public class GameCenterPrefences {
	/**
	 * Replaced by every init call, so the last Context given wins.
	 */
	private static SharedPreferences mPreferences = null;

	public static void init(Context context) {
		mPreferences = context.getSharedPreferences("doodlemobile_gamecenter", Context.MODE_PRIVATE);
	}

	public static boolean getIsFirstOpen() {
		// A new install counts as a first open until false has been stored.
		return mPreferences.getBoolean("first-open", true);
	}

	public static void setIsFirstOpen(boolean firstOpen) {
		mPreferences.edit().putBoolean("first-open", firstOpen).commit();
	}

	public static String getUserID() {
		// Null until a user id has been stored; the profile uses it to request the head icon.
		return mPreferences.getString("user-id", null);
	}

	public static void setUserID(String userId) {
		mPreferences.edit().putString("user-id", userId).commit();
	}

	public static String getNickname() {
		return mPreferences.getString("user-nickname", null);
	}

	public static void setNickname(String nickname) {
		mPreferences.edit().putString("user-nickname", nickname).commit();
	}

	public static String getFeatureFileName() {
		return mPreferences.getString("feature-filename", null);
	}

	public static void setFeatureFileName(String name) {
		mPreferences.edit().putString("feature-filename", name).commit();
	}

	public static long getMeThisScore() {
		// The score is a long, and reads 0 before any score has been stored.
		return mPreferences.getLong("this-score", 0);
	}

	public static void setMeThisScore(long score) {
		mPreferences.edit().putLong("this-score", score).commit();
	}

	public static long getFeatureTimeStamp() {
		return mPreferences.getLong("feature-timestamp", 0);
	}

	public static void setFeatureTimeStamp(long time) {
		mPreferences.edit().putLong("feature-timestamp", time).commit();
	}

	public static long getAllGameTimeStamp() {
		return mPreferences.getLong("all-timestamp", 0);
	}

	public static void setAllGameTimeStamp(long time) {
		mPreferences.edit().putLong("all-timestamp", time).commit();
	}

	public static long getHeadIconTimeStamp() {
		// Each cached file keeps its own time stamp key, so the three can change independently.
		return mPreferences.getLong("user-headicon-timestamp", 0);
	}

	public static void setHeadIconTimeStamp(long time) {
		mPreferences.edit().putLong("user-headicon-timestamp", time).commit();
	}
}
