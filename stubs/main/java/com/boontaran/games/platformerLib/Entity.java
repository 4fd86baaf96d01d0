// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games.platformerLib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.boontaran.games.ActorClip;
import com.boontaran.games.Clip;

/**
 * A body in a World. Its x, y are its centre; the size (or radius) gives its box. update() moves
 * it by velocity, acceleration and gravity; the World then pushes it out of land.
 */
public class Entity extends Group {
	static final float GRAVITY = 900;

	public Vector2 pos = new Vector2(), v = new Vector2(), a = new Vector2();
	public float r;
	public boolean noGravity, noLandCollision, dragWithLand, clipOnTop, skipUpdate, skipDraw;
	/** maxSpeedX 0: no cap; maxFallSpeed 0: no cap, negative: the lowest v.y. */
	public float maxSpeedX, maxFallSpeed;
	/** restitution: bounce off land; restriction, airRestriction: share of v.x lost per 1/60 s on land and in air. */
	public float restitution, restriction = 0.1f, airRestriction;
	/** How far outside the camera's view, as a ratio of the view, it is still updated. */
	public float edgeUpdateLimRatio = 1;
	public float imgOffsetY;

	private float aSpeed;
	private Actor image;
	private float imgX, imgY;
	private Clip clip;
	private float clipTime;
	private Color tmpColor = new Color();
	boolean onLand, removed;
	Entity standingOn;

	public void setRadius(float r) {
		this.r = r;
		setSize(2 * r, 2 * r);
	}

	@Override
	protected void positionChanged() {
		pos.set(getX(), getY());
	}

	public float getLeft() {
		return getX() - getWidth() / 2;
	}

	@Override
	public float getRight() {
		return getX() + getWidth() / 2;
	}

	@Override
	public float getTop() {
		return getY() + getHeight() / 2;
	}

	public float getBottom() {
		return getY() - getHeight() / 2;
	}

	public void setV(float vx, float vy) {
		v.set(vx, vy);
	}

	public void setVX(float vx) {
		v.x = vx;
	}

	public void setVY(float vy) {
		v.y = vy;
	}

	/** 0 degrees is to the right, 90 up. */
	public void setVDeg(float speed, float deg) {
		v.set(speed * MathUtils.cosDeg(deg), speed * MathUtils.sinDeg(deg));
	}

	/** Turning speed in degrees per second. */
	public void setASpeed(float degPerSec) {
		aSpeed = degPerSec;
	}

	/** Not standing on land in the last update. */
	public boolean isInAir() {
		return !onLand;
	}

	/** Touched land from above or below. */
	public void hitLand(Entity land) {}

	/** Touched land from a side. */
	public void hitWall(Entity land) {}

	public boolean hitTestEntity(Entity other) {
		return getLeft() < other.getRight() && getRight() > other.getLeft()
				&& getBottom() < other.getTop() && getTop() > other.getBottom();
	}

	public void update(float delta) {
		if (!noGravity) v.y -= GRAVITY * delta;
		// friction acts while not pushing along the movement
		if (a.x == 0 || Math.signum(a.x) != Math.signum(v.x)) {
			v.x *= (float) Math.pow(1 - (onLand ? restriction : airRestriction), delta * 60);
		}
		v.x += a.x * delta;
		v.y += a.y * delta;
		if (maxSpeedX > 0) v.x = MathUtils.clamp(v.x, -maxSpeedX, maxSpeedX);
		if (maxFallSpeed < 0 && v.y < maxFallSpeed) v.y = maxFallSpeed;
		rotateBy(aSpeed * delta);
		moveBy(v.x * delta, v.y * delta);
	}

	/** Called instead of update while it is too far outside the camera's view. */
	public void onSkipUpdate() {}

	/** The actor is centred on the entity, shifted by imgOffsetY; null removes it. */
	public void setImage(Actor img) {
		if (image != null) image.remove();
		image = img;
		if (img != null) {
			addActorAt(0, img);
			imgX = -img.getWidth() / 2;
			imgY = -img.getHeight() / 2 + imgOffsetY;
			img.setPosition(imgX, imgY);
		}
	}

	public void setClip(Clip clip) {
		this.clip = clip;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		clipTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float dt = ActorClip.paused ? 0 : clipTime;
		clipTime = 0;
		if (skipDraw) return;
		// an image left where setImage put it follows later changes of imgOffsetY
		if (image != null && image.getX() == imgX && image.getY() == imgY) {
			imgY = -image.getHeight() / 2 + imgOffsetY;
			image.setY(imgY);
		}
		if (clip != null && !clipOnTop) drawClip(batch, parentAlpha, dt);
		if (hasChildren()) {
			setTransform(getRotation() != 0 || getScaleX() != 1 || getScaleY() != 1);
			super.draw(batch, parentAlpha);
		}
		if (clip != null && clipOnTop) drawClip(batch, parentAlpha, dt);
	}

	private void drawClip(Batch batch, float parentAlpha, float dt) {
		clip.setPosition(getX(), getY());
		clip.setScale(getScaleX(), getScaleY());
		clip.setRotation(getRotation());
		tmpColor.set(getColor());
		tmpColor.a *= parentAlpha;
		clip.setColor(tmpColor);
		clip.drawClip(batch, dt);
	}
}
