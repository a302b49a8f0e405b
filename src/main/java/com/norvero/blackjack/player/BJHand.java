package com.norvero.blackjack.player;

import java.util.ArrayList;

/**
 * A hand of cards: counts per value (index value-1, slot 9 for every ten-valued card), the number
 * of cards, and the Card objects in deal order.
 */
public class BJHand {
	public int[] cards = new int[10];
	public int numCards;
	public ArrayList<Card> arrays = new ArrayList<Card>();

	public BJHand() {
	}

	public void deal(Card card) {
		// value() must be 1 to 10, or the index throws.
		cards[card.value() - 1]++;
		numCards++;
		arrays.add(card);
	}

	/**
	 * Takes back the last card dealt.
	 */
	public void undeal() {
		// Throws on an empty hand.
		Card card = arrays.remove(arrays.size() - 1);
		cards[card.value() - 1]--;
		numCards--;
	}

	/**
	 * The best total: one ace counts 11 where the total stays at 21 or less.
	 */
	public int getCount() {
		int count = 0;
		for (int value = 1; value <= 10; value++) {
			count += cards[value - 1] * value;
		}
		// Only one ace can count 11, since two would make 22. A,A,9 gives 11 + 10 = 21, while
		// A,9,5 stays 15.
		if (cards[0] > 0 && count + 10 <= 21) {
			count += 10;
		}
		return count;
	}

	public boolean isBlackJack() {
		return numCards == 2 && getCount() == 21;
	}
}
