/*
 * Stores game progress and sound settings through DataManager under one preference name, with an
 * encryptor that turns an int and a time value into an MD5 string. Per-level values use a base key
 * with the level id appended. They are stored multiplied by the level id and divided by it when
 * read, so every level id passed in must be nonzero. Jewel sets are packed as three decimal
 * digits, and a running jewel total grows only when levels gain jewels.
 */
package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.utils.Array;
import com.boontaran.DataManager;
import com.boontaran.Encryptor;

public class Data {
	private String prefName = "prefMrToc2";
	private final String firstPlayKey = "w2";
	private final String jewelKey = "ewqe";
	private final String coinKey = "ewqre";
	private final String totalJewelsKey = "agegew";
	
	public int coinPct;
	private final String timeKey = "ag22ew";
	private final String heroSwimKey = "ew4qre";
	private final String heroWallkickKey = "ew4kre";
		
	private final String soundOnKey = "sound";
	private final String musicOnKey = "music";
	
	private DataManager dataManager;
	public Data() {
		dataManager = new DataManager(prefName);
		dataManager.setEncryptor(new Encryptor() {
			
			@Override
			public String encrypt(int data, long now) {
				// The hash input is data*23 + now - 3455, written as a decimal string.
				return DataManager.md5(String.valueOf((data * 23) +(now)-3455L));
				
			}
		});
		
		
	}
	
	public boolean isFirstPlay() {
		return dataManager.getBoolean(firstPlayKey, true);
	}
	
	public void setNotFirstPlay() {
		dataManager.setBoolean(firstPlayKey,false);
	}
		
	
	
	public void saveLevelData(int levelId,Array<Integer>jewels,int coinPerc,int time) {
		String keyJewels = jewelKey + levelId;
		String keyCoins = coinKey + levelId;
		String keyTime =timeKey+levelId;		
		
		String dataString = "";
		
		int 	oldNum = getJewels(levelId).size;
		int newNum = jewels.size;
		int diff = newNum-oldNum;
		
		// Only a gain raises the total. Replaying with 1 jewel after a saved 3 gives diff -2 and
		// leaves the total unchanged.
		if (diff > 0) {
			incNumJewels(diff);
		}
		
		// Builds one digit per jewel id 1 to 3. Jewels 1 and 3 give "101", which Integer.valueOf
		// reads as 101, and level 4 stores 404. Leading zeros drop, so "011" becomes 11, which
		// getJewels still decodes.
		for (int i=1;i<4;i++) {
			
			if (jewels.contains(i, false))
					dataString = dataString + "1";
			else
				dataString = dataString + "0";
			
		}
		
		int data = Integer.valueOf(dataString);
		data *= levelId;
		
		dataManager.saveInt(keyJewels, data);
		
		data = coinPerc;
		
		data *= levelId;
		dataManager.saveInt(keyCoins, data);
		
		dataManager.saveInt(keyTime, time  * levelId);
	}
	
	public int getTime(int levelId) {
		String keyTime = timeKey + levelId;
		int time = dataManager.getInt(keyTime,0);
		return  time / levelId;
	}
	
	public int getCoinPerc(int levelId) {
		String key = coinKey + levelId;
		int data = dataManager.getInt(key,0);
		return data / levelId;
	}
	
	public Array<Integer> getJewels(int levelId) {
		String key = jewelKey + levelId;
		int data = dataManager.getInt(key,0);
		data /= levelId;
		Array<Integer> jewels = new Array<Integer>();
		// Decodes by place value. 404 at level 4 gives 101: 100 adds jewel 1, the remaining 1
		// skips jewel 2 and adds jewel 3. A missing key reads 0 and yields an empty array.
		if (data >= 100) {
			jewels.add(1);
			data -= 100;
		}
		
		if (data >= 10) {
			jewels.add(2);
			data -= 10;
		}
		
		if (data >= 1) {
			jewels.add(3);
		}
		
		return jewels;		
		
	}
	
	public void incNumJewels(int diff) {
		dataManager.saveInt( totalJewelsKey, getNumJewels() + diff);
	}

	public int getNumJewels() {
		return dataManager.getInt(totalJewelsKey,0);
	}
	
	public void setHeroCanSwim(){
		// Stores a fixed marker rather than a boolean, and the matching getter is true only for
		// that exact value; wall kick works the same way with its own value.
		dataManager.saveInt(heroSwimKey, 2121);
	}
	
	public boolean isHeroCanSwim() {
		return ( dataManager.getInt(heroSwimKey,0) == 2121);
	}
	
	public void setHeroCanWalKick(){
		dataManager.saveInt(heroWallkickKey, 3121);
	}
	
	public boolean isHeroCanWallKick() {
		return ( dataManager.getInt(heroWallkickKey,0) == 3121);
	}
	
	public void setSoundOn() {
		dataManager.setBoolean(soundOnKey, true);
	}
	public void setSoundOff() {
		dataManager.setBoolean(soundOnKey, false);
	}
	
	public void setMusicOn() {
		dataManager.setBoolean(musicOnKey, true);
	}
	
	public void setMusicOff() {
		dataManager.setBoolean(musicOnKey, false);
	}
	public boolean isSoundOn() {
		// Defaults to on when the key was never written.
		return dataManager.getBoolean(soundOnKey, true);
	}
	
	public boolean isMusicOn() {
		return dataManager.getBoolean(musicOnKey, true);
	}
	
	public void clear() {
		dataManager.clear();
	}

	public void saveBoolean(String key, boolean state) {		
		dataManager.setBoolean(key, state);
	}
	
	public boolean getBoolean(String key) {
		// Unlike the sound and music getters, keys never written default to false.
		return dataManager.getBoolean(key, false);
	}
	
}
