/*
 * Saves level values through ChickenWorld.data and reads them back through a new Data. It then
 * checks that a value written straight into the preferences reads as 0, and that turning sound and
 * music off stops Media from playing either.
 */
package com.tallelin.aladin.aladdin;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.utils.Array;

public class DataTest {

	@Test
	public void savedValuesTamperCheckAndSwitches() {
		// The harness starts the headless backend, clears saved data and creates the game, which
		// the Data and Media calls below rely on.
		new GameHarness();
		Data data = ChickenWorld.data;
		data.saveLevelData(2, Array.with(1, 3), 75, 120);
		// The second save of level 2 keeps only jewel 3; getJewels must return that list while
		// getNumJewels is expected to be 2.
		data.saveLevelData(2, Array.with(3), 75, 120);
		// A new Data reads what the saves left in the preferences.
		data = new Data();
		assertEquals(Array.with(3), data.getJewels(2));
		assertEquals(2, data.getNumJewels());
		assertEquals(75, data.getCoinPerc(2));
		assertEquals(120, data.getTime(2));

		Preferences prefs = Gdx.app.getPreferences("prefMrToc2");
		// The key is written raw, bypassing Data, so the next read checks that such a value is not
		// accepted.
		prefs.putInteger("ewqre2", 2 * 99);
		prefs.flush();
		assertEquals(0, new Data().getCoinPerc(2));

		final int[] plays = new int[2];
		// An AssetManager whose instance initializer registers mock assets under the paths "click"
		// and "intro" are expected to resolve to, each counting its play calls in the shared
		// array.
		Media media = new Media(new AssetManager() {{
			addAsset("sounds/click.mp3", Sound.class, new MockSound() {
				@Override
				public long play() {
					plays[0]++;
					return 0;
				}
			});
			addAsset("music/intro_music.ogg", Music.class, new MockMusic() {
				@Override
				public void play() {
					plays[1]++;
				}
			});
		}});
		media.playSound("click");
		media.playMusic("intro", true);
		data.setSoundOff();
		data.setMusicOff();
		media.playSound("click");
		media.playMusic("intro", true);
		// One play each: only the calls made before the switches were turned off count.
		assertArrayEquals(new int[] {1, 1}, plays);
	}
}
