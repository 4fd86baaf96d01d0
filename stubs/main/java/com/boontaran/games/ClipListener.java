// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran.games;

public interface ClipListener {
	void onFrame(int num);
	void onComplete();
}
