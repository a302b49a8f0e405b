package com.doodlemobile.gamecenter.api;

/**
 * Result codes of the game-center calls; SUCCESS is also the code a successful reply carries.
 */
public class APICode {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	/**
	 * Set only when no active network exists, before any request is sent.
	 */
	public static final int NETWORK_UNREACHABLE = 2;
}
