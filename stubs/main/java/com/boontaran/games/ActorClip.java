// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorClip extends Actor {
	// freezes clip animation while a World is paused
	public static boolean paused;
}
