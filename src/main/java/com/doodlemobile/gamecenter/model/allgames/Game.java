package com.doodlemobile.gamecenter.model.allgames;

/**
 * One game of the list the server serves.
 */
public class Game {
	/**
	 * Each field is null where the list's item lacked its key.
	 */
	public String mGameName;
	public String mCompanyName;
	public String mMarketUri;
	public String imageuri;
}
