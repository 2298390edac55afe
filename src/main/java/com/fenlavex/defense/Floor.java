package com.fenlavex.defense;

public class Floor {

	RenderGame renderGame;
	int floor;
	boolean[] slotUsed = new boolean[6]; // one per tile column
	boolean[] bridges = new boolean[2]; // ways down to the floor below, off until enabled

	public Floor(RenderGame renderGame, int floor) {
		this.renderGame = renderGame;
		this.floor = floor;
	}

	float y() {
		return 115 + floor * 120;
	}

	/**
	 * Odd floors have their bridges 100 further right, so no bridge lands on another.
	 */
	float bridgeX(int i) {
		return 250 + i * 200 + floor % 2 * 100;
	}

	/**
	 * True when a walk from oldX to x passes a bridge that is on.
	 */
	boolean crossedBridge(float oldX, float x) {
		for ( int i = 0; i < 2; i++ ) {
			if ( bridges[i] && ( oldX < bridgeX(i) ) != ( x < bridgeX(i) ) ) return true;
		}
		return false;
	}

	public boolean enableBridge() {
		for ( int i = 0; i < 2; i++ ) {
			if ( !bridges[i] ) {
				bridges[i] = true;
				return true;
			}
		}
		return false;
	}

	public void update(float delta) {
		// a floor has no moving parts
	}

	public void draw() {
		for ( int i = 0; i < 6; i++ ) {
			renderGame.batch.draw(renderGame.assets.tileR[( floor + i ) % 2], 100 + i * 100, y());
		}
		for ( int i = 0; i < 2; i++ ) {
			if ( bridges[i] ) renderGame.batch.draw(renderGame.assets.bridgeR, bridgeX(i) - 20, y() - 60);
		}
	}

	public void drawWalls() {
		renderGame.batch.draw(renderGame.assets.wallR, 0, y());
		renderGame.batch.draw(renderGame.assets.wallR, 700, y());
	}
}
