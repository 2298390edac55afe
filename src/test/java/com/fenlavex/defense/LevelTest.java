/*
 * Plays levels through Game: the shop opening over the first level, a carrier taking Moy out,
 * killing every enemy, killing the carrier, and the bridge count once addBridge is called past its
 * cap.
 */
package com.fenlavex.defense;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelTest extends GameTestBase {

	@Test
	public void gameStartsWithTheShopOverTheFirstLevel() {
		prefs.putBoolean("tutorialCompleted", true);
		start();
		frames(2);
		assertTrue(game.shop.active);
		assertEquals(2, rg.floors.size());
		assertTrue(rg.enemies.isEmpty());
		tap(745, 165);
		frames(2);
		assertFalse(game.shop.active);
		assertFalse(rg.enemies.isEmpty());
	}

	@Test
	public void anEnemyThatCarriesMoyOutLosesTheLevel() {
		startLevel();
		runUntil(() -> rg.moyCaptured);
		assertTrue(rg.moyCaptured);
		runUntil(() -> rg.gameOver);
		assertTrue(rg.gameOver);
		assertFalse(rg.victorious);
	}

	@Test
	public void killingEveryEnemyWinsTheLevel() {
		startLevel();
		rg.createTrap(RenderGame.TRAP_SPIKE, 0, 0);
		runUntil(() -> rg.gameOver);
		assertTrue(rg.victorious);
		assertEquals(rg.enemiesToSpawn, rg.enemiesKilled);
		assertEquals(30, rg.silverCoins);
	}

	@Test
	public void aKilledCarrierSendsMoyHomeAndTheRestTurnBackUp() {
		startLevel();
		runUntil(() -> rg.moyCaptured);
		Enemy carrier = rg.enemies.stream().filter(e -> e.carrier).findFirst().get();
		// hurt(100) has to take its hp to 0 or below; with enemiesToSpawn not yet reached, hurt
		// then calls pickedUpMoy(false) instead of ending the level.
		carrier.hurt(100);
		assertFalse(rg.moyCaptured);
		assertTrue(rg.moy.isReturning);
		for ( Enemy e: rg.enemies ) assertFalse(e.moyCaptured);
		runUntil(() -> !rg.moy.isReturning);
		assertFalse(rg.moy.isReturning);
		assertFalse(rg.gameOver);
	}

	@Test
	public void addBridgeStopsAtItsCapAndEnemiesTakeBridges() {
		prefs.putInteger("levelsCompleted", 9); // 5 floors: at most 7 bridges
		startLevel();
		for ( int i = 0; i < 10; i++ ) rg.addBridge();
		int on = 0;
		for ( Floor f: rg.floors ) {
			for ( boolean b: f.bridges ) if ( b ) on++;
		}
		assertEquals(7, on);
		// The test expects floor 0, which has no floor below it, to keep its first bridge off.
		assertFalse(rg.floors.get(0).bridges[0]);
		Enemy e = rg.enemies.get(0);
		e.floor = 0;
		e.x = 340;
		// On even floor 0, an enemy heading up has dir() +1, so its step moves right across x 350,
		// and crossedBridge on floor 1 raises it to that floor.
		e.update(.4f); // passes floor 1's bridge at x 350
		assertEquals(1, e.floor);
	}
}
