/*
 * Holds 423 DealerHand slots, all null until filled, and a numHands count.
 */
package com.norvero.blackjack.player;

public class DealerHandCount {
	public  DealerHand[] dealerHands = new DealerHand[423];
	public  int numHands;
}
