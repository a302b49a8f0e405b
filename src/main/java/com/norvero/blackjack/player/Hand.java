/*
 * A BJHand subclass whose hideCount() does nothing.
 */
package com.norvero.blackjack.player;

public class Hand extends BJHand {
	void hideCount() {
		return;
	}
}
