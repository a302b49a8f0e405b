/*
 * Android tests that check Advice.getAdvice for several pairs, a 5,5 hand and an A,9 hand, always
 * with a third argument of 1 and a last argument of false. Each test deals two player cards and
 * one dealer up card into fresh BJHand objects and asserts a single integer code.
 */
package com.norvero.blackjack.test;

import android.test.AndroidTestCase;

import com.norvero.blackjack.Advice;
import com.norvero.blackjack.player.BJHand;
import com.norvero.blackjack.player.Card;

public class AdviceNoSurrendTest extends AndroidTestCase {

	/**
	 * setUp only runs the AndroidTestCase setup, so each test builds its own hands.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	//Player A,A vs dealer 5
	public void test1() {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 1;
			c2.suit = 1; c2.rank = 1;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = 5;
			d.deal(c3);
			assertEquals(2, Advice.getAdvice(p, d,1,false));
	}
	
	//Player J,J vs dealer 5
	public void test2() {
				BJHand p = new BJHand();
				Card c1 = new Card(), c2 = new Card();
				c1.suit = 1; c1.rank = 11;
				// Rank 11 is a jack, which Card.value() counts as 10.
				c2.suit = 1; c2.rank = 11;
				p.deal(c1);
				p.deal(c2);
				
				BJHand d = new BJHand();
				Card c3 = new Card();
				c3.suit = 1; c3.rank = 5;
				d.deal(c3);
				assertEquals(1, Advice.getAdvice(p, d,1,false));
	}
	
	//Player 9,9 vs dealer 7
	public void test3() {
			BJHand p = new BJHand();
			Card c1 = new Card(), c2 = new Card();
			c1.suit = 1; c1.rank = 9;
			c2.suit = 1; c2.rank = 9;
			p.deal(c1);
			p.deal(c2);
			
			BJHand d = new BJHand();
			Card c3 = new Card();
			c3.suit = 1; c3.rank = 7;
			d.deal(c3);
			assertEquals(1, Advice.getAdvice(p, d,1,false));
	}
	
	//Player 9,9 vs dealer 8
	public void test4() {
				BJHand p = new BJHand();
				Card c1 = new Card(), c2 = new Card();
				c1.suit = 1; c1.rank = 9;
				c2.suit = 1; c2.rank = 9;
				p.deal(c1);
				p.deal(c2);
				
				BJHand d = new BJHand();
				Card c3 = new Card();
				c3.suit = 1; c3.rank = 8;
				d.deal(c3);
				// Same 9,9 hand as test3: moving the dealer card from 7 to 8 changes the expected
				// code from 1 to 2.
				assertEquals(2, Advice.getAdvice(p, d,1,false));
	}
	
	//Player 5,5
	public void test5() {
				//Dealer 2-9
				for (int i=2; i<=9; i++) {
				BJHand p = new BJHand();
				Card c1 = new Card(), c2 = new Card();
				c1.suit = 1; c1.rank = 5;
				c2.suit = 1; c2.rank = 5;
				p.deal(c1);
				p.deal(c2);
				
				BJHand d = new BJHand();
				Card c3 = new Card();
				c3.suit = 1; c3.rank = i;
				d.deal(c3);
			
				// Every up card from 2 to 9 expects 3, while 10 and the ace below expect 0.
				assertEquals(3, Advice.getAdvice(p, d,1,false));
				}	
			
				//Dealer 10
				for (int i=10; i<11; i++) {
				// Because the condition is i<11, this loop runs only once, for rank 10.
				BJHand p = new BJHand();
				Card c1 = new Card(), c2 = new Card();
				c1.suit = 1; c1.rank = 5;
				c2.suit = 1; c2.rank = 5;
				p.deal(c1);
				p.deal(c2);
				
				BJHand d = new BJHand();
				Card c3 = new Card();
				c3.suit = 1; c3.rank = i;
				d.deal(c3);
		
				assertEquals(0, Advice.getAdvice(p, d,1,false));
				}	
				
					//Dealer A
					for (int i=1; i<2; i++) {
					// Likewise, i<2 makes this loop run only once, for rank 1, the ace.
					BJHand p = new BJHand();
					Card c1 = new Card(), c2 = new Card();
					c1.suit = 1; c1.rank = 5;
					c2.suit = 1; c2.rank = 5;
					p.deal(c1);
					p.deal(c2);
					
					BJHand d = new BJHand();
					Card c3 = new Card();
					c3.suit = 1; c3.rank = i;
					d.deal(c3);
			
					assertEquals(0, Advice.getAdvice(p, d,1,false));
				}			
	}
	//Player A,9 (soft 20)
	public void test6() {		
					// i runs from 1 to 10, covering the ace and every up-card value, and all of
					// them expect 1.
					for (int i=1; i<11; i++) {
					BJHand p = new BJHand();
					Card c1 = new Card(), c2 = new Card();
					c1.suit = 1; c1.rank = 1;
					c2.suit = 1; c2.rank = 9;
					p.deal(c1);
					p.deal(c2);
					
					BJHand d = new BJHand();
					Card c3 = new Card();
					c3.suit = 1; c3.rank = i;
					d.deal(c3);
			
					assertEquals(1, Advice.getAdvice(p, d,1,false));
				}
	}
}
