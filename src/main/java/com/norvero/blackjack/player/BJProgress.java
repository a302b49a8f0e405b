package com.norvero.blackjack.player;

//Base of the progress indicator of the probability engine
public class BJProgress {
}
