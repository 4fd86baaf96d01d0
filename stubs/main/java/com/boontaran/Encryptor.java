// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran;

public interface Encryptor {
	String encrypt(int data, long now);
}
