package com.doodlemobile.gamecenter.model.feature;

import java.util.ArrayList;
import java.util.Random;

/**
 * The games of the feature file read last.
 */
public class FeatureGames {
	/**
	 * Shared static state, replaced by FeatureGameFactory.parse in the same package.
	 */
	static ArrayList<FeatureGame> mGames = new ArrayList<FeatureGame>();
	private static Random mRandom = new Random();

	/**
	 * Null when the feature file listed none.
	 */
	public static FeatureGame randomOneFeatureGame() {
		if (mGames.isEmpty()) {
			return null;
		}
		// nextInt(size) gives 0 to size - 1, so each game is equally likely.
		return mGames.get(mRandom.nextInt(mGames.size()));
	}
}
