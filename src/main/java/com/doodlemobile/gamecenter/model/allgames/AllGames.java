/*
 * A game list that AllGamesFactory fills through its package-visible field.
 */
package com.doodlemobile.gamecenter.model.allgames;

import java.util.ArrayList;

public class AllGames {
	ArrayList<Game> mGames = new ArrayList<Game>();

	public ArrayList<Game> getGames() {
		return mGames;
	}
}
