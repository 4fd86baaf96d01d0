/*
 * Plays levels through the harness: coins opening the finish and unlocking the next level, death
 * by fire and by drowning, and enemies dropping coins and a jewel. It also covers the on-screen
 * joystick and button, pausing by key and by the app, and signs and helpers opening their screens.
 * Most steps teleport the hero with setPosition and then run whole frames with seconds, rather
 * than steering it.
 */
package com.tallelin.aladin.aladdin.levels;

import static com.tallelin.aladin.aladdin.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.boontaran.MessageListener;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.GameHarness;
import com.tallelin.aladin.aladdin.LevelIcon;
import com.tallelin.aladin.aladdin.LevelList;
import com.tallelin.aladin.aladdin.levels.control.CButton;
import com.tallelin.aladin.aladdin.levels.control.JoyStick;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy;
import com.tallelin.aladin.aladdin.levels.panel.CoinBox;

public class LevelPlayTest {
	/**
	 * Each play call and the signs test replace it with a fresh harness, whose frames and messages
	 * the later steps use.
	 */
	private GameHarness h;

	/** A new game with the levels before id finished, then a tap on the icon of level id. */
	private Level play(int id) {
		h = new GameHarness();
		for (int i = 1; i < id; i++) ChickenWorld.data.saveLevelData(i, new Array<Integer>(), 50, 60);
		tap(icon(h.toLevelList(), id));
		return h.screen();
	}

	private static LevelIcon icon(LevelList list, int id) {
		// Icon id sits at index id - 1, relying on findAll's order matching level order.
		return findAll(stage(list).getRoot(), LevelIcon.class, new Array<LevelIcon>()).get(id - 1);
	}

	private static <T> Array<T> all(Level level, Class<T> type) {
		Array<T> found = new Array<T>();
		// Entities of the type in the level's list order, so peek gives the one added last.
		for (Entity e : level.getEntityList()) if (type.isInstance(e)) found.add(type.cast(e));
		return found;
	}

	private static <T> T in(Group group, Class<T> type) {
		// Array.first throws when the group holds no such actor.
		return findAll(group, type, new Array<T>()).first();
	}

	/** Puts the hero on the leftmost coin left until it has that many. */
	private void collect(Level level, int coins) {
		// Each round teleports to the coin with the lowest x and runs 0.05 s, which is three
		// frames; if no coins remain before the count is reached, next stays null and setPosition
		// throws.
		while (level.numCoins < coins) {
			Coin next = null;
			for (Coin c : all(level, Coin.class)) if (next == null || c.getX() < next.getX()) next = c;
			level.hero.setPosition(next.getX(), next.getY());
			h.seconds(0.05f);
		}
	}

	private void touch(Level level, Entity target, float seconds) {
		// Zeroing the velocity keeps the hero from carrying earlier speed past the target.
		level.hero.setV(0, 0);
		level.hero.setPosition(target.getX(), target.getY());
		h.seconds(seconds);
	}

	@Test
	public void coinsOpenTheGateAndFinishingUnlocksTheNextLevel() {
		Level level = play(1);
		level.keyDown(Keys.D);
		// Three seconds of walking right must pick up more than three coins, and the coin box
		// label must match the count.
		h.seconds(3);
		level.keyUp(Keys.D);
		assertTrue(level.numCoins > 3);
		assertEquals("" + level.numCoins, in(find(overlay(level), CoinBox.class), Label.class).getText().toString());
		Jewel jewel = all(level, Jewel.class).first();
		touch(level, jewel, 0.1f);
		// Level 1 needs 40 coins: 39 leave the finish shut and the 40th opens it.
		collect(level, 39);
		assertFalse(level.finish.isOpen());
		collect(level, 40);
		assertTrue(level.finish.isOpen());

		touch(level, level.finish, 0.1f);
		assertTrue(h.messages.contains(ChickenWorld.ON_LEVEl_COMPLETED, false));
		h.seconds(3);
		assertTrue(ChickenWorld.data.getTime(1) > 0);
		// 40 * 100 / 71 is 56 in integer arithmetic, so at least 56% must be saved.
		assertTrue(ChickenWorld.data.getCoinPerc(1) >= 40 * 100 / 71);
		assertTrue(ChickenWorld.data.getJewels(1).contains(jewel.getType(), false));
		ImageButton done = in(find(overlay(level), LevelCompleted.class), ImageButton.class);
		// The done button must be visible 4 s later, and tapping it returns to the list with level
		// 2 unlocked.
		h.seconds(4);
		assertTrue(done.isVisible());
		tap(done);
		h.seconds(1);
		assertTrue(icon((LevelList) h.screen(), 2).isTouchable());
	}

	@Test
	public void theHeroBurnsAndTheLevelFails() {
		Level level = play(6);
		Fire fire = all(level, Fire.class).first();
		// Placed 40 above the top of the first fire in level 6, the hero falls onto it and must be
		// dead within 10 s; the failed message follows within 2 s more.
		level.hero.setPosition(fire.getX(), fire.getTop() + 40);
		h.seconds(10);
		assertTrue(level.hero.hasDie);
		h.seconds(2);
		assertTrue(h.messages.contains(ChickenWorld.ON_LEVEL_FAILED, false));
		tap(in(find(overlay(level), LevelFailed.class), ImageButton.class));
		h.seconds(1);
		assertTrue(h.screen() instanceof LevelList);
	}

	@Test
	public void theHeroDrownsInWater() {
		Level level = play(1);
		final Array<String> dies = new Array<String>();
		level.hero.addListener(new MessageListener() {
			protected void receivedMessage(String message) {
				if (message.equals("die")) dies.add(message);
			}
		});
		// Five seconds in the first water must bring up the breath meter on screen, and six more
		// must kill the hero, with the die message sent only once.
		touch(level, all(level, Water.class).first(), 5);
		BreathMeter meter = find(overlay(level), BreathMeter.class);
		assertTrue(meter.isVisible() && meter.getY() >= 0);
		h.seconds(6);
		assertTrue(level.hero.hasDie);
		assertEquals(1, dies.size);
	}

	@Test
	public void beatenEnemiesDropTheirCoinsAndJewel() {
		Level level = play(1);
		Enemy stomped = null, hit = null;
		for (Enemy e : all(level, Enemy.class)) {
			// The enemy with jewel type 2 is the one to be hit; the stomped one is another enemy
			// within 200 of x = 3360.
			if (e.getJewelType() == 2) hit = e;
			else if (Math.abs(e.getX() - 105 * 32) < 200) stomped = e;
		}
		// Coins held plus coins lying in the level, so dropped coins show as growth of this total.
		int coins = level.numCoins + all(level, Coin.class).size;
		for (int i = 0; i < 10 && !stomped.hasDie; i++) {
			level.hero.setV(0, 0);
			// Up to ten drops from 45 above the enemy's top, half a second each, until it dies.
			level.hero.setPosition(stomped.getX(), stomped.getTop() + 45);
			h.seconds(0.5f);
		}
		h.seconds(1);
		assertFalse(level.getEntityList().contains(stomped, true));

		touch(level, all(level, FruitSource.class).first(), 0.1f);
		assertTrue(level.numFruits > 0);
		for (int i = 0; i < 5 && !hit.hasDie; i++) {
			// From 150 to the left of the enemy, D and PERIOD are held for one frame, then a
			// second of frames runs; up to five tries.
			level.hero.setPosition(hit.getX() - 150, hit.getY() + 10);
			level.keyDown(Keys.D);
			level.keyDown(Keys.PERIOD);
			h.seconds(1 / 60f);
			level.keyUp(Keys.D);
			level.keyUp(Keys.PERIOD);
			h.seconds(1);
		}
		h.seconds(2);
		assertFalse(level.getEntityList().contains(hit, true));
		// The total must grow by exactly the coins both enemies carried.
		int dropped = stomped.getCoins().size + hit.getCoins().size;
		assertEquals(coins + dropped, level.numCoins + all(level, Coin.class).size);
		// The last jewel entity is the dropped one, of type 2; touching it must record type 2 as
		// newly found.
		Jewel jewel = all(level, Jewel.class).peek();
		assertEquals(2, jewel.getType());
		touch(level, jewel, 0.1f);
		assertTrue(GameHarness.<Array<Integer>>field(level, Level.class, "newJewelTypes").contains(2, false));
	}

	@Test
	public void onScreenControlsMoveAndJumpTheHero() {
		Level level = play(1);
		h.seconds(1.5f);
		JoyStick stick = find(overlay(level), JoyStick.class);
		float x = level.hero.getX();
		// Pointer 0 held at 90% of the joystick's width must move the hero more than 50 to the
		// right in 1 s.
		finger(stick, 0.9f, 0, true);
		h.seconds(1);
		assertTrue(level.hero.getX() > x + 50);
		// Pointer 1 keeps the joystick finger held while the button is pressed; 0.2 s later the
		// hero must be moving up.
		finger(find(overlay(level), CButton.class), 0.5f, 1, true);
		h.seconds(0.2f);
		assertTrue(level.hero.v.y > 0);
		finger(stick, 0.9f, 0, false);
		assertFalse(stick.isRight());
	}

	/** A finger of the given pointer down or up at a share of the control's width. */
	private static void finger(Actor control, float at, int pointer, boolean down) {
		// A point at the given share of the width and half the height, in the control's local
		// space, turned into the screen coordinates that Stage.touchDown and touchUp take.
		Vector2 p = control.localToStageCoordinates(new Vector2(control.getWidth() * at, control.getHeight() / 2));
		control.getStage().stageToScreenCoordinates(p);
		if (down) control.getStage().touchDown((int) p.x, (int) p.y, pointer, 0);
		else control.getStage().touchUp((int) p.x, (int) p.y, pointer, 0);
	}

	@Test
	public void escapeAndPPauseTheLevel() {
		Level level = play(1);
		// Escape pauses with the pause dialog; its first ImageButton resumes and removes the
		// dialog.
		level.keyDown(Keys.ESCAPE);
		assertTrue(level.isPaused());
		PauseDialog dialog = find(overlay(level), PauseDialog.class);
		tap(in(dialog, ImageButton.class));
		assertFalse(level.isPaused());
		assertNull(dialog.getStage());

		// P toggles the pause without opening the dialog.
		level.keyDown(Keys.P);
		assertTrue(level.isPaused());
		assertNull(find(overlay(level), PauseDialog.class));
		level.keyDown(Keys.P);
		assertFalse(level.isPaused());
		assertTrue(h.messages.contains(ChickenWorld.ON_PAUSED, false));

		// The application's pause must pause the level and show the dialog; its second button
		// returns to the list.
		h.game.pause();
		assertTrue(level.isPaused());
		dialog = find(overlay(level), PauseDialog.class);
		tap(findAll(dialog, ImageButton.class, new Array<ImageButton>()).get(1));
		h.seconds(0.1f);
		assertTrue(h.screen() instanceof LevelList);
	}

	@Test
	public void signsAndHelpersOpenTheirScreens() {
		Level level = play(1);
		Sign sign = all(level, Sign.class).first();
		ImageButton read = field(level, Level.class, "readBtn");
		level.keyDown(Keys.D);
		// Walks right for up to 120 frames until the read button shows.
		for (int i = 0; i < 120 && !read.isVisible(); i++) h.seconds(1 / 60f);
		level.keyUp(Keys.D);
		tap(read);
		SignRead board = find(overlay(level), SignRead.class);
		// The overlay shown must be the sign's own SignRead, showing its content and pausing the
		// level until tapped.
		assertSame(sign.signRead, board);
		assertEquals(sign.getContent(), in(board, Label.class).getText().toString());
		assertTrue(level.isPaused());
		tap(board);
		assertFalse(level.isPaused());
		assertNull(board.getStage());

		h = new GameHarness();
		// Marked as not the first play, level 1 must hide its signs and never show the read
		// button.
		ChickenWorld.data.setNotFirstPlay();
		tap(icon(h.toLevelList(), 1));
		level = h.screen();
		for (Sign s : all(level, Sign.class)) assertFalse(s.isVisible());
		level.keyDown(Keys.D);
		h.seconds(1.5f);
		assertFalse(GameHarness.<ImageButton>field(level, Level.class, "readBtn").isVisible());

		level = play(2);
		ImageButton talk = field(level, Level.class, "talkBtn");
		level.keyDown(Keys.D);
		for (int i = 0; i < 120 && !talk.isVisible(); i++) h.seconds(1 / 60f);
		level.keyUp(Keys.D);
		tap(talk);
		TalkScreen talkScreen = find(overlay(level), TalkScreen.class);
		assertTrue(level.isPaused());
		// Six taps move through the talk and keep it open; the seventh closes it and resumes the
		// level.
		for (int i = 1; i < 7; i++) tap(talkScreen);
		assertNotNull(talkScreen.getStage());
		tap(talkScreen);
		assertNull(talkScreen.getStage());
		assertFalse(level.isPaused());
	}
}
