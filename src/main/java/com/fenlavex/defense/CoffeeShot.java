/*
 * Flies along one floor at 300 units a second in dir. The first active enemy in the list within 20
 * units either side takes its damage and ends the shot; otherwise the shot ends once it is past x
 * 100 or 700.
 */
package com.fenlavex.defense;

public class CoffeeShot {

	RenderGame renderGame;
	boolean active = true;
	int floor;
	float x, dir, damage;

	public CoffeeShot(RenderGame renderGame, float x, int floor, float dir, float damage) {
		this.renderGame = renderGame;
		this.x = x;
		this.floor = floor;
		this.dir = dir;
		this.damage = damage;
	}

	public void update(float delta) {
		x += dir * 300 * delta;
		for ( Enemy e: renderGame.enemies ) {
			if ( e.at(floor, x - 20, x + 20) ) {
				e.hurt(damage);
				active = false;
				return;
			}
		}
		if ( x < 100 || x > 700 ) active = false; // the floor's end
	}

	public void draw() {
		renderGame.batch.draw(renderGame.assets.shotR, x - 8, 160 + floor * 120);
	}
}
