// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran;

public interface Callback {
	void onCall(int code);
	void onCall(String code);
}
