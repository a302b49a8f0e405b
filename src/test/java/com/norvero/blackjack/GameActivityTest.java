/*
 * Drives GameActivity through whole rounds under Robolectric: each test builds the activity with a
 * difficulty extra, swaps in a six-deck shoe whose top cards are chosen, clicks the on-screen
 * sprites and advances the main looper so the timed deal and dealer steps run. Results are read
 * back from the hands, the dealer, the status field, the text views and the bounce and bet stored
 * in GamePreference. Preferences written before start() shape the table that the activity builds.
 */
package com.norvero.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvero.blackjack.player.Card;
import com.norvero.blackjack.player.Shoe;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GameActivityTest extends AppTestBase {

	/**
	 * setup() takes the activity through create, start and resume, so tests that change
	 * GamePreference do it before calling this.
	 */
	private GameActivity start(int diff) {
		return Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("diff", diff)).setup().get();
	}

	/**
	 * Moves the main looper's clock forward and runs the tasks that fall due; after a click only
	 * the first card is out, so the rest of a deal and the dealer's play need this before any
	 * assertion.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A six-deck shoe whose next cards are the given ranks, in deal order. */
	private static void stack(GameActivity game, int... ranks) {
		Shoe shoe = new Shoe(6);
		// Only ranks are overwritten, counting down from the last index: for ranks 10, 6, 9 the
		// card at numCards - 1 becomes 10, the one below it 6, then 9, while suits and the rest of
		// the shoe stay as built.
		for (int i = 0; i < ranks.length; i++) {
			shoe.cards.get(shoe.numCards - 1 - i).rank = ranks[i];
		}
		// Each call replaces the activity's shoe, so every deal starts from a fresh, partly
		// stacked shoe.
		game.mShoe = shoe;
	}

	/** Deals the stacked cards (player, dealer, player, dealer) and lets the deal finish. */
	private static void deal(GameActivity game, int... ranks) {
		stack(game, ranks);
		game.dealSprite.performClick();
		// Five seconds covers the whole timed deal, including a round that is settled during the
		// deal on a blackjack.
		idle(5000);
	}

	private static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * Bounce is the stored bankroll; the balance view shows it minus the current stake.
	 */
	private static int bounce(GameActivity game) {
		return new GamePreference(game).getBounce();
	}

	@Test
	public void chipsAddToTheStakeWithinTheBalanceAndTheLimit() {
		GameActivity game = start(1);
		// A fresh table stakes 10 of a 2000 bankroll, and the balance line already shows the
		// remainder.
		assertEquals("$ 10", text(game, R.id.betmoney));
		assertEquals("$ 1990", text(game, R.id.balance));
		game.bet100.performClick();
		game.bet25.performClick();
		game.bet5.performClick();
		assertEquals("$ 140", text(game, R.id.betmoney));
		// Five more 100 chips move 140 only to 440: three are taken, and since the balance would
		// still cover 540, the last two are refused by the limit.
		for (int i = 0; i < 5; i++) {
			game.bet100.performClick();
		}
		assertEquals("$ 440", text(game, R.id.betmoney));
		// The stake is written to GamePreference as chips are added, not only when a round is
		// dealt.
		assertEquals(440, new GamePreference(game).getBet());

		// The stake is cleared by a tap between rounds; a deal then stakes the minimum of 5.
		game.findViewById(R.id.betmoney).performClick();
		assertEquals("$ 0", text(game, R.id.betmoney));
		game.dealSprite.performClick();
		assertEquals("$ 5", text(game, R.id.betmoney));
		assertEquals(5, new GamePreference(game).getBet());
	}

	@Test
	public void chipsAreRefusedWhenTheBalanceCannotCoverThem() {
		new GamePreference(RuntimeEnvironment.getApplication()).setBounce(120);
		new GamePreference(RuntimeEnvironment.getApplication()).setBet(100);
		GameActivity game = start(1);
		// With 120 in the bank and 100 staked, a 25 chip would make 125 and is refused, while a 5
		// chip makes 105 and is taken.
		game.bet25.performClick();
		assertEquals("$ 100", text(game, R.id.betmoney));
		game.bet5.performClick();
		assertEquals("$ 105", text(game, R.id.betmoney));
	}

	@Test
	public void aRoundIsDealtInTurnPlayedAndSettled() {
		GameActivity game = start(1);
		stack(game, 10, 6, 9, 10, 10);
		game.dealSprite.performClick();
		// Right after the click only the player's first card is out; the rest of the deal runs
		// from posted tasks.
		assertEquals(1, game.mHands.get(0).arrays.size());
		assertEquals(0, game.mDealer.arrays.size());
		idle(5000);
		// Player 10 and 9, dealer 6 and 10: the cards went player, dealer, player, dealer.
		assertEquals(19, game.mHands.get(0).getCount());
		assertEquals(16, game.mDealer.getCount());
		// The second dealer card is the hole card, and until the player stands its view shows the
		// card back.
		Card hole = game.mDealer.arrays.get(1);
		assertEquals(R.drawable.cardback, shadowOf(hole.view.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, game.standSprite.getVisibility());

		game.standSprite.performClick();
		// Standing turns the hole card face up with index (suit - 1) * 13 + rank; suit 2 and rank
		// 10, for example, give 23.
		assertEquals(game.getCardResource((hole.suit - 1) * 13 + hole.rank),
				shadowOf(hole.view.getBackground()).getCreatedFromResId());
		idle(5000);
		// The dealer's 16 draws the stacked 10 and busts at 26, so the third card ends the round.
		assertEquals(3, game.mDealer.arrays.size());
		assertEquals(GameActivity.GAME_END_STATUS, game.mStatus);
		// The player's 19 wins even money: bounce goes from 2000 to 2010, and the balance shows
		// 2010 less the next stake of 10.
		assertEquals(2010, bounce(game));
		assertEquals("$ 2000", text(game, R.id.balance));
	}

	@Test
	public void bustAndBlackjackEndTheHandAtOnce() {
		GameActivity game = start(1);
		// Player 10 and 6 hits the stacked 10 for 26; the round ends without the dealer drawing,
		// and the stake of 10 is lost.
		deal(game, 10, 6, 6, 10, 10);
		game.hitSprite.performClick();
		idle(5000);
		assertEquals(GameActivity.GAME_END_STATUS, game.mStatus);
		assertEquals(2, game.mDealer.arrays.size());
		assertEquals(1990, bounce(game));

		// Ace and 10 against 6 and 10 is a player blackjack, settled during the deal at 3 to 2, so
		// a stake of 10 pays 15.
		deal(game, 1, 6, 10, 10);
		assertEquals(GameActivity.GAME_END_STATUS, game.mStatus);
		assertEquals(1990 + 15, bounce(game));
	}

	@Test
	public void handsAreSettledAsPushOrLoss() {
		GameActivity game = start(1);
		// 19 against 19 is a push and bounce stays 2000; in the next deal the dealer's ace and 10
		// end the round at once and take the stake.
		deal(game, 10, 10, 9, 9);
		game.standSprite.performClick();
		idle(5000);
		assertEquals(2000, bounce(game));

		deal(game, 10, 1, 9, 10);
		assertEquals(GameActivity.GAME_END_STATUS, game.mStatus);
		assertEquals(1990, bounce(game));
	}

	@Test
	public void aBrokePlayerStartsAgainWith2000() {
		new GamePreference(RuntimeEnvironment.getApplication()).setBounce(10);
		GameActivity game = start(1);
		// With 10 in the bank, 17 loses to 19 and leaves nothing; the bankroll is refilled to 2000
		// and the stake stays at 10.
		deal(game, 10, 10, 7, 9);
		game.standSprite.performClick();
		idle(5000);
		assertEquals(2000, bounce(game));
		assertEquals(10, new GamePreference(game).getBet());
		assertEquals("$ 10", text(game, R.id.betmoney));
	}

	@Test
	public void doubleTakesOneCardForTwiceTheStake() {
		GameActivity game = start(1);
		// 11 doubles onto a 10 for 21 and the dealer's 16 busts on a 10, so the doubled 20 is won;
		// after the round the stake shows 10 again.
		deal(game, 5, 6, 6, 10, 10, 10);
		assertEquals(View.VISIBLE, game.doubleSprite.getVisibility());
		game.doubleSprite.performClick();
		assertEquals("$ 20", text(game, R.id.betmoney));
		idle(5000);
		assertEquals(3, game.mHands.get(0).arrays.size());
		assertEquals(2020, bounce(game));
		assertEquals("$ 10", text(game, R.id.betmoney));

		// A doubled hand that busts loses the doubled stake once.
		deal(game, 10, 6, 6, 10, 10);
		game.doubleSprite.performClick();
		idle(5000);
		assertEquals(2000, bounce(game));
	}

	@Test
	public void doubleIsOfferedOnlyWhenTheBalanceCoversIt() {
		new GamePreference(RuntimeEnvironment.getApplication()).setBounce(15);
		GameActivity game = start(1);
		// Doubling a stake of 10 needs 20, more than the 15 in the bank, so the button is hidden.
		deal(game, 5, 6, 6, 10);
		assertEquals(View.GONE, game.doubleSprite.getVisibility());
	}

	@Test
	public void aSplitPairIsPlayedAsTwoHandsInTurn() {
		GameActivity game = start(1);
		// Deal order gives the player 8 and 8 against 6 and 10; the split hands then draw 3 and
		// 10, hand two hits a 10, and the dealer draws the 5.
		deal(game, 8, 6, 8, 10, 3, 10, 10, 5);
		assertEquals(View.VISIBLE, game.splitSprite.getVisibility());
		game.splitSprite.performClick();
		idle(5000);
		assertEquals(2, game.mHands.size());
		assertEquals(11, game.mHands.get(0).getCount());
		game.standSprite.performClick();
		idle(5000);
		// Standing on the first hand moves play to the second hand, not to the dealer.
		assertEquals(1, game.mCurrentHandIndex);
		assertEquals(18, game.mHands.get(1).getCount());
		game.hitSprite.performClick();
		idle(5000);
		// Hand two busts, hand one stands on 11; the dealer draws to 21 and both hands lose once.
		assertEquals(21, game.mDealer.getCount());
		assertEquals(GameActivity.GAME_END_STATUS, game.mStatus);
		assertEquals(1980, bounce(game));
	}

	@Test
	public void surrenderLosesHalfTheStakeWhereTheSettingAllowsIt() {
		GameActivity game = start(1);
		// Surrendering 16 against 10 and 9 costs half of the stake of 10 and ends the round
		// without dealer play.
		deal(game, 10, 10, 6, 9);
		assertEquals(View.VISIBLE, game.surrenderSprite.getVisibility());
		game.surrenderSprite.performClick();
		assertEquals(1995, bounce(game));
		assertEquals(GameActivity.GAME_END_STATUS, game.mStatus);

		// Surrender is the first action or none: after a hit it is no longer offered.
		deal(game, 10, 10, 2, 9, 3);
		game.hitSprite.performClick();
		idle(5000);
		assertEquals(View.GONE, game.surrenderSprite.getVisibility());

		new GamePreference(game).setCanSurrender(false);
		deal(game, 10, 10, 6, 9);
		assertEquals(View.GONE, game.surrenderSprite.getVisibility());
	}

	@Test
	public void adviceShowsTheTipForTwoSeconds() {
		GameActivity game = start(1);
		// 16 against an up card of 6 gets a tip; it is checked again at 2.1 seconds, after its
		// 2-second timer has run.
		deal(game, 9, 6, 7, 10);
		game.mAdviceButtonSprite.performClick();
		assertEquals(View.VISIBLE, game.mAdviceText.getVisibility());
		assertEquals("我建议你停牌", game.mAdviceText.getText().toString());
		idle(2100);
		assertEquals(View.GONE, game.mAdviceText.getVisibility());

		// After a hit, double is no longer allowed: a double tip falls back to hit.
		deal(game, 2, 6, 3, 10, 6);
		game.hitSprite.performClick();
		idle(5000);
		game.mAdviceButtonSprite.performClick();
		assertEquals("我建议你要牌", game.mAdviceText.getText().toString());
	}

	@Test
	public void adviceOffHidesTheButton() {
		new GamePreference(RuntimeEnvironment.getApplication()).setAdvice(false);
		GameActivity game = start(1);
		assertEquals(View.GONE, game.mAdviceButtonSprite.getVisibility());
	}

	@Test
	public void theCountShowsTheShoesTrueAndRunningCount() {
		new GamePreference(RuntimeEnvironment.getApplication()).setOpenCountSystem(true);
		GameActivity game = start(1);
		// After 10, 6, 9 and 10 are dealt, the view text must equal getSystemCount(), which for
		// these four cards ends in (-1).
		deal(game, 10, 6, 9, 10);
		assertEquals(View.VISIBLE, game.mCountSystemView.getVisibility());
		assertEquals(game.getSystemCount(), game.mCountSystemView.getText().toString());
		assertTrue(game.getSystemCount().endsWith("(-1)"));

		new GamePreference(game).setOpenCountSystem(false);
		// The setting takes effect on the next deal without restarting the activity.
		deal(game, 10, 6, 9, 10);
		assertEquals(View.GONE, game.mCountSystemView.getVisibility());
	}

	@Test
	public void aNewShoeIsBuiltWhenLessThanAQuarterIsLeft() {
		GameActivity game = start(1);
		Shoe low = new Shoe(6);
		// 70 cards is under a quarter of 312, which is 78, so the deal replaces the shoe; the new
		// one holds 311 because only the first card is drawn by the time the click returns.
		low.numCards = 70;
		game.mShoe = low;
		game.dealSprite.performClick();
		assertFalse(game.mShoe == low);
		assertEquals(6 * 52 - 1, game.mShoe.numCards);
	}

	/** Draws a dealer card on 15 with a 2 on top of the shoe, 40 times, and counts the swaps. */
	private static int cheatedDraws(GameActivity game) {
		// Player 10 and 9 against dealer 10 and 5 leaves the dealer holding 15 before the draws.
		deal(game, 10, 10, 9, 5);
		int cheated = 0;
		for (int i = 0; i < 40; i++) {
			// A fresh shoe with a 2 on top each time, so any other value means cheatDealer did not
			// hand out the top card.
			stack(game, 2);
			Card drawn = game.cheatDealer(game.mDealer, 0, 0, 0, false, 1000, GameActivity.GAME_DEALER_DEAL_STATUS);
			if (drawn.value() != 2) {
				// A swapped card must have a value of 7 or more.
				assertTrue(drawn.value() >= 7);
				cheated++;
			}
		}
		return cheated;
	}

	@Test
	public void onlyBeginnerModeBiasesTheDealersDraw() {
		int cheated = cheatedDraws(start(0));
		// Beginner mode must swap some but not all of the 40 draws; professional mode must swap
		// none.
		assertTrue(cheated > 0 && cheated < 40);
		assertEquals(0, cheatedDraws(start(1)));
	}

	/**
	 * A full key press, down then up, so that back is handled from the key events.
	 */
	private static void back(GameActivity game) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backDuringARoundAsksBeforeLeaving() {
		GameActivity game = start(1);
		deal(game, 10, 6, 9, 10);
		back(game);
		// Mid-round, back opens a confirm dialog instead of leaving: the negative button dismisses
		// it and keeps the game, and the positive one finishes the activity.
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		back(game);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(game.isFinishing());
	}
}
