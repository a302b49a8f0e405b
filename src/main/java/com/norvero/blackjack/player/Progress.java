package com.norvero.blackjack.player;

public class Progress extends BJProgress{
	/**
	 * Never read in this class.
	 */
	private int last=-1;

	Progress() {
	}

	void indicate (int percentComplete) {	
	}
}
