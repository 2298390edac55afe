/*
 * Drains 60 hp a second times power from each enemy on its tile, so a basic spike takes 30 hp in
 * half a second.
 */
package com.fenlavex.defense;

public class SpikeTrap extends Trap {

	public SpikeTrap(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_SPIKE);
		drawLevel = 0;
	}

	public void update(float delta) {
		for ( Enemy e: renderGame.enemies ) {
			if ( onTile(e) ) e.hurt(60 * power * delta);
		}
	}
}
