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
}
