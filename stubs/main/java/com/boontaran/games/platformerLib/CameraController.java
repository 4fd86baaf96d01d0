// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/** Keeps the camera on the followed entity and its view inside the boundary. */
public class CameraController {
	public OrthographicCamera camera;
	private Rectangle boundary;
	private Entity target;

	public CameraController(OrthographicCamera camera) {
		this.camera = camera;
	}

	public void setBoundary(Rectangle r) {
		boundary = r;
		clamp();
	}

	public void followObject(Entity e) {
		target = e;
	}

	public void lookAt(float x, float y) {
		camera.position.set(x, y, 0);
		clamp();
	}

	/** A zoom of 1.4 shows 1.4 times the virtual size. */
	public void setDefaultZoom(float zoom) {
		camera.zoom = zoom;
		clamp();
	}

	void update() {
		camera.position.set(target.getX(), target.getY(), 0);
		clamp();
	}

	private void clamp() {
		float hw = camera.viewportWidth * camera.zoom / 2, hh = camera.viewportHeight * camera.zoom / 2;
		if (boundary.width < 2 * hw) camera.position.x = boundary.x + boundary.width / 2;
		else camera.position.x = MathUtils.clamp(camera.position.x, boundary.x + hw, boundary.x + boundary.width - hw);
		if (boundary.height < 2 * hh) camera.position.y = boundary.y + boundary.height / 2;
		else camera.position.y = MathUtils.clamp(camera.position.y, boundary.y + hh, boundary.y + boundary.height - hh);
	}
}
