package com.fenlavex.defense;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class Trap {

	RenderGame renderGame;
	int tileX, tileY;
	int id; // its TRAP_SLEEP_COST index
	int drawLevel = 1;
	float power; // 2 for the upgraded kind, ids 8 to 13
	float timer;
	boolean active = true;

	public Trap(RenderGame renderGame, int tileX, int tileY, boolean upgraded, int type) {
		this.renderGame = renderGame;
		this.tileX = tileX;
		this.tileY = tileY;
		id = upgraded ? type + 8 : type;
		power = upgraded ? 2 : 1;
	}

	float left() {
		return 100 + tileX * 100;
	}

	boolean onTile(Enemy e) {
		return e.at(tileY, left(), left() + 100);
	}

	/**
	 * True once every interval seconds.
	 */
	boolean every(float delta, float interval) {
		timer += delta;
		if ( timer < interval ) return false;
		timer = 0;
		return true;
	}

	/**
	 * Every interval seconds hurts the enemies on its floor between fromX and toX and pushes them back.
	 */
	void strike(float delta, float interval, float fromX, float toX, float damage, float push) {
		if ( !every(delta, interval) ) return;
		for ( Enemy e: renderGame.enemies ) {
			if ( e.at(tileY, fromX, toX) ) {
				e.hurt(damage);
				e.knockBack(push);
			}
		}
	}

	public abstract void update(float delta);

	public void draw() {
		TextureRegion r = renderGame.assets.trapR[id];
		renderGame.batch.draw(r, left() + 50 - renderGame.assets.w(r) / 2, 125 + tileY * 120);
	}
}
