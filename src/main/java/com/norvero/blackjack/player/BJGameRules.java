package com.norvero.blackjack.player;

//The table rules that the dealer probabilities depend on
public class BJGameRules {
	/**
	 * Package-private with no setter, so only this package sets it; it is false until then.
	 */
	boolean hitSoft17;

	public boolean getHitSoft17() {
		return hitSoft17;
	}
}
