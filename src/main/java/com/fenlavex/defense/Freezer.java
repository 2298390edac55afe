package com.fenlavex.defense;

public class Freezer extends Trap {

	public Freezer(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_FREEZER);
	}

	public void update(float delta) {
		for ( Enemy e: renderGame.enemies ) {
			if ( onTile(e) ) e.slowT = 3 * power; // slow for a while after leaving the tile
		}
	}
}
