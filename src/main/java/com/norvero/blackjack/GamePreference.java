/*
 * Each getter reads one key of the private "blackjack" preferences file with a fixed default. Each
 * setter commits at once. A new player therefore starts with a bet of 10, advice and surrender on,
 * the count system off and 6 decks. Each instance is bound to the Context passed to its
 * constructor.
 */
package com.norvero.blackjack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stake, balance and table settings, kept in SharedPreferences so that they outlive
 * the process.
 */
public class GamePreference {
	private static final String NAME = "blackjack";
	private SharedPreferences mPreferences;

	public GamePreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public int getBet() {
		// Bet and balance are plain ints, and no bounds are checked here.
		return mPreferences.getInt("bet", 10);
	}

	public void setBet(int bet) {
		mPreferences.edit().putInt("bet", bet).commit();
	}

	/**
	 * The balance; 2000 for a new player.
	 */
	public int getBounce() {
		return mPreferences.getInt("bounce", 2000);
	}

	public void setBounce(int bounce) {
		mPreferences.edit().putInt("bounce", bounce).commit();
	}

	public boolean getAdvice() {
		return mPreferences.getBoolean("advice", true);
	}

	public void setAdvice(boolean advice) {
		mPreferences.edit().putBoolean("advice", advice).commit();
	}

	public boolean getCanSurrender() {
		return mPreferences.getBoolean("surrender", true);
	}

	public void setCanSurrender(boolean surrender) {
		mPreferences.edit().putBoolean("surrender", surrender).commit();
	}

	public boolean getOpenCountSystem() {
		// Off by default, unlike the advice and surrender options.
		return mPreferences.getBoolean("count_system", false);
	}

	public void setOpenCountSystem(boolean open) {
		mPreferences.edit().putBoolean("count_system", open).commit();
	}

	public int getDeckNumber() {
		return mPreferences.getInt("deck_number", 6);
	}

	public void setDeckNumber(int decks) {
		mPreferences.edit().putInt("deck_number", decks).commit();
	}
}
