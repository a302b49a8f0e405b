package com.doodlemobile.gamecenter.model.feature;

import com.doodlemobile.gamecenter.model.allgames.Game;

/**
 * A game that the feature bar advertises; the feature file lists them as the game list does.
 */
public class FeatureGame extends Game {
}
