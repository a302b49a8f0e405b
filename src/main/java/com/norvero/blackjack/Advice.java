package com.norvero.blackjack;

import com.norvero.blackjack.player.BJHand;

/**
 * Basic strategy against the dealer's up card (the dealer hand's first card). The codes are the
 * ones GameActivity shows: 0 hit, 1 stand, 2 split, 3 double else hit, 4 double else stand,
 * 5 surrender else hit, 6 surrender else stand.
 */
public class Advice {
	private static final int HIT = 0;
	private static final int STAND = 1;
	private static final int SPLIT = 2;
	private static final int DOUBLE_HIT = 3;
	private static final int DOUBLE_STAND = 4;
	private static final int SURRENDER_HIT = 5;
	private static final int SURRENDER_STAND = 6;

	public static int getAdvice(BJHand player, BJHand dealer, int decks, boolean canSurrender) {
		// The up card as 2..11, the ace counting 11.
		int up = dealer.arrays.get(0).value();
		if (up == 1) {
			up = 11;
		}
		int count = player.getCount();
		int hard = 0;
		for (int value = 1; value <= 10; value++) {
			// hard counts every ace as 1. count differs from it only when an ace counts 11, i.e. a
			// soft hand: A,7 gives hard 8 and count 18.
			hard += player.cards[value - 1] * value;
		}

		// Only the first two cards, compared by value, so any two ten-valued cards form a pair;
		// they fall through and stand on 20.
		if (player.arrays.size() == 2
				&& player.arrays.get(0).value() == player.arrays.get(1).value()) {
			int pair = player.arrays.get(0).value();
			if (pair == 1 || pair == 8) {
				return SPLIT;
			} else if (pair == 9 && up != 7 && up < 10) {
				return SPLIT;
			} else if ((pair == 2 || pair == 3 || pair == 7) && up <= 7) {
				return SPLIT;
			} else if (pair == 6 && up <= 6) {
				return SPLIT;
			} else if (pair == 4 && (up == 5 || up == 6)) {
				return SPLIT;
			}
		}

		if (count != hard) {
			// Soft totals.
			if (count >= 19) {
				return STAND;
			} else if (count == 18) {
				if (up >= 3 && up <= 6) {
					return DOUBLE_STAND;
				}
				return up <= 8 ? STAND : HIT;
			} else if (up >= 5 && up <= 6 || up == 4 && count >= 15 || up == 3 && count == 17) {
				return DOUBLE_HIT;
			}
			return HIT;
		}

		// Surrender is offered on hard 16 against 9, 10 or ace, and on hard 15 against 10.
		if (canSurrender && (count == 16 && up >= 9 || count == 15 && up == 10)) {
			return count == 16 && up == 10 ? SURRENDER_STAND : SURRENDER_HIT;
		}
		if (count >= 17) {
			return STAND;
		} else if (count >= 13) {
			return up <= 6 ? STAND : HIT;
		} else if (count == 12) {
			return up >= 4 && up <= 6 ? STAND : HIT;
		} else if (count == 11) {
			// Double on 11 except against an ace with more than two decks.
			return up < 11 || decks <= 2 ? DOUBLE_HIT : HIT;
		} else if (count == 10) {
			return up <= 9 ? DOUBLE_HIT : HIT;
		} else if (count == 9) {
			return up >= 3 && up <= 6 ? DOUBLE_HIT : HIT;
		}
		return HIT;
	}
}
