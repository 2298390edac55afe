/*
 * Opens the game in an 800 by 480 desktop window through the LWJGL3 backend, the same size as the
 * game's camera, and passes a StandInCommunicator as its Communicator.
 */
package com.fenlavex.defense.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenlavex.defense.Game;
import com.fenlavex.defense.StandInCommunicator;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Defense");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new Game(new StandInCommunicator()), config);
	}
}
