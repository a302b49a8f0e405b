/*
 * Returns option 0 whatever hand, dealer up card or allowed moves it is given.
 */
package com.norvero.blackjack.player;

public class BJStrategy {
	int getOption(BJHand playerHand, int dealerUpCard, boolean CanDoubleDown, boolean CanSplit, boolean CanSurender) {
		return 0;
	}
}
