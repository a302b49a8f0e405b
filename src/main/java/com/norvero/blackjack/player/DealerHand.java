package com.norvero.blackjack.player;

//Dealer hand container, used in DealerHandCount
public class DealerHand {
	
	/**
	 * Index value-1, as in BJShoe.
	 */
	public  int[] cards = new int[10];      //Dealer hand
	public  int[] multiplier = new int[10]; //Hand multiplier
}
