// Stand-in for the outside library com.boontaran: a small working replacement written from its callers.
package com.boontaran;

import java.math.BigInteger;
import java.security.MessageDigest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Persistent values in libGDX Preferences. saveInt also keeps the time of saving and the
 * encryptor's hash of value and time, and getInt gives the default when they do not match.
 */
public class DataManager {
	private Preferences prefs;
	private Encryptor encryptor;

	public DataManager(String name) {
		prefs = Gdx.app.getPreferences(name);
	}

	public void setEncryptor(Encryptor e) {
		encryptor = e;
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public int getInt(String key, int def) {
		int value = prefs.getInteger(key, def);
		long time = prefs.getLong(key + "_t", 0);
		if (!encryptor.encrypt(value, time).equals(prefs.getString(key + "_h", ""))) return def;
		return value;
	}

	public void saveInt(String key, int value) {
		long now = System.currentTimeMillis();
		prefs.putInteger(key, value);
		prefs.putLong(key + "_t", now);
		prefs.putString(key + "_h", encryptor.encrypt(value, now));
		prefs.flush();
	}

	public void clear() {
		prefs.clear();
		prefs.flush();
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
