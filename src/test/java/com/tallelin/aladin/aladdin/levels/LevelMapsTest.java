/*
 * Opens each of the six levels from the list and checks that its id matches, that the hero has
 * landed after 1 s, that the finish is among its entities and that it has at least that level's
 * coin count. Each level is left through the pause dialog, back to the list.
 */
package com.tallelin.aladin.aladdin.levels;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.GameHarness;
import com.tallelin.aladin.aladdin.LevelIcon;

public class LevelMapsTest {

	@Test
	public void everyLevelHasHeroGroundFinishAndItsCoins() {
		GameHarness h = new GameHarness();
		// Saving levels 1 to 5 unlocks all six icons.
		for (int i = 1; i <= 5; i++) ChickenWorld.data.saveLevelData(i, new Array<Integer>(), 0, 1);
		h.toLevelList();
		// Minimum coins per level, at index level - 1.
		int[] target = {40, 50, 70, 70, 80, 80};
		for (int i = 1; i <= 6; i++) {
			GameHarness.tap(GameHarness.findAll(GameHarness.stage(h.screen()).getRoot(), LevelIcon.class, new Array<LevelIcon>()).get(i - 1));
			Level level = h.screen();
			assertEquals(i, level.getLevelId());
			h.seconds(1);
			assertFalse("hero of level " + i + " stands", level.hero.isInAir());
			int coins = 0;
			for (Entity e : level.getEntityList()) if (e instanceof Coin) coins++;
			assertTrue(level.getEntityList().contains(level.finish, true));
			assertTrue("level " + i + " has " + coins + " coins", coins >= target[i - 1]);

			// The next round taps the list again, so each level must be left through the pause
			// dialog's second button.
			level.keyDown(Keys.BACK);
			PauseDialog dialog = GameHarness.find(GameHarness.overlay(level), PauseDialog.class);
			GameHarness.tap(GameHarness.findAll(dialog, ImageButton.class, new Array<ImageButton>()).get(1));
		}
	}
}
