// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public abstract class MessageListener implements EventListener {
	@Override
	public boolean handle(Event e) {
		if (!(e instanceof MessageEvent)) return false;
		receivedMessage(((MessageEvent) e).getMessage());
		return true;
	}

	protected abstract void receivedMessage(String message);
}
