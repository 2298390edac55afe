/*
 * A sleep pickup that gives 50 sleep when a tap lands within 50 units of it and otherwise fades
 * out over 10 seconds; either outcome sets active to false. The tap flag and the tap position come
 * from renderGame each frame.
 */
package com.fenlavex.defense;

import com.badlogic.gdx.math.Vector2;

public class Sleep extends Extras {

	RenderGame renderGame;
	float x, y;
	float life = 10; // seconds before it has faded away

	public Sleep(RenderGame renderGame, float x, float y) {
		this.renderGame = renderGame;
		this.x = x;
		this.y = y;
	}

	public void update(float delta) {
		life -= delta;
		if ( life < 0 ) active = false;
		if ( renderGame.justTouched && Vector2.dst(x, y, renderGame.x, renderGame.gameY) < 50 ) {
			renderGame.sleep += 50;
			renderGame.assets.collectS.play();
			active = false;
		}
	}

	public void draw() {
		renderGame.batch.setColor(1, 1, 1, Math.min(1, life / 2)); // fades over its last 2 seconds
		renderGame.batch.draw(renderGame.assets.sleepR, x - 20, y - 20);
		renderGame.batch.setColor(1, 1, 1, 1);
	}
}
