// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.boontaran.Callback;

/**
 * A screen laid out in the virtual size appWidth x appHeight: the game's stage and an overlay
 * stage above it, both fitted into the screen. Keys no actor takes go to keyDown/keyUp.
 */
public class StageGame implements Screen, InputProcessor {
	public static float appWidth, appHeight;

	public static void setAppSize(float w, float h) {
		appWidth = w;
		appHeight = h;
	}

	protected Stage stage;
	protected Stage overlay;
	private InputMultiplexer input;
	private Callback callback;
	private Array<String> delayCodes = new Array<String>();
	private Array<Float> delayTimes = new Array<Float>();

	public StageGame() {
		stage = new Stage(new FitViewport(appWidth, appHeight));
		overlay = new Stage(new FitViewport(appWidth, appHeight), stage.getBatch());
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		// a backend without a screen size (headless) gets the virtual size
		if (w <= 0 || h <= 0) {
			w = (int) appWidth;
			h = (int) appHeight;
		}
		stage.getViewport().update(w, h, true);
		overlay.getViewport().update(w, h, true);
		input = new InputMultiplexer(overlay, stage, this);
	}

	public float getWidth() {
		return appWidth;
	}

	public float getHeight() {
		return appHeight;
	}

	public void addChild(Actor a) {
		stage.addActor(a);
	}

	public void addOverlayChild(Actor a) {
		overlay.addActor(a);
	}

	public void removeOverlayChild(Actor a) {
		overlay.getRoot().removeActor(a);
	}

	/** Scales the actor evenly to cover the virtual screen; centre centres it. */
	public void fillScreen(Actor a, boolean keepRatio, boolean centre) {
		float scale = Math.max(appWidth / a.getWidth(), appHeight / a.getHeight());
		a.setSize(a.getWidth() * scale, a.getHeight() * scale);
		if (centre) centerActorXY(a);
		else a.setPosition(0, 0);
	}

	public void centerActorX(Actor a) {
		a.setX((appWidth - a.getWidth()) / 2);
	}

	public void centerActorX(Actor a, boolean centreOnly) {
		centerActorX(a);
	}

	public void centerActorXY(Actor a) {
		a.setPosition((appWidth - a.getWidth()) / 2, (appHeight - a.getHeight()) / 2);
	}

	public void setCallback(Callback c) {
		callback = c;
	}

	protected void call(int code) {
		if (callback != null) callback.onCall(code);
	}

	/** onDelayCall(code) runs once after the given seconds. */
	protected void delayCall(String code, float seconds) {
		delayCodes.add(code);
		delayTimes.add(seconds);
	}

	protected void onDelayCall(String code) {}

	/** Per-frame hook between acting and drawing the stage. */
	protected void preDraw(float delta) {}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		preDraw(delta);
		stage.getViewport().apply();
		stage.draw();

		overlay.act(delta);
		overlay.getViewport().apply();
		overlay.draw();

		for (int i = 0; i < delayTimes.size; i++) {
			delayTimes.set(i, delayTimes.get(i) - delta);
		}
		// collected first: onDelayCall may schedule new calls
		Array<String> due = new Array<String>();
		for (int i = delayTimes.size - 1; i >= 0; i--) {
			if (delayTimes.get(i) <= 0) {
				due.insert(0, delayCodes.removeIndex(i));
				delayTimes.removeIndex(i);
			}
		}
		for (String code : due) onDelayCall(code);
	}

	@Override
	public void resize(int width, int height) {
		if (width <= 0 || height <= 0) return;
		stage.getViewport().update(width, height, false);
		overlay.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void hide() {}

	@Override
	public void dispose() {
		overlay.dispose();
		stage.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
