/*
 * Every 3 seconds hits every enemy anywhere on its floor for 30 times power, pushing none of them
 * back.
 */
package com.fenlavex.defense;

public class Jolt extends Trap {

	public Jolt(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_JOLT);
	}

	public void update(float delta) {
		strike(delta, 3, 0, 800, 30 * power, 0); // the whole floor
	}
}
