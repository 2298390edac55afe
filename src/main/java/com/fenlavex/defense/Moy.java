/*
 * Places Moy: at home on the top floor while he is free, 50 above the carrier's floor at its x
 * while he is captured, or flying straight home at 400 units a second after being dropped.
 * setMoyPickedUp sets the shared renderGame.moyCaptured flag and starts the return on release.
 */
package com.fenlavex.defense;

public class Moy {

	RenderGame renderGame;
	boolean isReturning;
	float x, y; // where he is while carried or returning

	public Moy(RenderGame renderGame) {
		this.renderGame = renderGame;
	}

	/**
	 * Home is the end of the top floor that the enemies walk up to.
	 */
	float homeX() {
		// With floorsHigh 2 the top floor is 1, which is odd and walked left going up, so home is
		// 150.
		return renderGame.floorsHigh % 2 == 1 ? 650 : 150;
	}

	float homeY() {
		return 5 + renderGame.floorsHigh * 120;
	}

	public void update(float delta) {
		if ( renderGame.moyCaptured ) {
			for ( Enemy e: renderGame.enemies ) {
				if ( e.carrier ) {
					x = e.x;
					y = e.y() + 50;
				}
			}
		} else if ( isReturning ) {
			float dx = homeX() - x, dy = homeY() - y, step = 400 * delta;
			float d = (float)Math.sqrt(dx * dx + dy * dy);
			if ( d <= step ) {
				isReturning = false;
			} else {
				x += dx / d * step;
				y += dy / d * step;
			}
		}
	}

	public void setMoyPickedUp(boolean pickedUp) {
		renderGame.moyCaptured = pickedUp;
		isReturning = !pickedUp;
	}

	public void draw() {
		boolean home = !renderGame.moyCaptured && !isReturning;
		renderGame.batch.draw(renderGame.assets.moyR, ( home ? homeX() : x ) - 20, home ? homeY() : y);
	}
}
