package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the same game in a 960x540 window; there are no ads or analytics here.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Platform Game");
		config.setWindowedMode(960, 540);
		// The desktop handler only logs message codes and screen names, and it drops events, so
		// the game can call it as it would any other handler.
		new Lwjgl3Application(new ChickenWorld(new IHandler() {
			@Override
			public void sendMessage(int id) {
				Gdx.app.log("Desktop", "message " + id);
			}

			@Override
			public void trackScreen(String screenName) {
				Gdx.app.log("Desktop", "screen " + screenName);
			}

			@Override
			public void sendEvent(String event) {
			}
		}), config);
	}
}
