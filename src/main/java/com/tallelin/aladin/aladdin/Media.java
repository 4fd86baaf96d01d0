package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the sounds and music loaded in ChickenWorld.create by short names: the file name without
 * folder and extension, music without "_music". Honours the sound and music switches in Data.
 */
public class Media {
	private ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private ObjectMap<String, Music> musics = new ObjectMap<String, Music>();

	public Media(AssetManager manager) {
		for (Sound sound : manager.getAll(Sound.class, new Array<Sound>())) {
			sounds.put(name(manager.getAssetFileName(sound)), sound);
		}
		for (Music music : manager.getAll(Music.class, new Array<Music>())) {
			// For example, "level1_music" becomes "level1". replace removes every "_music" in the
			// name.
			musics.put(name(manager.getAssetFileName(music)).replace("_music", ""), music);
		}
		// Names the callers use that differ from the file names.
		sounds.put("harvest", sounds.get("harvest_fruit"));
		sounds.put("jewel", sounds.get("get_jewel"));
		sounds.put("hit1", sounds.get("hit2"));
	}

	private String name(String file) {
		// For example, "sounds/click.ogg" gives "click". With no '/', lastIndexOf gives -1 and the
		// name starts at the beginning.
		return file.substring(file.lastIndexOf('/') + 1, file.lastIndexOf('.'));
	}

	public void playSound(String name) {
		// The switch is read on every call, so turning it off takes effect on the next sound.
		if (ChickenWorld.data.isSoundOn()) sounds.get(name).play();
	}

	public void playMusic(String name, boolean loop) {
		// With music off nothing starts, but a track already playing is not stopped here.
		if (!ChickenWorld.data.isMusicOn()) return;
		Music music = musics.get(name);
		music.setLooping(loop);
		// A music already playing goes on rather than restarting.
		music.play();
	}

	public void stopMusic(String name) {
		// This stops the music whatever the music switch says.
		musics.get(name).stop();
	}
}
