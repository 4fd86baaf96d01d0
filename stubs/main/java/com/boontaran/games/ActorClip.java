// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games;

public class ActorClip {
	// freezes clip animation while a World is paused
	public static boolean paused;
}
