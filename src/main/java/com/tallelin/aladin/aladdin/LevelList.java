package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.boontaran.MessageListener;
import com.boontaran.games.StageGame;

/**
 * Level selection screen: icons 1 to 6 and the achievement panel. It calls back 1 when an unlocked
 * level is tapped (see getSelectedLevel) and 2 on the back key.
 */
public class LevelList extends StageGame {
	// Achievement's buttons sit at y 220 inside it and the bg hangs 32 below its origin, so these
	// show only the button strip when closed and the whole panel when open.
	private static final float PANEL_CLOSED_Y = -220;
	private static final float PANEL_OPEN_Y = 32;

	private int selectedLevel;
	private Achievement achievement;

	public LevelList() {
		Image bg = new Image(ChickenWorld.atlas.findRegion("game_bg"));
		fillScreen(bg, true, false);
		addChild(bg);

		// Two rows of three; level N is open once level N-1 has a saved time.
		float space = 40;
		for (int i = 1; i <= 6; i++) {
			final LevelIcon icon = new LevelIcon(i);
			// The three icons are centred as one block, e.g. with width 960, icon width 100 and
			// space 40 the block is 380 wide and the columns start at 290, 430 and 570.
			icon.setX((getWidth() - 3 * icon.getWidth() - 2 * space) / 2 + ((i - 1) % 3) * (icon.getWidth() + space));
			// Levels 1 to 3 sit on the upper row and 4 to 6 below.
			icon.setY(i <= 3 ? 300 : 90);
			addChild(icon);

			if (i == 1 || ChickenWorld.data.getTime(i - 1) > 0) icon.setUnlock();

			icon.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// This is stored before call(1), so the listener can read it through
					// getSelectedLevel.
					selectedLevel = icon.getLevelId();
					ChickenWorld.media.playSound("click");
					call(1);
				}
			});
		}

		int total = 0;
		for (int i = 1; i <= 6; i++) total += ChickenWorld.data.getCoinPerc(i);
		// Integer division rounds the average down, e.g. a total of 350 gives 58.
		ChickenWorld.data.coinPct = total / 6;

		achievement = new Achievement(getWidth(), ChickenWorld.data.getNumJewels());
		achievement.setY(PANEL_CLOSED_Y);
		addChild(achievement);
		achievement.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(String message) {
				// Any message other than "open" closes the panel.
				float y = message.equals("open") ? PANEL_OPEN_Y : PANEL_CLOSED_Y;
				// Clearing the actions makes a tap during a slide start the new move from where
				// the panel is, instead of running alongside the old one.
				achievement.clearActions();
				achievement.addAction(Actions.moveTo(achievement.getX(), y, 0.4f, Interpolation.fade));
			}
		});
	}

	public int getSelectedLevel() {
		return selectedLevel;
	}

	@Override
	public boolean keyDown(int keycode) {
		// This covers both the Android back key and Escape on desktop.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			call(2);
			return true;
		}
		return super.keyDown(keycode);
	}
}
