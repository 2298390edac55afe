package com.fenlavex.defense;

/**
 * What the game asks of the platform it runs on: the ad network.
 */
public interface Communicator {

	public void showInterstitial();
}
