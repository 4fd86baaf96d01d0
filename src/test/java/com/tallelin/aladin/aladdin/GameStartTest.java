/*
 * A new game must have its atlas and have sent ON_INTRO, and tapping through to the level list
 * must send ON_LEVEL_LIST and track "Level List" as the latest screen.
 */
package com.tallelin.aladin.aladdin;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void introLeadsToTheLevelList() {
		GameHarness h = new GameHarness();
		assertNotNull(ChickenWorld.atlas);
		assertTrue(h.messages.contains(ChickenWorld.ON_INTRO, false));

		assertTrue(h.toLevelList() instanceof LevelList);
		assertTrue(h.messages.contains(ChickenWorld.ON_LEVEL_LIST, false));
		assertEquals("Level List", h.screens.peek());
	}
}
