/*
 * Drives the level list: which icons are unlocked on fresh and on saved data, that a locked icon
 * does nothing, that an unlocked one opens its level and that Back leaves the game. It also checks
 * that the achievement panel slides open and shut and shows jewel, coin and skill progress.
 */
package com.tallelin.aladin.aladdin;

import static com.tallelin.aladin.aladdin.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.utils.Array;
import com.boontaran.MessageListener;
import com.tallelin.aladin.aladdin.levels.Level;
import com.tallelin.aladin.aladdin.levels.Level1;
import com.tallelin.aladin.aladdin.levels.PauseDialog;

public class LevelListTest {

	@Test
	public void unlockedIconsStartTheirLevelAndBackExits() {
		GameHarness h = new GameHarness();
		Array<LevelIcon> icons = findAll(stage(h.toLevelList()).getRoot(), LevelIcon.class, new Array<LevelIcon>());
		assertEquals(6, icons.size);
		// On fresh data only level 1 can be touched.
		for (LevelIcon icon : icons) assertEquals(icon.getLevelId() == 1, icon.isTouchable());
		// Icon 2 is locked, so the tap must leave the list showing and send no level message.
		tap(icons.get(1));
		assertTrue(h.screen() instanceof LevelList);
		assertFalse(h.messages.contains(ChickenWorld.ON_LEVEL, false));

		tap(icons.get(0));
		assertTrue(h.screen() instanceof Level1);
		assertTrue(h.messages.contains(ChickenWorld.ON_LEVEL, false));

		// Saved while level 1 runs; the list built on return must reflect them, unlocking up to
		// level 3, one past the highest saved level.
		ChickenWorld.data.saveLevelData(1, Array.with(1, 3), 80, 50);
		ChickenWorld.data.saveLevelData(2, new Array<Integer>(), 41, 70);
		Level level = h.screen();
		level.keyDown(Keys.BACK);
		// Back opens the pause dialog; its second ImageButton leads to the level list.
		tap(findAll(find(overlay(level), PauseDialog.class), ImageButton.class, new Array<ImageButton>()).get(1));
		LevelList list = h.screen();
		icons = findAll(stage(list).getRoot(), LevelIcon.class, new Array<LevelIcon>());
		for (LevelIcon icon : icons) assertEquals(icon.getLevelId() <= 3, icon.isTouchable());
		// Index 1 relies on findAll's depth-first order of the icon's labels.
		assertEquals("80%", texts(icons.get(0)).get(1));
		assertEquals(20, ChickenWorld.data.coinPct);

		// Back on the list must send ON_EXIT as the latest message.
		list.keyDown(Keys.BACK);
		assertEquals(ChickenWorld.ON_EXIT, (int) h.messages.peek());
	}

	@Test
	public void achievementPanelOpensClosesAndShowsProgress() {
		GameHarness h = new GameHarness();
		ChickenWorld.data.saveLevelData(1, Array.with(1, 2), 90, 30);
		// Level 1 with two jewels at 90% and the swim skill are saved before the list, and so the
		// panel, is built.
		ChickenWorld.data.setHeroCanSwim();
		Achievement panel = find(stage(h.toLevelList()), Achievement.class);
		Array<String> texts = texts(panel);
		assertTrue(texts.contains("2", false));
		assertTrue(texts.contains("15%", false));
		assertTrue(find(panel.getStage(), TextArea.class).getText().contains("Swim"));

		final Array<String> fired = new Array<String>();
		panel.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(String message) {
				fired.add(message);
			}
		});
		// The closed position, taken before any tap; opening must raise the panel and closing must
		// bring it back within 0.01.
		float closedY = panel.getY();
		Array<ImageButton> buttons = findAll(panel, ImageButton.class, new Array<ImageButton>());
		tap(buttons.get(0));
		h.seconds(1);
		assertTrue(panel.getY() > closedY);
		tap(buttons.get(1));
		h.seconds(1);
		assertEquals(closedY, panel.getY(), 0.01f);
		assertEquals(Array.with("open", "close"), fired);
	}

	private static Array<String> texts(Group group) {
		Array<String> texts = new Array<String>();
		for (Label label : findAll(group, Label.class, new Array<Label>())) texts.add(label.getText().toString());
		return texts;
	}
}
