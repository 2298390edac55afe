package com.fenlavex.defense;

import static org.junit.Assert.*;

import org.junit.Test;

public class TrapTest extends GameTestBase {

	@Test
	public void buildingNeedsAFreeTileAndEnoughSleep() {
		startLevel(RenderGame.TRAP_SPIKE);
		tap(210, 55); // slot 0
		tap(350, 175); // tile (2, 0)
		assertEquals(1, rg.traps.size());
		assertTrue(rg.floors.get(0).slotUsed[2]);
		assertEquals(100, rg.sleep);
		tap(210, 55);
		tap(350, 175); // taken
		assertEquals(1, rg.traps.size());
		assertEquals(100, rg.sleep);
		rg.cam.position.y = 400; // scrolled up, floor 0 behind the bar
		tap(210, 55);
		tap(210, 55); // switching slots builds nothing behind the bar
		assertEquals(1, rg.traps.size());
		assertEquals(0, rg.invSelected);
		rg.sleep = 99;
		tap(210, 55);
		assertEquals(-1, rg.invSelected);
	}

	@Test
	public void theTrashCanRemovesATrapAndFreesItsTile() {
		startLevel();
		rg.createTrap(RenderGame.TRAP_SPIKE, 2, 0);
		rg.cam.position.y = 400; // scrolled up, floor 0 behind the bar
		tap(700, 50);
		tap(350, 55); // on the bar, over tile (2, 0)
		frames(.1f);
		assertEquals(1, rg.traps.size());
		rg.cam.position.y = 240;
		tap(700, 50);
		tap(350, 175);
		frames(.1f);
		assertTrue(rg.traps.isEmpty());
		assertFalse(rg.floors.get(0).slotUsed[2]);
	}

	/** A new enemy at x on floor 0 after the given trap has run on tile (0, 0) for these seconds. */
	Enemy hitBy(int trap, float x, float seconds) {
		rg.traps.clear();
		rg.enemies.clear();
		rg.extras.clear();
		rg.floors.get(0).slotUsed[0] = false;
		rg.spawnEnemy();
		Enemy e = rg.enemies.get(0);
		e.x = x;
		rg.createTrap(trap, 0, 0);
		rg.delta = .05f;
		for ( int i = 0; i < Math.round(seconds * 20); i++ ) {
			rg.updateTraps();
			rg.updateShots();
		}
		return e;
	}

	@Test
	public void eachTrapActsOnTheEnemies() {
		startLevel();
		rg.enemiesToSpawn = 100; // no kill ends the level
		hitBy(RenderGame.TRAP_SLEEP, 150, 8.1f);
		assertEquals(1, rg.extras.size());
		assertEquals(70, hitBy(RenderGame.TRAP_SPIKE, 150, .5f).hp, .1);
		assertEquals(40, hitBy(9, 150, .5f).hp, .1); // the dearer kind is stronger
		assertEquals(100, hitBy(RenderGame.TRAP_SPIKE, 250, .5f).hp, .1); // off its tile
		assertTrue(hitBy(RenderGame.TRAP_COFFEE, 450, 2.6f).hp < 100);
		assertTrue(rg.shots.isEmpty());
		assertTrue(hitBy(RenderGame.TRAP_FREEZER, 150, .1f).slowT > 0);
		assertTrue(hitBy(RenderGame.TRAP_WALL, 150, 1).blocked);
		hitBy(RenderGame.TRAP_WALL, 150, 10.2f); // knocked down
		assertTrue(rg.traps.isEmpty());
		assertFalse(rg.floors.get(0).slotUsed[0]);
		Enemy boxed = hitBy(RenderGame.TRAP_BOXING, 150, 1.1f);
		assertTrue(boxed.hp < 100 && boxed.x < 150);
		Enemy pushed = hitBy(RenderGame.TRAP_PUSHER, 150, 2.1f);
		assertTrue(pushed.hp == 100 && pushed.x < 150);
		assertTrue(hitBy(RenderGame.TRAP_JOLT, 650, 3.1f).hp < 100); // anywhere on its floor
	}

	@Test
	public void aSleepPickupIsCollectedByATapOrFades() {
		startLevel();
		rg.enemiesToSpawn = 100;
		rg.createTrap(RenderGame.TRAP_SPIKE, 0, 0); // keeps Moy home
		rg.createTrap(RenderGame.TRAP_SLEEP, 2, 0);
		int sleep = rg.sleep;
		runUntil(() -> !rg.extras.isEmpty());
		Extras first = rg.extras.get(0);
		frames(10.1f);
		assertFalse(rg.extras.contains(first));
		assertEquals(sleep, rg.sleep);
		runUntil(() -> !rg.extras.isEmpty());
		tap(350, 205);
		assertTrue(rg.extras.isEmpty());
		assertEquals(sleep + 50, rg.sleep);
	}
}
