package com.tallelin.aladin.aladdin;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.StageGame;

/**
 * Test helper: runs ChickenWorld as the program joins it, on the headless backend with the GL
 * stand-in, in fixed frames of 1/60 s, and records what the game sends to the platform.
 */
public class GameHarness implements IHandler {
	public final Array<Integer> messages = new Array<Integer>();
	public final Array<String> screens = new Array<String>();
	public final ChickenWorld game = new ChickenWorld(this);

	static {
		final CountDownLatch done = new CountDownLatch(1);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// no loop of its own: the tests drive the frames
		config.updatesPerSecond = -1;
		// saved data of its own, apart from the desktop game's
		config.preferencesDirectory = ".prefs-test/";
		// The placeholder listener is disposed when the backend's loop ends; waiting for that
		// means no other thread renders once the tests drive the game.
		new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void dispose() {
				done.countDown();
			}
		}, config);
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		HeadlessGL.install();
		// Set after the backend, which installs its own graphics. A fixed delta makes each render
		// one 1/60 s frame, as seconds() counts them.
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return 1 / 60f;
			}

			// a phone's density, so the on-screen controls get a size
			@Override
			public float getPpcX() {
				return 60;
			}
		};
	}

	/** Starts the game from nothing saved and renders until the intro shows. */
	public GameHarness() {
		// Wipes the saved preferences before create, so every harness starts with only level 1
		// unlocked and no jewels.
		new Data().clear();
		game.create();
		while (!(game.getScreen() instanceof Intro)) game.render();
	}

	public void seconds(float s) {
		// Runs frames while i < s * 60: 1 s is 60 frames, 0.05 s is 3, 1/60 s is one.
		for (int i = 0; i < s * 60; i++) game.render();
	}

	@SuppressWarnings("unchecked")
	public <T> T screen() {
		return (T) game.getScreen();
	}

	/** Taps the intro's play button and waits for the level list. */
	public LevelList toLevelList() {
		seconds(1);
		// The first ImageButton found on the intro's stage is taken as the play button.
		tap(find(stage(screen()), ImageButton.class));
		seconds(1);
		return screen();
	}

	/** A finger down and up on the middle of the actor, through its stage. */
	public static void tap(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	public static Stage stage(StageGame screen) {
		return field(screen, StageGame.class, "stage");
	}

	public static Stage overlay(StageGame screen) {
		return field(screen, StageGame.class, "overlay");
	}

	/**
	 * Depth-first, so the first match in child order wins; null when none is found.
	 */
	public static <T> T find(Stage stage, Class<T> type) {
		Array<T> all = findAll(stage.getRoot(), type, new Array<T>());
		return all.size > 0 ? all.first() : null;
	}

	@SuppressWarnings("unchecked")
	public static <T> Array<T> findAll(Group group, Class<T> type, Array<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add((T) actor);
			if (actor instanceof Group) findAll((Group) actor, type, found);
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, Class<?> declaring, String name) {
		try {
			Field f = declaring.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void sendMessage(int id) {
		// Kept in order, so tests can check for a message anywhere in the list or as the last one.
		messages.add(id);
	}

	@Override
	public void trackScreen(String screenName) {
		screens.add(screenName);
	}

	@Override
	public void sendEvent(String event) {
	}
}
