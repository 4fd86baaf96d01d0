/*
 * Runs the game as a libGDX Game that moves between the intro, the level list, levels and
 * sub-levels, and shares resources through static fields. create queues the atlas, sounds and
 * music in an AssetManager and builds the fonts. render then advances loading each frame; once
 * loading finishes, it sets atlas and media and shows the intro. Each screen reports through a
 * Callback with int codes. The handlers switch screens, start or stop music through media, and
 * forward ON_* codes and screen names to the IHandler. A level and its sub-level share
 * levelCallback and pass their data back and forth when switching.
 */
package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.boontaran.Callback;
import com.boontaran.games.StageGame;
import com.tallelin.aladin.aladdin.levels.Level;
import com.tallelin.aladin.aladdin.levels.Level1;
import com.tallelin.aladin.aladdin.levels.Level2;
import com.tallelin.aladin.aladdin.levels.Level3;
import com.tallelin.aladin.aladdin.levels.Level4;
import com.tallelin.aladin.aladdin.levels.Level5;
import com.tallelin.aladin.aladdin.levels.Level6;
import com.tallelin.aladin.aladdin.levels.SubLevel;

public class ChickenWorld extends  Game {
	/**
	 * These ON_* codes are sent outward through handler.sendMessage and are separate from the
	 * Level codes handled in levelCallback.
	 */
	public static final int ON_INTRO = 111;
	public static final int ON_LEVEL_LIST = 112;
	public static final int ON_LEVEL = 113;
	public static final int ON_PAUSED = 114;
	public static final int ON_RESUMED = 115;
	public static final int ON_EXIT = 116;
	public static final int ON_LEVEl_COMPLETED = 117;
	public static final int ON_LEVEL_FAILED = 118;

	public static boolean showVirtualButton = true;
	public static boolean bannerLoaded;
	/**
	 * atlas and media are set only in assetsCompleted, so any screen or actor that reads them must
	 * be created after loading ends.
	 */
	public static TextureAtlas atlas;
	
	private AssetManager manager;
	
	private Level level;
	private Intro intro;
	private LevelList levelList;
	/**
	 * Created in create, before any asset finishes loading, so it is available before atlas and
	 * media.
	 */
	public static Data data;

	private IHandler handler;

	/**
	 * Stays true until loading completes; it stops render from polling the manager and calling
	 * assetsCompleted again.
	 */
	private boolean loadAssets;
	private FPSLogger fpsLogger = new FPSLogger();
	public static int countDebug = 0;
	public static BitmapFont font30,font120, font36;
	private SubLevel subLevel;
	public static Media media;
	public ChickenWorld(IHandler handler) {
		this.handler = handler;
		// Sets the virtual screen size before create runs, so every StageGame screen works in 960
		// by 540 units.
		StageGame.setAppSize(960, 540);
		 loadAssets = true;
	}
	
    @Override
    public void create() {
    	Gdx.input.setCatchBackKey(true);
    	data = new Data();
    	
    	manager = new AssetManager();
    	// load only queues each file; the actual loading happens bit by bit in render.
    	manager.load("images/assets.atlas",TextureAtlas.class);
    	manager.load("sounds/click.mp3", Sound.class);
		manager.load("sounds/coin.ogg", Sound.class);
		manager.load("sounds/explosion.mp3", Sound.class);
		manager.load("sounds/explosion2.mp3", Sound.class);
		manager.load("sounds/explosion3.mp3", Sound.class);
		manager.load("sounds/get_jewel.mp3", Sound.class);
		manager.load("sounds/hit.mp3", Sound.class);
		manager.load("sounds/hit2.mp3", Sound.class);
		manager.load("sounds/jump.mp3", Sound.class);
		manager.load("sounds/clink.mp3", Sound.class);
		manager.load("sounds/clink2.mp3", Sound.class);
		manager.load("sounds/landing.mp3", Sound.class);
		manager.load("sounds/harvest_fruit.ogg", Sound.class);
		manager.load("sounds/eat.mp3", Sound.class);
		manager.load("sounds/failed.mp3", Sound.class);
		
		manager.load("music/intro_music.ogg", Music.class);
		manager.load("music/level_music.ogg", Music.class);
		manager.load("music/underwater.mp3", Music.class);
	
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Timoteo.ttf"));
		
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		
		parameter.genMipMaps = true;
		parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.size = 30;
		// Glyphs are generated only for the listed characters, so text drawn with these fonts is
		// limited to that set.
		parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:!?'";
		font30 = generator.generateFont(parameter); 
		
		parameter.size = 36;
		parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:!?'";
		font36 = generator.generateFont(parameter); 

		parameter.size = 120;
		// font120 gets digits only, so it can only draw numbers.
		parameter.characters = "1234567890";
		font120 = generator.generateFont(parameter); 
		

		// The generator is freed once all three fonts exist; the fonts themselves live until
		// dispose.
		generator.dispose();
    }
    
    private void initGame()
    {
		showIntro();
    }
    
    private void showIntro()
    {
    	intro = new Intro();
    	setScreen(intro);
    	
    	intro.setCallback(new Callback(){

			@Override
			public void onCall(String code) {
				
			}

			@Override
			public void onCall(int code) {
				// Clears the intro reference before the level list replaces it as the current
				// screen.
				if (code == Intro.CLOSED)
				{
					hideIntro();
					showLevelList();
				}
			}
    		
    	});
		handler.trackScreen("Intro");
		handler.sendMessage(ON_INTRO);
	
    }



	protected void showLevelList() {
		levelList =  new  LevelList();
		setScreen( levelList);
		levelList.setCallback( new Callback(){

			@Override
			public void onCall(String code) {
			}

			@Override
			public void onCall(int code) {
				// Code 1 means a level was picked. The selected id is read before hideLevelList
				// drops the list.
				if (code == 1)
				{
					showLevel(levelList.getSelectedLevel());
					hideLevelList();
					ChickenWorld.media.stopMusic("intro");
				}
				// Code 2 reports ON_EXIT to the handler before asking libGDX to quit.
				if (code == 2)
				{
					handler.sendMessage(ON_EXIT);
					Gdx.app.exit();
				}
			}
			
		});
		handler.trackScreen("Level List");
		handler.sendMessage(ON_LEVEL_LIST);
	}

	protected void hideLevelList() {
		levelList = null;
		
	}

	protected void hideIntro() {
		intro = null;
	}

	private void showLevel(int id) {
		handler.sendMessage(ON_LEVEL);
		// Ids 1 to 6 map to Level1 through Level6. Any other id leaves level unchanged, and if it
		// is still null, the check below throws.
		switch (id) {
		case 1:
			level = new Level1();
			break;

		case 2:
			level = new Level2();
			break;

		case 3:
			level = new Level3();
			break;

		case 4:
			level = new Level4();
			break;

		case 5:
			level = new Level5();
			break;

		case 6:
			level = new Level6();
			break;
		}
		if (level == null)
			throw new Error("Level not defined yet");
		
		// Requests a garbage collection before the new level becomes the screen.
		System.gc();
		
		setScreen(level);
		
		// The callback is attached after setScreen, and the same callback later serves any
		// sub-level.
		level.setCallback(levelCallback);
		handler.trackScreen("Level_" + level.getLevelId());
		
		media.playMusic("level", true);
		
	}

	private void hideLevel() {
		level = null;
		subLevel = null;
	}
	
	private Callback levelCallback = new Callback() {

		@Override
		public void onCall(String code) {

		}

		@Override
		public void onCall(int code) {
			// COMPLETED goes back to the list and SHOW_RESULT marks a completed level; 1001 returns
			// from a sub-level.
			if (code == Level.COMPLETED) {
				showLevelList();
				hideLevel();
				ChickenWorld.media.playMusic("intro", true);
				ChickenWorld.media.stopMusic("level");
			}else if (code == Level.START_SUB_LEVEL)
			{
				// The current level supplies its sub-level, which is kept so hideSubLevel can copy
				// data back.
				subLevel = level.getSubLevel();
				showSubLevel(subLevel);
				
			}else if (code == Level.SHOW_RESULT)
			{
				handler.sendMessage(ON_LEVEl_COMPLETED);
				ChickenWorld.media.stopMusic("level");
				ChickenWorld.media.playMusic("intro", true);
				ChickenWorld.media.stopMusic("underwater");
			}else if (code == Level.BACK_TO_LIST)
			{
				ChickenWorld.media.stopMusic("level");
			}else if (code == Level.ON_FAILED)
			{
				handler.sendMessage(ON_LEVEL_FAILED);
				ChickenWorld.media.stopMusic("underwater");
				ChickenWorld.media.stopMusic("level");
				ChickenWorld.media.playSound("failed");
			}else if (code == Level.ON_PAUSED)
			{
				handler.sendMessage(ON_PAUSED);
			}else if (code == Level.ON_RESUMED)
			{
				handler.sendMessage(ON_RESUMED);
			}else if (code == Level.HERO_READ_SIGN)
			{
				ChickenWorld.media.stopMusic("level");
			}else if (code == Level.HERO_CLOSE_SIGN)
			{
				ChickenWorld.media.playMusic("level", true);
			}
			else if (code == Level.HERO_TALKING)
			{
				ChickenWorld.media.stopMusic("level");
			}else if (code == Level.HERO_STOP_TALKING)
			{
				 ChickenWorld.media.playMusic("level", true);
			}else if (code == Level.HERO_IN_WATER)
			{
				 // Entering water swaps level music for underwater music. Leaving it is done in
				 // two steps: HERO_OUT_WATER stops the underwater track, and HERO_OUT_WATER2 later
				 // restarts level music.
				 ChickenWorld.media.playMusic("underwater", true);
				 ChickenWorld.media.stopMusic("level");
			}
			else if (code == Level.HERO_OUT_WATER)
			{
				 ChickenWorld.media.stopMusic("underwater");
			}else if (code == Level.HERO_OUT_WATER2)
			{
				 ChickenWorld.media.playMusic("level", true);
			}
			else if (code == 1001)
			{
				ChickenWorld.media.stopMusic("intro");
				ChickenWorld.media.playMusic("level", true);
				hideSubLevel();
			}

		}

	};

	private void showSubLevel( SubLevel subLevel) {
		// The level's data is copied into the sub-level before it is shown, so progress carries
		// into it.
		subLevel.setData( level.getData());
		setScreen(subLevel);
		subLevel.setCallback(levelCallback);
		handler.trackScreen("SubLevel_" + subLevel.getLevelId());
	}
	
	private void hideSubLevel()
	{
		// Copies the sub-level's data back into the level first, then detaches the callback so
		// later calls from the sub-level are not handled, then returns to the level screen.
		level.setData(subLevel.getData());
		subLevel.setCallback(null);
		subLevel = null;
		setScreen(level);
	}

	@Override
	public void render() {
		// super.render draws the current screen. Loading is then advanced in slices; update
		// returns true once every queued asset is loaded, which triggers assetsCompleted exactly
		// once.
		super.render();
		if (loadAssets)
    	{
    		if ( manager.update())
    		{
    			assetsCompleted();
    		}
    	}
	}

	@Override
	public void dispose() {
		// Releases what create made: the loaded textures, sounds and music, and the fonts.
		super.dispose();
		manager.dispose();
		font30.dispose();
		font36.dispose();
		font120.dispose();
	}

	private void assetsCompleted() {
		loadAssets = false;
		// The atlas is owned by the manager and is released by manager.dispose in dispose.
		atlas = manager.get("images/assets.atlas", TextureAtlas.class);
		media = new Media(manager);
		// Runs after media is built, because the intro and later screens play sounds and music
		// through it.
		initGame();
	}


}
