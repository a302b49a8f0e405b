package com.norvero.blackjack.player;

//This contains data related to the game settings to play 
public class Game {
	BJGameRules rules;

	int numDecks;
	Shoe shoe;     //The shoe.
	BJShoe distribution;//Probability distribution of the remaining cards

   // Cards dealt to players and dealers
	Hand dealer;

   // Player hands
	PlayerHand player;
	PlayerHand tempHand;

   // Dealer probabilities
	Probabilities dealerProbabilities;

   
	Card tempCard;
	boolean first_hand = true;
	
	/**
	 * Order matters: rules must be set first, since the dealer probabilities read its soft 17
	 * setting.
	 */
	void game_new() {
		first_hand = true;
		dealer = new  Hand();
		dealerProbabilities = new Probabilities(rules.getHitSoft17());
		shoe= new Shoe(numDecks);
		// The distribution is rebuilt separately from the shoe, so both must be reset together.
		distribution = new BJShoe(numDecks);
	return;
}
}
