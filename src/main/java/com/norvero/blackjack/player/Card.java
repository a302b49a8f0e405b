/*
 * Card data: a rank, a suit, an Android ImageView for display and a face-up flag that starts true.
 */
package com.norvero.blackjack.player;

import android.widget.ImageView;

public class Card {
	public int rank;  
	public int suit;  
	public ImageView view;
	public boolean isUp = true;
	//Face cards count as 10
	public int value() {
		return rank < 10 ? rank : 10; 
	}
	
};
