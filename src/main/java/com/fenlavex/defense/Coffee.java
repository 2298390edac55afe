/*
 * Every 1.5 seconds fires a CoffeeShot from its tile's centre toward the first enemy on its floor
 * between x 100 and 700, with damage 25 times power.
 */
package com.fenlavex.defense;

public class Coffee extends Trap {

	public Coffee(RenderGame renderGame, int tileX, int tileY, boolean upgraded) {
		super(renderGame, tileX, tileY, upgraded, RenderGame.TRAP_COFFEE);
	}

	public void update(float delta) {
		if ( !every(delta, 1.5f) ) return;
		for ( Enemy e: renderGame.enemies ) {
			if ( e.at(tileY, 100, 700) ) { // fire at the first one on its floor
				float x = left() + 50;
				renderGame.shots.add(new CoffeeShot(renderGame, x, tileY, Math.signum(e.x - x), 25 * power));
				return;
			}
		}
	}
}
