// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.boontaran.games.ActorClip;
import com.boontaran.games.StageGame;

/**
 * A StageGame whose stage holds entities and land. Each frame while not paused update() moves
 * the entities, pushes them out of land, calls onCollide for each touching pair and moves the
 * camera.
 */
public class World extends StageGame {
	private static final float EPS = 0.01f;

	protected OrthographicCamera camera;
	protected CameraController camController;

	private Array<Entity> entities = new Array<Entity>();
	private Array<Entity> lands = new Array<Entity>();
	private Array<Entity> movingLands = new Array<Entity>();
	// changes asked for during update, done after it in order
	private Array<Entity> pending = new Array<Entity>();
	private Array<Integer> pendingOps = new Array<Integer>();
	private boolean updating, paused;
	private Stage background;

	public World() {
		camera = (OrthographicCamera) stage.getCamera();
		camController = new CameraController(camera);
		ActorClip.paused = false;
	}

	public void addEntity(Entity e) {
		e.removed = false;
		if (updating) queue(e, 0);
		else if (!entities.contains(e, true)) {
			entities.add(e);
			stage.addActor(e);
		}
	}

	public void removeEntity(Entity e) {
		e.removed = true;
		if (updating) queue(e, 1);
		else {
			entities.removeValue(e, true);
			e.remove();
		}
	}

	/** Land blocks entities; moving land (isStatic false) is updated and carries dragWithLand entities on it. */
	public void addLand(Entity land, boolean isStatic) {
		lands.add(land);
		if (!isStatic) movingLands.add(land);
		stage.addActor(land);
	}

	public void removeLand(Entity land) {
		if (updating) queue(land, 2);
		else {
			lands.removeValue(land, true);
			land.remove();
		}
	}

	private void queue(Entity e, int op) {
		pending.add(e);
		pendingOps.add(op);
	}

	public Array<Entity> getEntityList() {
		return entities;
	}

	@Override
	protected void preDraw(float delta) {
		ActorClip.paused = paused;
		if (!paused) update(delta);
		background.act(delta);
		background.getViewport().apply();
		background.draw();
	}

	protected void update(float delta) {
		float dt = Math.min(delta, 1 / 30f);
		updating = true;

		for (int i = 0; i < movingLands.size; i++) {
			Entity land = movingLands.get(i);
			if (checkSkip(land)) continue;
			float x = land.getX(), y = land.getY();
			land.update(dt);
			float dx = land.getX() - x, dy = land.getY() - y;
			if (dx == 0 && dy == 0) continue;
			for (int j = 0; j < entities.size; j++) {
				Entity e = entities.get(j);
				if (e.dragWithLand && e.standingOn == land && !e.skipUpdate) e.moveBy(dx, dy);
			}
		}

		for (int i = 0; i < entities.size; i++) {
			Entity e = entities.get(i);
			if (e.removed || checkSkip(e)) continue;
			float x = e.getX(), y = e.getY();
			e.update(dt);
			if (!e.noLandCollision && !e.removed) collideLand(e, x, y);
			else e.onLand = false;
		}

		for (int i = 0; i < entities.size; i++) {
			Entity ea = entities.get(i);
			// a hidden entity (a helper or sign the level hides) touches nothing
			if (ea.removed || ea.skipUpdate || !ea.isVisible()) continue;
			for (int j = i + 1; j < entities.size; j++) {
				Entity eb = entities.get(j);
				if (eb.removed || eb.skipUpdate || !eb.isVisible()) continue;
				if (ea.hitTestEntity(eb)) onCollide(ea, eb, delta);
				if (ea.removed) break;
			}
		}

		camController.update();
		camera.update();
		for (int i = 0; i < entities.size; i++) setSkipDraw(entities.get(i));
		for (int i = 0; i < movingLands.size; i++) setSkipDraw(movingLands.get(i));

		updating = false;
		for (int i = 0; i < pending.size; i++) {
			Entity e = pending.get(i);
			switch (pendingOps.get(i)) {
				case 0: addEntity(e); break;
				case 1: removeEntity(e); break;
				case 2: removeLand(e); break;
			}
		}
		pending.clear();
		pendingOps.clear();
	}

	/** Sets skipUpdate when the entity is farther outside the view than edgeUpdateLimRatio of it. */
	private boolean checkSkip(Entity e) {
		float w = camera.viewportWidth * camera.zoom, h = camera.viewportHeight * camera.zoom;
		float mx = w / 2 + w * e.edgeUpdateLimRatio, my = h / 2 + h * e.edgeUpdateLimRatio;
		e.skipUpdate = e.getRight() < camera.position.x - mx || e.getLeft() > camera.position.x + mx
				|| e.getTop() < camera.position.y - my || e.getBottom() > camera.position.y + my;
		if (e.skipUpdate) e.onSkipUpdate();
		return e.skipUpdate;
	}

	private void setSkipDraw(Entity e) {
		// a margin for pictures larger than the body
		float mx = camera.viewportWidth * camera.zoom / 2 + 100, my = camera.viewportHeight * camera.zoom / 2 + 100;
		e.skipDraw = e.getRight() < camera.position.x - mx || e.getLeft() > camera.position.x + mx
				|| e.getTop() < camera.position.y - my || e.getBottom() > camera.position.y + my;
	}

	/** Moves the entity from (x0, y0) to where update put it in steps of at most 8 px, pushing it out of land. */
	private void collideLand(Entity e, float x0, float y0) {
		float hw = e.getWidth() / 2, hh = e.getHeight() / 2;
		float dx = e.getX() - x0, dy = e.getY() - y0;
		int n = Math.min(20, Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / 8)));
		float sx = dx / n, sy = dy / n, x = x0, y = y0;
		Entity wall = null, floor = null, ceiling = null;

		for (int s = 0; s < n; s++) {
			x += sx;
			for (int i = 0; i < lands.size; i++) {
				Entity l = lands.get(i);
				if (overlap(y - hh, y + hh, l.getBottom(), l.getTop()) <= EPS) continue;
				if (overlap(x - hw, x + hw, l.getLeft(), l.getRight()) <= 0) continue;
				if (sx > 0 && x - sx + hw <= l.getLeft() + EPS) x = l.getLeft() - hw;
				else if (sx < 0 && x - sx - hw >= l.getRight() - EPS) x = l.getRight() + hw;
				else continue;
				wall = l;
			}
			if (wall != null) sx = 0;

			y += sy;
			for (int i = 0; i < lands.size; i++) {
				Entity l = lands.get(i);
				if (overlap(x - hw, x + hw, l.getLeft(), l.getRight()) <= EPS) continue;
				if (overlap(y - hh, y + hh, l.getBottom(), l.getTop()) <= 0) continue;
				if (y >= l.getY()) {
					y = l.getTop() + hh;
					floor = l;
				} else {
					y = l.getBottom() - hh;
					ceiling = l;
				}
			}
			if ((floor != null && sy < 0) || (ceiling != null && sy > 0)) sy = 0;
		}
		e.setPosition(x, y);

		e.onLand = floor != null;
		e.standingOn = floor;
		if (wall != null) e.v.x = -e.v.x * e.restitution;
		if (floor != null && e.v.y < 0 || ceiling != null && e.v.y > 0) {
			float bounce = -e.v.y * e.restitution;
			e.v.y = Math.abs(bounce) < 20 ? 0 : bounce;
		}
		if (wall != null) e.hitWall(wall);
		if (floor != null) e.hitLand(floor);
		else if (ceiling != null) e.hitLand(ceiling);
	}

	private static float overlap(float min1, float max1, float min2, float max2) {
		return Math.min(max1, max2) - Math.max(min1, min2);
	}

	protected void onCollide(Entity a, Entity b, float delta) {}

	/** Stops entity updates and clip animation; the overlay and delayCall still run. */
	public void pauseWorld() {
		paused = true;
		ActorClip.paused = true;
	}

	public void resumeWorld() {
		paused = false;
		ActorClip.paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	protected void doAfterPause(String code) {}

	/** True when no land holds the point. */
	public boolean isHole(Vector2 p) {
		return isHole(p.x, p.y);
	}

	private boolean isHole(float x, float y) {
		for (int i = 0; i < lands.size; i++) {
			Entity l = lands.get(i);
			if (x >= l.getLeft() && x <= l.getRight() && y >= l.getBottom() && y <= l.getTop()) return false;
		}
		return true;
	}

	/** True when no land lies on the line between the centres, tested every step. */
	public boolean isLOS(Entity a, Entity b, float step) {
		float dist = Vector2.dst(a.getX(), a.getY(), b.getX(), b.getY());
		for (float d = 0; d < dist; d += step) {
			float t = d / dist;
			if (!isHole(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t)) return false;
		}
		return true;
	}

	/** Distance straight down to the first land, tested every step; max when none is found within max. */
	public float getDistanceToLand(Vector2 p, float step, float max) {
		for (float d = 0; d < max; d += step) {
			if (!isHole(p.x, p.y - d)) return d;
		}
		return max;
	}

	/** Fills the screen behind the world and does not move with the camera. */
	public void addBackground(Actor bg, boolean fillScreen, boolean fixed) {
		fillScreen(bg, true, true);
		background = new Stage(new FitViewport(appWidth, appHeight), stage.getBatch());
		background.getViewport().update(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight(), true);
		background.addActor(bg);
	}

	/** A world y as a y on the overlay. */
	public float getStageToOverlayY(float stageY) {
		return (stageY - (camera.position.y - camera.viewportHeight * camera.zoom / 2)) / camera.zoom;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if (width > 0 && height > 0) background.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		background.dispose();
		super.dispose();
	}
}
