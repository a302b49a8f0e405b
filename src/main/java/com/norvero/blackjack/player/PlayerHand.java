package com.norvero.blackjack.player;

//Player hand data, and all accompanying statistics
public class PlayerHand {

	int cards[] = new int[10];    //Player hand
	int hitHand[] = new int[10];  //Player hand
	int nextHand;

	//Expected values
	float[][] valueStand;
	float[][] valueHit;
	float[][] valueDoubleDown;
	//Probability of busting
	float[] probabilityBust;
	//Probability of getting a count
	float[][] probabilityCount;
	//Probability of getting a BlackJack
	float[] probabilityBlackjack;
	
	 public PlayerHand() {
    	valueStand = new float[2][10];
    	valueHit = new float[2][10];
    	valueDoubleDown = new float[2][10];
    	probabilityBust=new float[10];
    	// Five count outcomes for each of the ten dealer values.
    	probabilityCount = new float[5][10];
    	probabilityBlackjack = new float[10];
	}
}
