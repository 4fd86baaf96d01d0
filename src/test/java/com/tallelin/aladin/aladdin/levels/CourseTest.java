/*
 * Covers the teachers of levels 3 and 4. With enough progress, a talk leads into a course screen,
 * and finishing it returns to the very same level object and saves the skill. Too little progress
 * leaves the teacher with no question, and an already learned skill leaves it hidden.
 */
package com.tallelin.aladin.aladdin.levels;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.GameHarness;
import com.tallelin.aladin.aladdin.LevelIcon;

public class CourseTest {

	@Test
	public void swimmingCourseTeachesAndKeepsTheLevel() {
		GameHarness h = new GameHarness();
		// Seven jewels: three each from levels 1 and 2 and one from level 5; saving level 2 also
		// unlocks level 3.
		saveJewels(true);
		h.toLevelList();
		// Index 2 is level 3.
		GameHarness.tap(GameHarness.findAll(GameHarness.stage(h.screen()).getRoot(), LevelIcon.class, new Array<LevelIcon>()).get(2));
		Level3 level = h.screen();
		ImageButton talk = GameHarness.field(level, Level.class, "talkBtn");
		walk(level, Keys.D, () -> level.numCoins >= 2);
		// Takes some health so the check after the course can show it is kept, not refilled.
		level.hero.touchFire(new Fire(1, 1));
		// Set directly so the test can check the course does not reset it.
		level.numFruits = 3;
		h.seconds(1);
		walk(level, Keys.A, talk::isVisible);
		int coins = level.numCoins;
		float health = level.hero.getHealthRatio();
		assertTrue(coins >= 2 && health < 1);

		GameHarness.tap(talk);
		TalkScreen screen = GameHarness.find(GameHarness.overlay(level), TalkScreen.class);
		TextButton sure = null;
		// Each tap on the talk screen moves the dialogue on; up to five taps are given for the
		// "Sure" button to appear, and if it never does the tap after the loop gets null.
		for (int i = 0; i < 5 && sure == null; i++) {
			GameHarness.tap(screen);
			for (TextButton b : GameHarness.findAll(screen, TextButton.class, new Array<TextButton>()))
				if (b.getText().toString().equals("Sure")) sure = b;
		}
		GameHarness.tap(sure);
		LevelSwimCourse course = h.screen();
		assertTrue(course.hero.isCanSwim());

		course.keyDown(Keys.D);
		// Holds D throughout and SLASH only while in water, for at most 60 * 30 = 1800 frames (30
		// s of game time) or until the screen changes.
		for (int f = 0; f < 60 * 30 && h.screen() == course; f++) {
			if (course.hero.isInWater()) course.keyDown(Keys.SLASH);
			else course.keyUp(Keys.SLASH);
			h.seconds(1 / 60f);
		}
		assertSame(level, h.screen());
		assertTrue(ChickenWorld.data.isHeroCanSwim());
		assertTrue(level.hero.isCanSwim());
		assertEquals(coins, level.numCoins);
		assertEquals(3, level.numFruits);
		assertEquals(health, level.hero.getHealthRatio(), 0);
	}

	@Test
	public void teacherWantsSevenJewelsAndLeavesSwimmers() {
		new GameHarness();
		saveJewels(false);
		// Only six jewels, so the teacher has no question.
		assertNull(teacher(new Level3()).getQuestion());

		saveJewels(true);
		ChickenWorld.data.setHeroCanSwim();
		Level3 level = new Level3();
		Helper teacher = teacher(level);
		assertFalse(teacher.isVisible());
		ImageButton talk = GameHarness.field(level, Level.class, "talkBtn");
		// Stops once the talk button shows, once the hero is past the teacher, or after 600
		// frames; the button must not have shown.
		walk(level, Keys.D, () -> talk.isVisible() || level.hero.getLeft() > teacher.getRight());
		assertFalse(talk.isVisible());
	}

	@Test
	public void wallKickMasterWantsCoinRateAndJewels() {
		GameHarness h = new GameHarness();
		// A 89% coin rate is too low for a question, while the 90% below gets one.
		assertNull(teacher(level4(h, 89)).getQuestion());

		// A new harness clears the saved data and restarts the game, so the 89% saves are gone.
		h = new GameHarness();
		Level4 level = level4(h, 90);
		teacher(level).getQuestion().onYes();
		LevelWallKickCourse course = h.screen();
		// Placing the hero on the finish and running 4 s must end the course.
		course.hero.setPosition(course.finish.getX(), course.finish.getY());
		h.seconds(4);
		assertSame(level, h.screen());
		assertTrue(ChickenWorld.data.isHeroCanWallKick());
	}

	/** Level 4 from the list, with every level saved at this coin rate and all their jewels. */
	private static Level4 level4(GameHarness h, int coinRate) {
		// Saves all six levels with jewels 1, 2 and 3 (18 jewels) at the given rate, which also
		// unlocks level 4 at index 3.
		for (int i = 1; i <= 6; i++) ChickenWorld.data.saveLevelData(i, Array.with(1, 2, 3), coinRate, 1);
		h.toLevelList();
		GameHarness.tap(GameHarness.findAll(GameHarness.stage(h.screen()).getRoot(), LevelIcon.class, new Array<LevelIcon>()).get(3));
		return h.screen();
	}

	private static Helper teacher(Level level) {
		for (Entity e : level.getEntityList()) if (e instanceof Helper) return (Helper) e;
		return null;
	}

	/**
	 * Holds the key and renders the level alone, up to 600 frames of 1/60 s (10 s) or until the
	 * condition holds, then releases it.
	 */
	private static void walk(Level level, int key, BooleanSupplier until) {
		level.keyDown(key);
		for (int f = 0; f < 600 && !until.getAsBoolean(); f++) level.render(1 / 60f);
		level.keyUp(key);
	}

	private static void saveJewels(boolean seven) {
		ChickenWorld.data.saveLevelData(1, Array.with(1, 2, 3), 0, 1);
		ChickenWorld.data.saveLevelData(2, Array.with(1, 2, 3), 0, 1);
		if (seven) ChickenWorld.data.saveLevelData(5, Array.with(2), 0, 1);
	}
}
