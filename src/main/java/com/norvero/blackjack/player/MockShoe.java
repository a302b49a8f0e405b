/*
 * Shoe with a fixed card order for tests. The constructors clear the shuffled single deck built by
 * super() and add the given ranks, all with suit 1. deal() takes cards from the end of the list
 * without changing the running count.
 */
package com.norvero.blackjack.player;

public class MockShoe extends Shoe{
	//Fixed shoe; cards are dealt from the end: 8, 10, 8, A
	public MockShoe() {
		super();
		cards.clear();
		Card ace = new Card();
		ace.rank = 1;
		ace.suit = 1;
		cards.add(ace);
		Card eight1 = new Card();
		eight1.rank = 8;
		eight1.suit = 1;
		cards.add(eight1);
		Card ten = new Card();
		ten.rank = 10;
		ten.suit = 1;
		cards.add(ten);
		Card eight2 = new Card();
		eight2.rank = 8;
		eight2.suit = 1;
		cards.add(eight2);
		numCards = 4;
	}

	public MockShoe(int[] sequence_of_cards) {
		super();
		cards.clear();
		for (int i=0; i < sequence_of_cards.length; i++) {
			Card c = new Card();
			c.rank = sequence_of_cards[i];
			c.suit = 1;
			cards.add(c);
		}
		// The last array element is dealt first, so {2,5,9} deals 9, then 5, then 2.
		numCards = sequence_of_cards.length;
	}
	
    public Card deal() {
        Card c;
        // Dealing from an empty shoe makes numCards negative, and get() throws
        // IndexOutOfBoundsException.
        numCards--;
        c = cards.get(numCards);
	    return c;
    }

}
