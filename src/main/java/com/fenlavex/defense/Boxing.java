/*
 * Every second hits the enemies on its tile for 20 times power and knocks each of them back 80
 * units.
 */
package com.fenlavex.defense;

public class Boxing extends Trap {

	public Boxing(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_BOXING);
	}

	public void update(float delta) {
		strike(delta, 1, left(), left() + 100, 20 * power, 80);
	}
}
