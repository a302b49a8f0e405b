package com.norvero.blackjack.player;

//Dealer play for the given soft 17 rule
public class BJDealer {
	/**
	 * True: the dealer draws on soft 17; false: the dealer stands on it.
	 */
	protected boolean hitSoft17;

	public BJDealer(boolean lhitSoft17) {
		hitSoft17 = lhitSoft17;
	}
}
