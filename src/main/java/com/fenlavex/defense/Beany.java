/*
 * A 100 hp enemy at speed 50, drawn tinted while slowT is positive, with the batch colour reset
 * afterwards for later draws.
 */
package com.fenlavex.defense;

public class Beany extends Enemy {

	public Beany(RenderGame renderGame) {
		super(renderGame, 100, 50);
	}

	public void draw() {
		if ( slowT > 0 ) renderGame.batch.setColor(.5f, .7f, 1, 1); // frozen
		renderGame.batch.draw(renderGame.assets.beanyR, x - 25, y());
		renderGame.batch.setColor(1, 1, 1, 1);
	}
}
