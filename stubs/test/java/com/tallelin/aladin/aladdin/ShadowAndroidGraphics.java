// Stand-in for the device's GL capability: Robolectric has no EGL, so the libGDX Android backend
// is told OpenGL ES 2.0 is there and the game view can be made.
package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Always true, skipping the backend's EGL config query.
		return true;
	}
}
