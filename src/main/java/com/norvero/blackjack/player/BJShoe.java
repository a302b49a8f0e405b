/*
 * Tracks how many cards of each value 1 to 10 are left in a shoe, with index 9 pooling every
 * ten-valued card. totalCards keeps the full composition so that reset() and reset(hand) can
 * rebuild the remaining counts from it.
 */
package com.norvero.blackjack.player;

public  class BJShoe extends BJHand {

	protected int[] totalCards = new int[10];
	
	public BJShoe(int numDecks) {
		super();
		reset(numDecks);
	}

	public BJShoe(int[] lcards) {
		super();
		reset(lcards);
	}

	public int getCards(int card) {
		return cards[card-1];
	}

	public int getCards() {
		return numCards;
	}

	public float getProbability(int card) {
		// When no cards are left this is 0/0f, which gives NaN.
		return cards[card-1] / (float)numCards;
	}

	public void reset() {
		int card;

		numCards = 0;
		for(card = 1; card <= 10; card++) {
			cards[card-1] = totalCards[card-1];
			numCards += cards[card-1];
		}
	}

	public void reset(BJHand hand) {
		int card;

		numCards = 0;
		for(card = 1; card <= 10; card++) {
			// Subtracts the cards already held in the hand from the full composition.
			cards[card-1] = totalCards[card-1] - hand.cards[card-1];
			numCards += cards[card-1];
		}
	}

	public void reset(int numDecks) {
		int card;

		// Example: 6 decks gives 24 of each value 1 to 9, 96 ten-valued cards and 312 in all.
		for(card = 1; card < 10; card++)
			cards[card-1] = totalCards[card-1] = numDecks * 4;
		cards[9] = totalCards[9] = numDecks * 16;
		
		numCards = numDecks * 52;
	}
	
	public void reset(int[] lcards) {
		int card;

		numCards = 0;
		for(card = 1; card <= 10; card++) {
			cards[card-1] = totalCards[card-1] =lcards[card-1];
			numCards += lcards[card-1];
		}
	}

	public void deal(int card) {
		cards[card-1]--;
		numCards--;
	}

	public void undeal(int card) {
		cards[card-1]++;
		numCards++;
	}
}
