package com.norvero.blackjack.player;

//Dealer probabilities for the given soft 17 rule
public class Probabilities extends BJDealer{
	Probabilities(boolean lhitSoft17) {
		super(lhitSoft17);
	}
}
