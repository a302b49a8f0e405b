package com.norvero.blackjack.player;

import java.lang.reflect.Array;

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
		int[] dims1 = new int[]{2,10};
	    valueStand = (float[][]) Array.newInstance(float.class, dims1);
	    int[] dims2 = new int[]{2,10};
    	valueHit = (float[][]) Array.newInstance(float.class, dims2);
    	int[] dims3 = new int[]{2,10};
    	valueDoubleDown = (float[][]) Array.newInstance(float.class, dims3);
    	probabilityBust=new float[10];
    	// Five count outcomes for each of the ten dealer values.
    	int[] dims4 = new int[]{5, 10};
    	probabilityCount = (float[][]) Array.newInstance(float.class, dims4);
    	probabilityBlackjack = new float[10];
	}
}
