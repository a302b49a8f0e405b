/*
 * Holds integer ids for game sound effects as static constants; callers read them directly by
 * name.
 */
package com.norvero.blackjack;

public class SoundsConstants {

	/**
	 * The ids run from 1 to 9 with no repeats, so each sound gets a distinct value.
	 */
	public static final int SOUND_CHIPS1 = 1;
	public static final int SOUND_CHIPS2 = 2;	
	public static final int SOUND_DEAL = 3;
	public static final int SOUND_SHUFFLE1 = 4;
	public static final int SOUND_SWOOSH1 = 5;
	public static final int SOUND_SWOOSH2 = 6;
	public static final int SOUND_WIN = 7;
	public static final int SOUND_BUTTON = 8;
	public static final int SOUND_LOSE = 9;
	
	/**
	 * The private constructor blocks instances.
	 */
	private SoundsConstants() {
	}
}
