/*
 * Android tests that build a two-card player hand and a one-card dealer hand, then check the
 * integer that Advice.getAdvice returns when its last argument is true. Each test walks dealer
 * up-card ranks in ranges and asserts one expected code per range, so a single player hand is
 * checked against every up card. Both hands and all cards are created anew on each pass, so no
 * state carries over between iterations or tests.
 */
package com.norvero.blackjack.test;

import android.test.AndroidTestCase;

import com.norvero.blackjack.Advice;
import com.norvero.blackjack.player.BJHand;
import com.norvero.blackjack.player.Card;

public class AdviceLaterSurrendTest extends AndroidTestCase {

	//Player 9,7
	public void test1() {

		// min and max are reused by every block, and each loop covers the closed range min..max of
		// dealer ranks.
		int min=2,max=6;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(1, Advice.getAdvice(p, d,8,true));			
		}	
	
		// For the same 9,7 hand, dealer ranks 7 and 8 expect 0 instead of the 1 expected for 2 to
		// 6.
		min=7;max=8;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(0, Advice.getAdvice(p, d,8,true));			
		}			
		
		// Single-rank ranges: 9 here and the ace (rank 1) in the next block both expect 5.
		min=9;max=9;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(5, Advice.getAdvice(p, d,8,true));			
		}	

		min=1;max=1;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(5, Advice.getAdvice(p, d,8,true));			
		}				
			
		// Within this test, dealer rank 10 is the only up card that expects 6.
		min=10;max=10;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(6, Advice.getAdvice(p, d,8,true));			
		}		

	}

	//Player 2,3
	public void test2() {
		// Range 1 to 10 covers the ace and every up-card value, and every one expects 0 for this
		// 2,3 hand.
		int min=1,max=10;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 2;
			c2.suit = 1; c2.rank = 3;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			// This call passes 1 as the third argument, where test1 passes 8.
			assertEquals(0, Advice.getAdvice(p, d,1,true));			
		}			
	}

	//Player 9,2
	public void test3() {
		int min=1,max=10;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 2;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			// Every up card from ace to 10 expects 3 for the 9,2 hand.
			assertEquals(3, Advice.getAdvice(p, d,1,true));			
		}			
	}

	//Player K,Q
	public void test4() {
		int min=1,max=10;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			// Ranks 13 and 12 both have a Card.value() of 10.
			c1.suit = 1; c1.rank = 13;
			c2.suit = 1; c2.rank = 12;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			// The third argument here is 2, and every dealer rank from 1 to 10 expects 1.
			assertEquals(1, Advice.getAdvice(p, d,2,true));			
		}			
	}
	
	//Player A,7
	public void test5() {
		// The ace is rank 1. Across dealer A, 2, 3-6, 7-8 and 9-K the expected codes run 0, 1, 4,
		// 1, 0.
		int min=1,max=1;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 1;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(0, Advice.getAdvice(p, d,2,true));			
		}	
		
		min=2;max=2;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 1;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(1, Advice.getAdvice(p, d,2,true));			
		}	
		
		min=3;max=6;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 1;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(4, Advice.getAdvice(p, d,2,true));			
		}	
		
		min=7;max=8;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 1;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(1, Advice.getAdvice(p, d,2,true));			
		}	
		
		// Ranks 9 to 13 include the jack, queen and king, which Card.value() folds to 10, so all
		// five are expected to give the same code.
		min=9;max=13;
		for (int i=min;i<=max;i++) {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 1;
			c2.suit = 1; c2.rank = 7;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = i;
			d.deal(c3);
			assertEquals(0, Advice.getAdvice(p, d,2,true));			
		}		
		
	}
}
