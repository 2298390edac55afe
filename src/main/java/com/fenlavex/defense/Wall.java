/*
 * Sets blocked on every enemy on its tile each frame and loses 10 hp a second for each enemy held.
 * Its hp starts at 100 times power, so one enemy brings a basic wall down in 10 seconds.
 */
package com.fenlavex.defense;

public class Wall extends Trap {

	float hp;

	public Wall(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_WALL);
		drawLevel = 2;
		hp = 100 * power;
	}

	public void update(float delta) {
		for ( Enemy e: renderGame.enemies ) {
			if ( onTile(e) ) {
				e.blocked = true;
				hp -= 10 * delta; // each enemy held knocks at it
			}
		}
		if ( hp <= 0 ) active = false;
	}
}
