/*
 * Every 2 seconds knocks the enemies on its tile 150 units back along their way without damaging
 * them.
 */
package com.fenlavex.defense;

public class Pusher extends Trap {

	public Pusher(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_PUSHER);
	}

	public void update(float delta) {
		strike(delta, 2, left(), left() + 100, 0, 150);
	}
}
