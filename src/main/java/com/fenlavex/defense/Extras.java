package com.fenlavex.defense;

/**
 * Things that come and go on the level, such as sleep pickups.
 */
public abstract class Extras {

	boolean active = true;

	public abstract void update(float delta);

	public abstract void draw();
}
