/*
 * Drives the shop by taps: the tutorial from its first shop taps to its single enemy and its
 * stored completion, buying traps with saved coins, and the game-over overlay's play leading back
 * to the shop, with an interstitial only when one is due.
 */
package com.fenlavex.defense;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest extends GameTestBase {

	@Test
	public void theTutorialRunsFromTheShopToItsEnemyAndIsStored() {
		start();
		frames(2);
		tap(745, 165); // step 0 asks for the sleep generator, not play
		assertEquals(0, rg.tutStep);
		// Taps the centres of boxes 0 and 1, the sleep generator and then the spike trap; play
		// follows as step 2.
		tap(85, 372);
		tap(175, 372);
		tap(745, 165);
		assertEquals(3, rg.tutStep);
		assertArrayEquals(new int[]{0, 1, -1, -1, -1}, rg.trapsInventory);
		frames(2);
		tap(210, 55);
		tap(448, 166);
		frames(1.2f);
		tap(448, 166); // the pickup
		tap(305, 55);
		tap(150, 166);
		assertEquals(8, rg.tutStep);
		assertEquals(0, rg.sleep);
		frames(.1f);
		assertEquals(1, rg.enemies.size());
		assertTrue(prefs.contains("tutorialCompleted"));
		runUntil(() -> rg.gameOver);
		assertTrue(rg.victorious);
		game.pause();
		// start builds a new Game from the preferences that pause saved.
		start(); // progress lasts
		assertFalse(rg.tutorial);
		assertEquals(30, rg.silverCoins);
		assertEquals(1, rg.levelsCompleted);
	}

	@Test
	public void aTrapIsBoughtOnlyWithEnoughCoinsAndStaysBought() {
		prefs.putInteger("silverCoins", 40);
		prefs.putBoolean("tutorialCompleted", true);
		start();
		frames(2);
		tap(445, 372); // trap 4 costs 60
		assertFalse(game.shop.trapUnlocked[4]);
		assertEquals(40, rg.silverCoins);
		tap(265, 372); // trap 2 costs 30
		assertTrue(game.shop.trapUnlocked[2]);
		assertEquals(10, rg.silverCoins);
		// Trap 2 is now unlocked, so this tap puts it in the first free slot and the next tap
		// takes it out again.
		tap(265, 372);
		assertEquals(2, rg.trapsInventory[0]);
		tap(265, 372);
		assertEquals(-1, rg.trapsInventory[0]);
		// There is no prefs.clear here: tapTrap saved right after buying, so the purchase and the
		// 10 coins come back.
		start();
		assertTrue(game.shop.trapUnlocked[2]);
		assertFalse(game.shop.trapUnlocked[4]);
		assertEquals(10, rg.silverCoins);
	}

	@Test
	public void theOverlaysPlayOpensTheShopThenTheNextLevel() {
		startLevel();
		rg.setGameOver(true);
		frames(40); // the ad is due after 40 seconds
		tap(400, 83);
		frames(3.1f); // the overlay slides out, the shop in
		assertEquals(1, interstitials);
		assertTrue(game.shop.active);
		assertFalse(rg.gameOver);
		assertEquals(0, rg.enemiesSpawned);
		tap(745, 165);
		frames(2);
		assertFalse(rg.enemies.isEmpty());
		rg.setGameOver(false);
		frames(2);
		tap(400, 83); // the next ad is not due yet
		assertEquals(1, interstitials);
	}
}
