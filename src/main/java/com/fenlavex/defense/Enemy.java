package com.fenlavex.defense;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public abstract class Enemy {

	RenderGame renderGame;
	boolean active = true;
	boolean carrier; // this one holds Moy
	boolean moyCaptured; // true heads down to the exit, false up to Moy
	boolean blocked; // held for this frame by a wall
	int floor;
	float x, hp, speed;
	float slowT; // seconds left frozen

	public Enemy(RenderGame renderGame, float hp, float speed) {
		this.renderGame = renderGame;
		this.hp = hp;
		this.speed = speed;
	}

	/**
	 * Going up, even floors are walked to the right and odd ones to the left; going down the other way.
	 */
	int dir() {
		return ( floor % 2 == 0 ) != moyCaptured ? 1 : -1;
	}

	float y() {
		return 125 + floor * 120;
	}

	boolean at(int floor, float fromX, float toX) {
		return active && this.floor == floor && x >= fromX && x < toX;
	}

	public void update(float delta) {
		float oldX = x;
		int dir = dir();
		if ( blocked ) blocked = false;
		else x += dir * speed * delta * ( slowT > 0 ? 0.4f : 1 );
		slowT -= delta;

		// the stairs are at the floor's end, behind its wall
		boolean end = dir > 0 ? x > 750 : x < 50;
		ArrayList<Floor> floors = renderGame.floors;
		if ( !moyCaptured ) {
			if ( floor < floors.size() - 1 ) {
				if ( end || floors.get(floor + 1).crossedBridge(oldX, x) ) floor++;
			} else if ( ( x - renderGame.moy.homeX() ) * dir >= 0 ) { // reached Moy
				carrier = true;
				renderGame.pickedUpMoy(true);
			}
		} else if ( floor > 0 ) {
			if ( end || floors.get(floor).crossedBridge(oldX, x) ) floor--;
		} else if ( x < 0 ) { // the exit: the rest wait there
			x = 0;
			if ( carrier ) renderGame.setGameOver(false);
		}
	}

	public void setMoyCaptured(boolean captured) {
		moyCaptured = captured;
		if ( !captured ) carrier = false;
	}

	void hurt(float damage) {
		hp -= damage;
		if ( hp > 0 ) return;
		active = false;
		renderGame.enemiesKilled++;
		if ( renderGame.enemiesKilled >= renderGame.enemiesToSpawn ) renderGame.setGameOver(true);
		else if ( carrier ) renderGame.pickedUpMoy(false); // dropped: he goes home
	}

	void knockBack(float distance) {
		x = MathUtils.clamp(x - dir() * distance, 0, 800);
	}

	public abstract void draw();
}
