/*
 * Checks Advice.getAdvice on fixed hands, with rank 1 as the ace: each case builds the player's
 * hand and a one-card dealer hand from ranks, then compares the returned code for a given up card,
 * deck count and surrender setting.
 */
package com.norvero.blackjack;

import static org.junit.Assert.assertEquals;

import com.norvero.blackjack.player.BJHand;
import com.norvero.blackjack.player.Card;

import org.junit.Test;

/** The strategy branches that the first-commit Advice tests leave out. */
public class AdviceTest {

	/**
	 * Deals fresh Cards in argument order with only the rank set on each.
	 */
	private static BJHand hand(int... ranks) {
		BJHand hand = new BJHand();
		for (int rank : ranks) {
			Card card = new Card();
			card.rank = rank;
			hand.deal(card);
		}
		return hand;
	}

	private static int advice(int up, int decks, boolean surrender, int... player) {
		return Advice.getAdvice(hand(player), hand(up), decks, surrender);
	}

	@Test
	public void pairsSplitOnlyAgainstTheirUpCards() {
		assertEquals(2, advice(10, 6, false, 8, 8));
		assertEquals(2, advice(5, 6, false, 4, 4));
		assertEquals(0, advice(4, 6, false, 4, 4));
		assertEquals(2, advice(7, 6, false, 7, 7));
		assertEquals(0, advice(8, 6, false, 7, 7));
		assertEquals(1, advice(1, 6, false, 9, 9));
	}

	@Test
	public void softHandsDoubleOnlyAgainstWeakUpCards() {
		assertEquals(3, advice(5, 6, false, 1, 2));
		assertEquals(0, advice(4, 6, false, 1, 2));
		assertEquals(3, advice(3, 6, false, 1, 6));
		// Three cards: an ace and 2 and 4 are a soft 17 too.
		assertEquals(3, advice(4, 6, false, 1, 2, 4));
	}

	@Test
	public void hardHandsFollowTheUpCardAndTheShoe() {
		assertEquals(0, advice(3, 6, false, 10, 2));
		assertEquals(1, advice(4, 6, false, 10, 2));
		// The same hard 11 against an ace gets a different code with 2 decks than with 6.
		assertEquals(3, advice(1, 2, false, 6, 5));
		assertEquals(0, advice(1, 6, false, 6, 5));
		assertEquals(0, advice(2, 6, false, 5, 4));
		assertEquals(5, advice(10, 6, true, 10, 5));
		assertEquals(0, advice(10, 6, false, 10, 6));
		// Ten, five and three aces total 18: counting any ace as 11 would pass 21, so the hand is
		// hard.
		assertEquals(1, advice(10, 6, false, 10, 5, 1, 1, 1));
	}
}
