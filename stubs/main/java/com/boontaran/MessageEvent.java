// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Event;

public class MessageEvent extends Event {
	private final String message;

	public MessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
