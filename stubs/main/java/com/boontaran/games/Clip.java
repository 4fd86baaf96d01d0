// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation cut from a sheet; frames are numbered row by row from 0. Drawn centred on its
 * position.
 */
public class Clip {
	private TextureRegion[] frames;
	private int frameWidth, frameHeight;
	private int[] sequence;
	private int index;
	private boolean loop, playing;
	private float fps = 12, time;
	private int lastFrame = -1;
	private float x, y, scaleX = 1, scaleY = 1, rotation;
	private Color color = new Color(Color.WHITE);
	private Array<ClipListener> listeners = new Array<ClipListener>();

	public Clip() {}

	public Clip(TextureRegion sheet, int frameWidth, int frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		int cols = sheet.getRegionWidth() / frameWidth;
		int rows = sheet.getRegionHeight() / frameHeight;
		frames = new TextureRegion[cols * rows];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new TextureRegion(sheet, (i % cols) * frameWidth, (i / cols) * frameHeight, frameWidth, frameHeight);
		}
	}

	public void setFPS(float fps) {
		this.fps = fps;
	}

	public void playFrames(int[] frames, boolean loop) {
		sequence = frames;
		this.loop = loop;
		index = 0;
		time = 0;
		playing = true;
	}

	public void singleFrame(int frame) {
		playFrames(new int[] {frame}, false);
		playing = false;
	}

	public TextureRegion getTextureRegion(int frame) {
		return frames[frame];
	}

	public void setPosition(float centreX, float centreY) {
		x = centreX;
		y = centreY;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setRotation(float deg) {
		rotation = deg;
	}

	public void setColor(Color c) {
		color.set(c);
	}

	public void addListener(ClipListener l) {
		listeners.add(l);
	}

	public void drawClip(Batch batch, float delta) {
		shown();
		boolean completed = false;
		if (playing) {
			time += delta;
			float frameTime = 1 / fps;
			while (time >= frameTime) {
				time -= frameTime;
				if (index + 1 < sequence.length) {
					index++;
				} else if (loop) {
					index = 0;
				} else {
					playing = false;
					completed = true;
					break;
				}
				shown();
			}
		}
		TextureRegion region = frames[sequence[index]];
		float old = batch.getPackedColor();
		batch.setColor(color);
		batch.draw(region, x - frameWidth / 2f, y - frameHeight / 2f, frameWidth / 2f, frameHeight / 2f,
				frameWidth, frameHeight, scaleX, scaleY, rotation);
		batch.setPackedColor(old);
		// listeners may start another sequence, so they are told last
		if (completed) {
			for (int i = 0; i < listeners.size; i++) listeners.get(i).onComplete();
		}
	}

	private void shown() {
		int frame = sequence[index];
		if (frame == lastFrame) return;
		lastFrame = frame;
		for (int i = 0; i < listeners.size; i++) listeners.get(i).onFrame(frame);
	}
}
