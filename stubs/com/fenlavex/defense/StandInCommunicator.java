package com.fenlavex.defense;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad and prints one line
 * each time an interstitial would show.
 */
public class StandInCommunicator implements Communicator {

	public void showInterstitial() {
		System.out.println("interstitial ad would show here");
	}
}
