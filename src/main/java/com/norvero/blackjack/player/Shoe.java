package com.norvero.blackjack.player;

import java.util.ArrayList;
import java.util.Collections;

//Represents a shoe pile
public class Shoe {

	/**
	 * The end of the list is the top; deal takes index numCards-1.
	 */
	public ArrayList<Card> cards = new ArrayList<Card>(); //Order of cards in shoe
	public int numDecks;	//Number of decks
	public int numCards; //Number of cards in shoe
	int runningCount=0;
	
   public Shoe(int numDecks) {
    	super();
    	runningCount = 0;
    	this.numDecks = numDecks;
    	runningCount = 0;
		numCards=0;
  	  
    	// numDecks times 52 cards; 0 or less gives an empty shoe.
    	for (int j = 0; j < numDecks; j++) {
              for (int rank = 1; rank <=13; rank++) { 
        		  for (int suit = 1; suit <= 4; suit++) {
        			  Card card = new Card();
        			  card.rank = rank;
        			  card.suit = suit;
        			  cards.add(card);
        			  numCards++;
        		  }
        	  }
    	}
    	  Collections.shuffle(cards);
	  }
	
   public Shoe() {
	   this(1);
	   runningCount=0;
   }
   
   /**
    * Places fresh copies, so view is dropped and isUp becomes true.
    */
   public void swap(int position1, int position2) {
	   Card card1 = new Card();
	   card1.rank = cards.get(position1).rank;
	   card1.suit = cards.get(position1).suit;

	   Card card2 = new Card();
	   card2.rank = cards.get(position2).rank;
	   card2.suit = cards.get(position2).suit;
	   
	   cards.set(position1,card2);
	   cards.set(position2,card1);	   
   }
   
   //Moves a card with at least the given value to the top of the shoe
   public boolean cheat(int valueCardIWantNext) {
	   // Searches from the top down to the bottom card at index 0.
	   for (int i = numCards-1; 0 <= i; i--) {	   
       		if (cards.get(i).value() >= valueCardIWantNext) {
       			// Puts the match on top, so the next deal returns it.
       			swap(i,numCards-1);
       			return true;
       		}			
       	  }
   	return false;
   }
   
   //Moves a card with at most the given value to the top of the shoe
   public boolean cheatMin(int valueCardIWantNext) {
	   // Same search as cheat, but for a value no higher than the argument.
	   for (int i = numCards-1; 0 <= i; i--) {	   
      		if (cards.get(i).value() <= valueCardIWantNext) {
      			swap(i,numCards-1);
       			return true;
       		}			
      	  }
   	return false;
   }

   
   /**
    * Throws once empty, since numCards goes to -1.
    */
   public Card deal() {
        Card card;
        numCards--;
        card=cards.get(numCards);
		  // Ranks 2..6 add one, ace and 10..13 subtract one, 7..9 leave it.
		  if (card.rank == 2 || card.rank == 3 || card.rank == 4 || card.rank == 5 || card.rank == 6) {
			  runningCount++;
		  }
		  else if (card.rank==1 || card.rank == 10 || card.rank == 11 || card.rank == 12 || card.rank == 13) {
			  runningCount--;
		   }
		  return card;
   } 

   public int getRunningCount() {
	   return runningCount;
   }
   
   /**
    * Running count per remaining deck: 4 with 104 cards left gives 2.0.
    */
   public float getRealCount() {
	   float decknumber = numCards / 52f;
		  if (numCards == 0) {
			  // Avoids division by zero when the shoe is empty.
			  decknumber = 0.01f;
		  } 
	   return runningCount / decknumber; 
   }
   
   public float getPercent() {
	   // Share of cards left: 26 of one deck gives 0.5.
	   return numCards /  (52f * numDecks); 
   }
}
