/*
 * Adds a Sleep pickup above its tile's centre every 8 seconds, or every 4 seconds with power 2.
 */
package com.fenlavex.defense;

public class SleepGen extends Trap {

	public SleepGen(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_SLEEP);
	}

	public void update(float delta) {
		if ( every(delta, 8 / power) ) renderGame.extras.add(new Sleep(renderGame, left() + 50, 205 + tileY * 120));
	}
}
