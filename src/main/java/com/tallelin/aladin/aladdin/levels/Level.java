/*
 * Runs one platformer level on the World physics base. A subclass sets levelId, tmxFile and
 * related fields in init(); the constructor then loads the saved jewels, builds entities from the
 * Tiled map, and lays out the HUD and touch controls in the overlay. Each frame, update() passes
 * keyboard and virtual-control input to the hero and checks coin pickups, while onCollide() sends
 * hero and enemy contacts to handlers that change counters, HUD boxes and the finish gate.
 * Progress goes out through call() with the public codes, and timed steps run through delayCall()
 * and onDelayCall(), guarded by a private state that moves from PLAY to FINISH or HERO_DIE.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.boontaran.MessageListener;
import com.boontaran.games.StageGame;
import com.boontaran.games.platformerLib.Entity;
import com.boontaran.games.platformerLib.World;
import com.boontaran.games.tiled.TileLayer;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.control.CButton;
import com.tallelin.aladin.aladdin.levels.control.JoyStick;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy1;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy2;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy3;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy4;
import com.tallelin.aladin.aladdin.levels.enemies.EnemyKungfu;
import com.tallelin.aladin.aladdin.levels.panel.BulletBox;
import com.tallelin.aladin.aladdin.levels.panel.CoinBox;
import com.tallelin.aladin.aladdin.levels.panel.HealthBox;
import com.tallelin.aladin.aladdin.levels.panel.JewelsBox;

public class Level extends World{
	/**
	 * Message codes passed to call() so that whatever listens to the level can react to pausing,
	 * finishing, failing, signs, talking and water.
	 */
	public static final  int COMPLETED = 1;
	private static final  int FINISH= 2;
	public static final  int SHOW_RESULT = 3;
	public static final  int BACK_TO_LIST = 4;
	public static final  int ON_FAILED = 5;
	public static final  int ON_PAUSED = 6;
	public static final  int ON_RESUMED = 7;
	public static final  int START_SUB_LEVEL= 2;
	public static final  int HERO_READ_SIGN= 8;
	public static final  int HERO_CLOSE_SIGN= 9;
	public static final  int HERO_TALKING= 10;
	public static final int HERO_STOP_TALKING = 11;
	
	public static final int HERO_IN_WATER=12;
	public static final int HERO_OUT_WATER=13;
	public static final int HERO_OUT_WATER2=14;

	/**
	 * Values for the private state field; only PLAY lets update() move the hero, count play time
	 * and test coins.
	 */
	private static final  int PLAY=1;
	
	private static final int HERO_DIE = 3;
	
	private int state = PLAY;
	/**
	 * A subclass must assign both in init(): the constructor throws if levelId is still 0, and
	 * build() loads the map from tmxFile.
	 */
	protected int levelId;
	protected String  tmxFile;

	protected Hero hero;
	protected Finish finish;
	protected Image bg;

	/**
	 * If a subclass leaves this at 0, build() replaces it with totalCoins, so by default every
	 * coin in the map and in enemies must be collected.
	 */
	protected int numCoinsToFinish;
	protected int numCoins=0;
	protected int numFruits=0;

	/**
	 * Jewel types saved from earlier plays of this level; jewels of these types are not placed
	 * again, and they are shown in the jewel box at start.
	 */
	private Array<Integer> oldJewelTypes = new Array<Integer>();
	/**
	 * Jewel types picked up in this run; saveGameResult() appends the old ones before saving, so
	 * the saved list covers both.
	 */
	private Array<Integer> newJewelTypes = new Array<Integer>();

	/**
	 * Counts every map jewel and every enemy given a jewel_type, including ones taken earlier; it
	 * is only logged.
	 */
	private int totalJewels = 0;

	/**
	 * Coins present in the world, tested against the hero each frame in update(); addCoin and
	 * removeCoin keep it in step with the entity list.
	 */
	private Array<Coin> coins = new Array<Coin>();

	private int levelWidth,levelHeight;

	private boolean keyLeft,keyRight,keyJump,keyFire;
	private Group contTop;
	private CoinBox coinBox;
	/**
	 * Resting Y of the top HUD row, used by showPanels() to bring it back after hidePanels() moves
	 * it off screen.
	 */
	private float contTopY;
	private BulletBox bulletBox;
	private HealthBox healthBox;
	private BreathMeter bMeter;
	private ImageButton exitBtn;
	private PauseDialog  dialog;

	/**
	 * Kept so finishLevel() can remove it, which opens the right edge of the level to the hero.
	 */
	private Entity rightWall;
	protected JewelsBox jewelsBox;

	/**
	 * Seconds spent in PLAY state, summed in update() and saved truncated to an int.
	 */
	private float playTime=0;

	private ImageButton readBtn,talkBtn;

	/**
	 * The pools reuse short-lived entities; the matching remove methods give objects back with
	 * free() so that obtain() can return them later.
	 */
	private Pool<CoinPick> poolCoinPick = new Pool<CoinPick>(){
		protected CoinPick newObject () {
			return new CoinPick(Level.this);
		}
	};

	private Pool<Smoke> poolSmoke = new Pool<Smoke>(){
		protected Smoke newObject () {
			return new Smoke(Level.this);
		}
	};

	private Pool<Fruit> poolFruit = new Pool<Fruit>(){
		protected Fruit newObject () {
			return new Fruit(Level.this);
		}
	};
	
	/**
	 * Each newly created debris gets an index that cycles 1, 2, 3, 4, 1, and so on; objects reused
	 * from the pool keep the index they were built with.
	 */
	private Pool<BulletDebris> poolDebris = new Pool<BulletDebris>(){
		int i=0;
		protected BulletDebris newObject () {			
			i++;
			if (i > 4) {
				i = 1;
			}
			return new BulletDebris(Level.this,i);	
		}
	};

	/**
	 * Map size in tiles, read from the map properties in build().
	 */
	private Integer mapWidth;
	private Integer mapHeight;

	/**
	 * Tile size in pixels; used to turn tile counts into level pixels, elevator offsets into
	 * positions, and positions back into tiles for logging.
	 */
	private int tilePixelWidth;
	private int tilePixelHeight;

	/**
	 * curHelper is the helper met most recently; showTalkScreen() builds the TalkScreen for it.
	 */
	private TalkScreen talkScreen;	
	private Helper curHelper;

	/**
	 * Map coins plus the random coins given to each enemy; it is the denominator of the saved coin
	 * percentage.
	 */
	private int totalCoins;

	/**
	 * The sign touched most recently; the read button opens it.
	 */
	private Sign curSign;
	
	private SubLevel subLevel;

	/**
	 * Hook called first in the constructor; a subclass sets levelId, tmxFile, bg and optionally
	 * numCoinsToFinish here. In Java it runs before the subclass's own field initializers, so it
	 * cannot depend on them.
	 */
	protected void init(){}

	public Level() {
		init();
		// Setup order matters: readOldData() must fill oldJewelTypes before build() decides which
		// jewels to place, and build() must create the hero before the camera follows it.
		if (levelId == 0) throw new Error("Level ID not defined yet");		
		readOldData();		
		build();
		
		
		// Camera bounds are the map size in pixels, and the first view is centred 100 units above
		// the hero.
		camController.setBoundary(new Rectangle(0, 0, levelWidth, levelHeight));
		camController.followObject(hero);
		camController.lookAt(hero.getX(), hero.getY()+100);

		hero.updateAbility();
		hero.addListener(heroListener);

		contTop = new Group();
		contTop.setWidth(getWidth());
		addOverlayChild(contTop);

		Gdx.app.log("Level", "totalJewels : " + totalJewels);

		coinBox = new CoinBox();
		contTop.addActor(coinBox);
		coinBox.setY(0);
		coinBox.setX(4);		

		// The top row sits flush with the top edge at the coin box's height; this Y is stored in
		// contTopY for showPanels().
		contTop.setY(getHeight()-coinBox.getHeight());
		contTopY = contTop.getY();


		bulletBox = new BulletBox();
		contTop.addActor(bulletBox);
		bulletBox.setY(coinBox.getY());
		// The bullet box starts at the coin box's right edge minus 10, so the two overlap
		// slightly.
		bulletBox.setX(coinBox.getX()+coinBox.getWidth()-10);	
		bulletBox.update(numFruits);

		healthBox = new HealthBox();
		contTop.addActor(healthBox);
		centerActorX(healthBox, true);
		healthBox.setY(14);
		updateHealthBox();


		bMeter = new BreathMeter();
		centerActorXY(bMeter);
		addOverlayChild(bMeter);

		bMeter.setVisible(false);

		exitBtn =new ImageButton(new TextureRegionDrawable(ChickenWorld.atlas.findRegion("exit_btn")));
		contTop.addActor(exitBtn);
		exitBtn.setY(4);
		exitBtn.setX(getWidth()-exitBtn.getWidth()-3);
		// Pausing happens on touch down rather than on a full click, and opens the pause dialog.
		exitBtn.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				pauseLevel(true);
				return true;
			}
		});


		jewelsBox = new JewelsBox();
		contTop.addActor(jewelsBox);
		jewelsBox.setY(coinBox.getY());
		jewelsBox.setX(exitBtn.getX()-jewelsBox.getWidth());

		// In scene2d, adding an actor that already has a parent moves it to the end of the
		// children, so the exit button now draws over the jewel box.
		contTop.addActor(exitBtn);


		// Shows jewels already owned from saved data; the in-game pickup path, heroGetJewel(),
		// uses the one-argument addJewel instead.
		for (int type : oldJewelTypes){
			jewelsBox.addJewel(type,false);
		}
		
		TextureRegionDrawable up =new TextureRegionDrawable(ChickenWorld.atlas.findRegion("read"));
		TextureRegionDrawable down =new TextureRegionDrawable(ChickenWorld.atlas.findRegion("read_down"));		
		readBtn = new ImageButton(up,down);
		// Hidden until heroFoundSign() shows it; clicking opens the current sign.
		readBtn.setVisible(false);
		addOverlayChild(readBtn);
		centerActorX(readBtn, true);
		
		
		readBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				showReadScreen();							
			}		
		});
		
		
		up =new TextureRegionDrawable(ChickenWorld.atlas.findRegion("talk"));
		down =new TextureRegionDrawable(ChickenWorld.atlas.findRegion("talk_down"));
		talkBtn = new ImageButton(up,down);
		// Hidden until heroMeetHelper() shows it; clicking starts the conversation with curHelper.
		talkBtn.setVisible(false);
		addOverlayChild(talkBtn);		
		centerActorX(talkBtn, true);
		
		talkBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				showTalkScreen();
			}		
		}); 
		
		
		camController.setDefaultZoom(1.4f);		
		contBottom = new Group();
		contBottom.setWidth(getWidth());
		addOverlayChild(contBottom);

		// Joystick and buttons are 10 mm across on the physical screen, converted to overlay units
		// by mmToPx().
		float size = mmToPx(10);
		joyStick = new JoyStick(size);
		contBottom.addActor(joyStick);
		joyStick.setPosition(15, 15);

		Image imgUp = new Image(ChickenWorld.atlas.findRegion("jump_btn"));
		Image imgDown = new Image(ChickenWorld.atlas.findRegion("jump_btn_down"));
		jumpBtn = new CButton(imgUp,imgDown,size);
		contBottom.addActor(jumpBtn);
		jumpBtn.setX(getWidth()-jumpBtn.getWidth()-15);
		jumpBtn.setY(15);		

		imgUp = new Image(ChickenWorld.atlas.findRegion("fruit_btn"));
		imgDown = new Image(ChickenWorld.atlas.findRegion("fruit_btn_down"));
		fruitBtn = new CButton(imgUp,imgDown,size);
		contBottom.addActor(fruitBtn);
		// The fruit button sits left of the jump button with a gap of 0.2 of its width, and stays
		// hidden until updateNumFruits() sees at least one fruit.
		fruitBtn.setX(jumpBtn.getX()-fruitBtn.getWidth()*1.2f);
		fruitBtn.setY(jumpBtn.getY());
		fruitBtn.setVisible(false);

		// Hiding the bottom group only hides the controls; moveHero() still reads them.
		if (!ChickenWorld.showVirtualButton) contBottom.setVisible(false);

		// Panels start off screen without animation, and the "show_panels" delayed call slides
		// them in after 1 second.
		hidePanels(false);
		delayCall("show_panels", 1);
		updateNumFruits();
		updateHealthBox();

		// build() already replaced a 0 with totalCoins, so the gate opens here at once only when
		// the level has no coins at all.
		if (numCoinsToFinish == 0 && !finish.isOpen()){
			finish.setOpen();
			Gdx.app.log("Level", "finish gate opened");
		}
	}
	
	

	private CButton fruitBtn;
	private Group contBottom;
	private JoyStick joyStick;
	private CButton jumpBtn;

	/**
	 * Snapshot of coin and fruit counts plus hero data; setData() applies such a snapshot to
	 * another level.
	 */
	public LevelData getData(){
		LevelData data = new LevelData();
		data.coins = numCoins;
		data.fruits = numFruits;
		data.heroData = hero.getData();
		return data;
	}
	
	/**
	 * Besides copying the values, refreshes the coin, fruit and health displays and hero
	 * abilities, because the HUD shows only what it was last given.
	 */
	public void setData(LevelData data){
		numCoins = data.coins;
		numFruits = data.fruits;
		hero.setData(data.heroData);
		
		coinBox.update(numCoins);
		updateNumFruits();
		updateHealthBox();
		
		hero.updateAbility();
		Coin.recreateReference(this);
		
	}

	/**
	 * Stores the sub-level before sending START_SUB_LEVEL, so the listener can read it through
	 * getSubLevel().
	 */
	protected void startSubLevel(SubLevel subLevel){
		this.subLevel = subLevel;
		call(START_SUB_LEVEL);
	}
	
	public SubLevel getSubLevel(){
		return subLevel;
	}
	
	public int getLevelId(){
		return levelId;
	}

	/**
	 * The top row goes 20 units above the screen, and the bottom row goes down by the joystick's
	 * height plus its offset (15) so the controls clear the bottom edge; animated moves take 0.4
	 * s.
	 */
	private void hidePanels(boolean animate){
		if (animate){
			contTop.addAction(Actions.moveTo(contTop.getX(), getHeight()+20,0.4f,Interpolation.fade));
			contBottom.addAction(Actions.moveTo(contTop.getX(), -joyStick.getHeight()-joyStick.getY(),0.4f,Interpolation.fade));
		}
		else{
			contTop.setY(getHeight()+20);
			contBottom.setY(-joyStick.getHeight()-joyStick.getY());
		}
	}

	private void showPanels(boolean animate){
		if (animate){
			contTop.addAction(Actions.moveTo(contTop.getX(), contTopY,0.4f,Interpolation.fade));
			contBottom.addAction(Actions.moveTo(contTop.getX(), 0,0.4f,Interpolation.fade));
		}
		else{
			contTop.setY(contTopY);
			contBottom.setY(0);
		}
	}

	/**
	 * Overridable source of the jewel types already earned, read before build().
	 */
	protected void readOldData() {					
		oldJewelTypes = ChickenWorld.data.getJewels(getLevelId());
	}


	/**
	 * Pauses the world while the sign text is open; the close callback hides the screen, then
	 * resumes the world.
	 */
	private void showReadScreen(){
		pauseWorld();
		SignRead sRead = new SignRead(curSign,new SignRead.SignReadListener() {
			
			@Override
			public void onClosed() {
				hideReadScreen();
				resumeWorld();				
			}
		});
		sRead.setSize(getWidth(), getHeight());
		sRead.create();
		
		addOverlayChild(sRead);
		call(HERO_READ_SIGN);
	}
	
	
	private void hideReadScreen(){
		removeOverlayChild(curSign.signRead);
		readBtn.setVisible(false);
		call(HERO_CLOSE_SIGN);
	}
	
	
	
	/**
	 * Pauses the world while talking; the world resumes only when TalkScreen reports it is
	 * finished and hideTalkScreen() runs.
	 */
	private void showTalkScreen(){
		pauseWorld();
		talkBtn.setVisible(false);		
		talkScreen = new TalkScreen(curHelper,getWidth(),getHeight(),new TalkScreen.Listener() {			
			@Override
			public void onFinished() {
				hideTalkScreen();
				
			}
		});
		addOverlayChild(talkScreen);
		call(HERO_TALKING);
	}
	
	private void hideTalkScreen(){
		talkBtn.setVisible(false);
		removeOverlayChild(talkScreen);
		resumeWorld();
		call(HERO_STOP_TALKING);
	}

	/**
	 * D, A, slash and period set held flags that moveHero() merges with the virtual controls each
	 * frame. P toggles pause without the dialog, and Back or Escape toggles it with the dialog. P
	 * is not Back or Escape, so it also reaches super.keyDown.
	 */
	@Override
	public boolean keyDown(int keycode) {
		boolean h=true;

		if ( keycode == Keys.D){
			keyRight=true;			
		}
		else if ( keycode == Keys.A){
			keyLeft=true;		
		}
		else if (keycode == Keys.SLASH){
			keyJump = true;
		}
		else if (keycode == Keys.PERIOD){
			keyFire = true;
		}
		else{			
			if (keycode == Keys.P){
				if (isPaused()) resumeLevel();
				else pauseLevel(false);
			}
			if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
				if (isPaused()) {
					resumeLevel();
				} else {
					pauseLevel(true);
				}
			} else {
				h = super.keyDown(keycode);
			}
		}		

		return h;
	}

	/**
	 * Clears the same four flags that keyDown sets; every other key goes to the base class.
	 */
	@Override
	public boolean keyUp(int keycode) {
		boolean h=true;	
		
		if ( keycode == Keys.D){
			keyRight=false;			
		}
		else if ( keycode == Keys.A){
			keyLeft=false;		
		}
		else if (keycode == Keys.SLASH){
			keyJump = false;
		}
		else if (keycode == Keys.PERIOD){
			keyFire = false;
		}
		else h = super.keyUp(keycode);

		return h;
	}

	/**
	 * The dialog is created only if none exists, so repeated pauses do not stack dialogs;
	 * ON_PAUSED is sent on every call. The dialog answers with "resume" or "exit".
	 */
	private void pauseLevel(boolean withDialog){
		pauseWorld();
		if (withDialog && dialog==null)
		{
			dialog = new PauseDialog(504, 316);
			addOverlayChild(dialog);
			centerActorXY(dialog);

			// With a banner loaded, the dialog is shifted 40 units down from the centre.
			if (ChickenWorld.bannerLoaded) dialog.moveBy(0, -40);

			dialog.addListener(new MessageListener(){
				protected void receivedMessage(String message){
					if (message.equals("resume")){
						resumeLevel();
					}
					else if (message.equals("exit")){														
						exitLevel();
					}
				}
			});
		}
		call(ON_PAUSED);
	}



	private void exitLevel(){	
		call(COMPLETED);
	}

	/**
	 * Drops the dialog reference after removing it, so the next pauseLevel(true) builds a new one.
	 */
	private void resumeLevel(){
		resumeWorld();
		if (dialog!=null) {
			dialog.remove();
			dialog = null;
		}
		call(ON_RESUMED);
	}





	@Override
	public void pause() {
		if (state == PLAY) pauseLevel(true);
		super.pause();
	}

	/**
	 * A hero death is handled once: the state guard stops repeated "die" messages from scheduling
	 * more "hero_die" calls, which show the failure screen after 2 s. Water-exit messages are
	 * ignored after the level is finished.
	 */
	private MessageListener heroListener = new MessageListener(){
		protected void receivedMessage(String message) {
			if (message.equals("die")){
				if (state!=HERO_DIE){
					state = HERO_DIE;
					delayCall("hero_die",2);
				}
				
			} else if(message.equals("in_water")){
				call(HERO_IN_WATER);
			}
			else if(message.equals("out_water")){
				if (state!=FINISH) call(HERO_OUT_WATER);
			}
		else if(message.equals("out_water2")){
				if (state!=FINISH) call(HERO_OUT_WATER2);
			}
		}
	};	
	
	

	private void build(){
		// Coin.removeReference is called before any Coin is created from the map.
		addBackground(bg, true, true);

		Coin.removeReference(this);
		TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
		params.generateMipMaps = true; // needed to use minification filter
		// The next call to load is using a texture filter suitable for minification
		params.textureMinFilter = TextureFilter.MipMapLinearNearest;
		params.textureMagFilter = TextureFilter.Linear;

		TiledMap map = new TmxMapLoader().load(tmxFile,params);

		MapProperties prop = map.getProperties();

		// Level size in pixels is tiles times tile size; for example 100 by 20 tiles of 32 px
		// gives 3200 by 640.
		mapWidth= prop.get("width",Integer.class);
		mapHeight= prop.get("height",Integer.class);

		tilePixelWidth =  prop.get("tilewidth",Integer.class);
		tilePixelHeight=prop.get("tileheight",Integer.class);

		levelWidth = mapWidth*tilePixelWidth;
		levelHeight = mapHeight * tilePixelHeight;
		totalCoins = 0;

		int id=0;
		// Layers whose TileLayer has objects become entities through createObjects; all other
		// layers are drawn as tile layers, with the layer index passed as id.
		for (MapLayer layer: map.getLayers()){
			TileLayer tLayer = new TileLayer(camera, map, id,stage.getBatch());
			if (tLayer.getObjects()!=null) {
				createObjects(tLayer.getObjects());
				// Adding the hero to the stage again after each object layer moves it to the end
				// of the stage's children, so it draws after actors added before it.
				if (hero!=null) stage.addActor(hero);
			}
			else addChild(tLayer);
			id++;
		}

		

		// A map without a "hero" or "finish" object cannot be played, so construction stops here.
		if (hero == null){
			throw new Error("Hero not defined yet");
		}

		if (finish == null){
			throw new Error("Finish not defined yet");
		}

		if (numCoinsToFinish == 0){
			numCoinsToFinish = totalCoins;
		}
		finish.setMinCoins(numCoinsToFinish);

		Gdx.app.log("Level", "total coins="+totalCoins);
		Gdx.app.log("Level", "coins required="+numCoinsToFinish);
		
		// Enemies are given the hero only after all layers are read, because the hero object may
		// appear after the enemies.
		for (Entity ent : getEntityList()){
			if (ent instanceof Enemy){
				((Enemy)ent).setHero(hero);
			}
		}
		
		createBoundaryWall();
	}


	/**
	 * Entity positions are centres. With thickness 40 the left wall spans x from -40 to 0, the
	 * right wall spans from levelWidth to levelWidth+40, and the top wall spans y from levelHeight
	 * to levelHeight+40; no wall is placed below the map.
	 */
	private void createBoundaryWall(){
		float thickness = 40;
		Entity wall = new Entity();
		wall.setSize(thickness, levelHeight);
		wall.setPosition(-thickness/2, levelHeight/2);
		addLand(wall,true);

		wall = new Entity();
		wall.setSize(thickness, levelHeight);
		wall.setPosition(levelWidth+thickness/2, levelHeight/2);
		addLand(wall,true);
		rightWall = wall;

		wall = new Entity();
		wall.setSize(levelWidth,thickness);
		wall.setPosition(levelWidth/2, levelHeight+thickness/2);
		addLand(wall,true);
	}
	
	/**
	 * Hook for rectangle objects whose name matches none of the built-in kinds.
	 */
	protected void createOtherObject(Rectangle rect,MapObject obj){

	}

	/**
	 * Rectangles are chosen by object name, and unnamed ones become solid land; ellipses are used
	 * only when named "fruit_source".
	 */
	private void createObjects(MapObjects objects) {
		for (MapObject obj : objects) {						

			int id= 0;

			// The id property is read as a String and parsed; it identifies signs and helpers for
			// setupSign and setupConversation.
			if (obj.getProperties().get("id") != null) {
				id= Integer.valueOf(obj.getProperties().get("id", String.class));
			}
			
			if (obj.getClass() == RectangleMapObject.class){
				Rectangle rect = ((RectangleMapObject)obj).getRectangle();				
				if (obj.getName() == null) createLand(rect);						
				else if (obj.getName().equals("hero")) createHero(rect);
				else if (obj.getName().equals("coin")) {
					createCoin(rect);
					totalCoins++;
				}
				else if (obj.getName().equals("enemy")) {
					createEnemy(rect,obj);
				}
				else if (obj.getName().equals("food_source")) createFoodSource(rect);
				else if (obj.getName().equals("sign")) createSign(rect,id);
				else if (obj.getName().equals("water")) createWater(rect);
				else if (obj.getName().equals("jewel")) {					
					boolean floating = false;

					// A jewel floats, with no gravity and no land collision, only when its
					// "floating" property parses to 1.
					if (obj.getProperties().get("floating") != null) {
						if (Integer.valueOf((String)obj.getProperties().get("floating")) == 1) floating = true;
					}


					createJewel(rect, Integer.valueOf((String)obj.getProperties().get("type")),floating);
				}
				else if (obj.getName().equals("finish")) createFinish(rect);
				else if (obj.getName().equals("helper")) createHelper(rect,(String)obj.getProperties().get("type"),id);
				else if (obj.getName().equals("fire")) createFire(rect);
				else if (obj.getName().equals("elevator")) createElevator(rect,obj);
				else createOtherObject(rect, obj);
				
			}
			else if (obj.getClass() == EllipseMapObject.class){
				Ellipse ellipse = ((EllipseMapObject)obj).getEllipse();
				if (obj.getName() != null){
					if (obj.getName().equals("fruit_source")) createFruitSource(ellipse);
				}
			}
		}
	}
	

	/**
	 * The elevator's first post is its own centre. Each "pos" entry is "x,y" in tiles relative to
	 * that centre, separated by spaces; for example, with the centre at (100,200), 32 px tiles and
	 * "2,0 2,3", the posts are (164,200) and (164,296).
	 */
	private void createElevator(Rectangle rect, MapObject obj) {
		Elevator elevator = new Elevator();
		
		elevator.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
		addLand(elevator, false);
		
		elevator.edgeUpdateLimRatio = 4;
		elevator.addPost(elevator.getX(), elevator.getY());
		
		Vector2 pos = new Vector2();
		if (obj.getProperties().get("pos") != null){
			String[] points = obj.getProperties().get("pos").toString().split(" ");
			
			for (int i=0;i<points.length;i++){
				String[] pt = points[i].split(",");
				pos.x = Integer.parseInt(pt[0]);
				pos.y = Integer.parseInt(pt[1]);
				
				pos.x = elevator.getX() + pos.x*tilePixelWidth;
				pos.y = elevator.getY() + pos.y*tilePixelHeight;
				elevator.addPost(pos);
			}
		}
		
		
		
		elevator.ready();
	}

	private void createFire(Rectangle rect) {
		Fire fire = new Fire(rect.width,rect.height);
		fire.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
		addEntity(fire);
		
	}

	/**
	 * Only "kungfu" and "child" are known types; any other type throws. The helper is added only
	 * if setupConversation returns a list, and the base version returns null, so helpers appear
	 * only when a subclass supplies conversations.
	 */
	private void createHelper(Rectangle rect,String type,int id) {
		Helper helper = null;

		if (type.equals("kungfu")){
			helper = new HelperKungfu();
		}
		else if (type.equals("child")){
			helper = new HelperChild();
		}		

		if (helper == null){
			throw new Error("HELPER NULL");
		}

		Array<Helper.Conversation> convs = setupConversation(helper,id);
		if (convs != null){

			helper.setConversation(convs);
			helper.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
			addEntity(helper);
		}

	}

	protected Array<Helper.Conversation> setupConversation(Helper helper,int id) {
		return null;
	}


	private void createFinish(Rectangle rect) {
		// The gate width comes from the map rectangle, truncated to an int.
		finish = new Finish((int)rect.width);
		finish.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);			
		addEntity(finish);
	}

	/**
	 * Jewels of types already saved are counted and logged but not placed. Log positions are in
	 * tiles with y counted from the top; for example, a centre of (480,96) with 32 px tiles in a
	 * 20-tile-high map logs 15 and 17.
	 */
	private void createJewel(Rectangle rect,int type,boolean floating) {		
		totalJewels++;
		if (oldJewelTypes.contains(type, false)){
			Gdx.app.log("Level", "[taken] put jewel at "+(rect.x+rect.width/2)/tilePixelWidth+" "+(mapHeight-(rect.y+rect.height/2)/tilePixelHeight));
		}
		else{
			Jewel jewel = new Jewel(type);
			if (floating){
				jewel.noGravity = true;
				jewel.noLandCollision = true;
			}
			addEntity(jewel);
			jewel.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
			Gdx.app.log("Level", "put jewel at "+jewel.getX()/tilePixelWidth+" "+(mapHeight-jewel.getY()/tilePixelHeight));
		}
	}

	private void createWater(Rectangle rect) {
		Water water = new Water(rect.width,rect.height);
		water.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
		water.create();
		addEntity(water);		
	}

	protected void createSign(Rectangle rect,int id) {
		Sign sign= new Sign();
		setupSign(sign,id);
		sign.setSize(rect.width,rect.height);
		addEntity(sign);
		sign.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
	}

	protected void setupSign(Sign sign,int id) {

	}

	private void createFoodSource(Rectangle rect) {
		FoodSource source = new FoodSource();
		addEntity(source);
		source.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
	}

	private void createFruitSource(Ellipse ellipse) {
		float px = ellipse.x+ellipse.width/2;
		float py = ellipse.y+ellipse.height/2;
		float r = ellipse.width/2;

		FruitSource field = new FruitSource(r);
		field.setPosition(px,py);
		addEntity(field);
	}

	/**
	 * The map's "type" selects a family: type 1 picks Enemy1 to Enemy4 by "level", and type 2 is
	 * EnemyKungfu. Any other combination, including type 1 with no level (level stays 0), creates
	 * nothing and only prints an error.
	 */
	private void createEnemy(Rectangle rect, MapObject obj) {
		int type = Integer.valueOf((String)obj.getProperties().get("type"));
		int level = 0;
		if (obj.getProperties().get("level") != null) {
			level = Integer.valueOf((String)obj.getProperties().get("level"));
		}

		int jewelType = -1;
		if (obj.getProperties().get("jewel_type") != null) {
			jewelType = Integer.valueOf((String)obj.getProperties().get("jewel_type"));
		}

		Enemy enemy = null;
		
		if (type == 1){ 			
			if (level ==1){
				enemy = new Enemy1(this);
			}
			else if (level ==2){
				enemy = new Enemy2(this);
			}
			else if (level ==3){
				enemy = new Enemy3(this);
			}
			else if (level ==4){
				enemy = new Enemy4(this);
			}
		}
		else if (type == 2){
			enemy = new EnemyKungfu(this);
			
			if (obj.getProperties().get("air_attack") != null){
				float value = Float.parseFloat((String)obj.getProperties().get("air_attack"));
				((EnemyKungfu)enemy).setAirAttackAbility(value);
			}
		}

		if (enemy == null) System.err.println("ENEMY NULL");
		else{
			addEntity(enemy);
			
			// Each enemy carries 0 to 3 random coins, which are added to totalCoins, so the coin
			// total can differ between plays of the same map.
			int num = (int)(Math.random()*4);
			enemy.setNumCoins(num);
			totalCoins+=num;
			
			enemy.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);

			// A jewel_type already saved is still counted in totalJewels, but the enemy is not
			// given the jewel.
			if (jewelType != -1){
				if (!oldJewelTypes.contains(jewelType, false)) {
					enemy.setJewel(jewelType);
					Gdx.app.log("Level", "enemy at "+enemy.getX()/tilePixelWidth+" "+(mapHeight-enemy.getY()/tilePixelHeight) + " bring Jewel");
				} else Gdx.app.log("Level", "[taken] enemy at "+enemy.getX()/tilePixelWidth+" "+(mapHeight-enemy.getY()/tilePixelHeight) + " bring Jewel");
				
				totalJewels++;
			}
		}
	}

	/**
	 * The enemy is removed at once, and seven smoke puffs appear within 10 units of it. Its coins
	 * are dropped as dynamic coins thrown at speed 300 at a random angle from 0 to 180 degrees and
	 * tracked again through addCoin. Any jewel it reports pops up with a vertical speed of 100.
	 */
	public void removeEnemy(Enemy enemy){
		removeEntity(enemy);
		
		for (int i=7;i>0;i--){
			Smoke smoke = poolSmoke.obtain();
			smoke.setMode(1);
			addEntity(smoke);
			
			smoke.setPosition(enemy.getX(), enemy.getY());
			smoke.moveBy((float)Math.random()*20-10, (float)Math.random()*20-10);
		}
		
		Array<Coin> coins = enemy.getCoins();
		for (int i=0;i<coins.size;i++){
			Coin coin = coins.get(i);			
			coin.setPosition(enemy.getX(), enemy.getY());
			coin.setDynamic();
			coin.moveBy((float)Math.random()*20-10, (float)Math.random()*20-10);
			float deg = (float)(Math.random()*180);
			coin.setVDeg(300,deg);
			addCoin(coin);			
		}
		
		int type = enemy.getJewelType();		
		if (type != -1) {
			Jewel jewel =  new Jewel(type);
			jewel.setPosition(enemy.getX(),enemy.getY());
			jewel.setVY(100);
			addEntity(jewel);
		}
		
		ChickenWorld.media.playSound("explosion");
	}	

	private void createCoin(Rectangle rect) {
		Coin coin = new Coin(this);
		coin.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
		addCoin(coin);
	}

	/**
	 * Every coin goes through here or removeCoin, so the entity list and the coins array stay
	 * matched.
	 */
	private void addCoin(Coin coin){
		addEntity(coin);
		coins.add(coin);
	}

	private void removeCoin(Coin coin){
		removeEntity(coin);
		coins.removeValue(coin, true);
	}

	private void createHero(Rectangle rect) {
		hero=new Hero(this);
		hero.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
		addEntity(hero);
	}

	private void createLand(Rectangle rect) {
		Entity ent = new Entity();
		ent.setSize(rect.width,rect.height);		
		ent.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
		addLand(ent,true);
	}

	/**
	 * Any pair that includes the hero goes to heroHitObject, even hero against enemy. Other pairs
	 * are handled only when one side is an Enemy, checked as A first and then B, so the enemy
	 * always comes first in the handler's arguments.
	 */
	@Override
	protected void onCollide(Entity entA, Entity entB, float delta) {

		if (entA == hero){			
			heroHitObject(entB);
		}
		else if (entB == hero){
			heroHitObject(entA);
		}
		else{
			if (entA instanceof Enemy){
				if (entB instanceof Fruit) bulletHitEnemy((Fruit)entB,(Enemy)entA);
				else if (entB instanceof Water) enemyInWater((Enemy)entA,(Water)entB);
				else if (entB instanceof Enemy) enemyMeetEnemy((Enemy)entA,(Enemy)entB);
				else if (entB instanceof Fire) enemyTouchFire((Enemy)entA,(Fire)entB);
				
				
			}
			else if (entB instanceof Enemy){
				if (entA instanceof Fruit) bulletHitEnemy((Fruit)entA,(Enemy)entB);
				else if (entA instanceof Water) enemyInWater((Enemy)entB,(Water)entA);
				else if (entA instanceof Enemy) enemyMeetEnemy((Enemy)entB,(Enemy)entA);
				else if (entA instanceof Fire) enemyTouchFire((Enemy)entB,(Fire)entA);
			}
		}
	}

	/**
	 * An enemy whose centre x lies strictly between the fire's left and right edges burns.
	 * Otherwise a grounded enemy walking toward the fire's centre turns round, so enemies turn
	 * back at the fire's edge; enemies in the air are left alone.
	 */
	private void enemyTouchFire(Enemy enemy, Fire fire) {
		if (enemy.getX() < fire.getRight() && enemy.getX() > fire.getLeft()){
			enemy.burn();
		}
		else{
			if (!enemy.isInAir()){
				if (enemy.isMoveRight && enemy.getX() < fire.getX()){
					enemy.flip();
				}
				else if (!enemy.isMoveRight && enemy.getX() > fire.getX()){
					enemy.flip();
				}
			}			
		}
		
	}

	/**
	 * Each enemy that is facing the other turns round; when they walk into each other head-on,
	 * both flip.
	 */
	private void enemyMeetEnemy(Enemy enemyA, Enemy enemyB) {
		
		if (enemyA.isMoveRight && enemyA.getX() < enemyB.getX()) enemyA.flip();
		if (!enemyA.isMoveRight && enemyA.getX() > enemyB.getX()) enemyA.flip();
		
		if (enemyB.isMoveRight && enemyB.getX() < enemyA.getX()) enemyB.flip();
		if (!enemyB.isMoveRight && enemyB.getX() > enemyA.getX()) enemyB.flip();
		
	}

	private void bulletHitEnemy(Fruit bullet, Enemy enemy) {
		enemy.attackedByBullet(bullet);
		removeFruit(bullet);
	}

	/**
	 * Removes the coin, plays a pooled pickup effect and updates the counter. The gate opens the
	 * first time the count reaches numCoinsToFinish; the isOpen check keeps it from opening twice.
	 */
	private void heroGetCoin(Coin coin){
		removeCoin(coin);
		CoinPick pick = poolCoinPick.obtain();
		pick.setPosition(coin.getX(), coin.getY());
		addEntity(pick);
		numCoins++;
		coinBox.update(numCoins);


		if (numCoins >= numCoinsToFinish && !finish.isOpen()) {
			finish.setOpen();
			Gdx.app.log("Level", "finish gate opened");
		}
		ChickenWorld.media.playSound("coin");
	}

	private void heroHitObject(Entity ent){
		if (ent instanceof Coin){			
			heroGetCoin((Coin)ent);
		}
		else if (ent instanceof Enemy){
			Enemy enemy = (Enemy)ent;

			if (!enemy.hasDie && !hero.hasDie){
				// If the hero's bottom is above the enemy's centre, it is a stomp, which counts
				// only while the hero is falling and the enemy is not attacking. A rising hero
				// above the enemy has no effect. Otherwise the enemy hurts the hero unless the
				// hero is immune.
				if (hero.getBottom() > enemy.getY()){					
					if (!enemy.isAttacking() && hero.v.y < 0){
						hero.stepEnemy();
						enemy.attackedByHero();						
					}
				}
				else{				
					if (!hero.immune){	
						enemy.attackHero();
						hero.hitByEnemy(enemy);
						updateHealthBox();
					}
				}
			}
		}
		else if (ent instanceof FruitSource){
			// Fruits are added only when the source yields at least one, and the pickup label
			// shows that number above the source.
			int num = ((FruitSource)ent).harvestFruits();
			if (num > 0){
				numFruits+=num;
				updateNumFruits();
				FruitPick pick = new FruitPick(this,num);
				pick.setPosition(ent.getX(), ent.getTop());
				addEntity(pick);
				ChickenWorld.media.playSound("harvest");
			}
		}
		else if (ent instanceof FoodSource) heroGetFood((FoodSource)ent);
		else if (ent instanceof Sign) heroFoundSign((Sign)ent);
		else if (ent instanceof Water) heroInWater((Water)ent);
		else if (ent instanceof Jewel) heroGetJewel((Jewel)ent);
		else if (ent == finish){
			// Touching a closed gate only shows its message; an open one finishes the level.
			if (finish.isOpen())  finishLevel();
			else finish.showMessage();
		}
		else if (ent instanceof Helper){
			heroMeetHelper((Helper)ent);
		}
		else if (ent instanceof Fire){
			hero.touchFire((Fire)ent);
			updateHealthBox();
		}

	}

	/**
	 * The helper is remembered for the talk button only when it reports itself available.
	 */
	private void heroMeetHelper(Helper helper) {
		if (helper.isAvailable()){
			curHelper = helper;
			helper.meetHero(hero,talkBtn);
			talkBtn.setVisible(true);
		}		
	}

	/**
	 * Returns false if the level is already finished, so repeated touches of the gate do nothing.
	 * On the first call the hero is told the level is over, the right wall is removed, the panels
	 * slide away, SHOW_RESULT is sent, and after 3 s "finish_level" saves and shows the result.
	 */
	protected boolean finishLevel() {
		boolean accepted = true;
		if (state == FINISH) {
			accepted = false;
		} else {
			state = FINISH;
			
			hero.onLevelFinished();			
			removeLand(rightWall);
			hidePanels(true);
			delayCall("finish_level", 3);
			call(SHOW_RESULT);
		}
		return accepted;
	}
	
	@Override
	protected void onDelayCall(String code){
		if (code.equals("show_panels")){
			showPanels(true);
		}
		else if (code.equals("finish_level")){
			saveGameResult();
			showCompletedResult();
		}		
		else if (code.equals("completed")){
			call(COMPLETED);
		}
		else if (code.equals("hero_die")){
			LevelFailed levelFailed = new LevelFailed(getWidth(),getHeight());
			addOverlayChild(levelFailed);
			levelFailed.addListener(new MessageListener(){
				protected void receivedMessage(String msg){
					if (msg.equals("done")){
						backToList();	
					}
				}
			});
			call(ON_FAILED);
		}
	}

	/**
	 * Receives newJewelTypes after saveGameResult() has appended the old types to it. The world is
	 * paused while the result screen is shown.
	 */
	protected void showCompletedResult() {
		
		LevelCompleted levelCompleted = new LevelCompleted(numCoins,totalCoins,oldJewelTypes,newJewelTypes);
		levelCompleted.setSize(getWidth(), getHeight());
		levelCompleted.create();
		addOverlayChild(levelCompleted);
		
		levelCompleted.addListener(new MessageListener(){
			protected void receivedMessage(String msg){
				if (msg.equals("done")){
					backToList();	
				}
			}
		});
		pauseWorld();
		
	}

	/**
	 * Sends BACK_TO_LIST at once, then fades a black full-screen image in over 0.5 s, matching the
	 * 0.5 s delay before COMPLETED. The pixmap can be disposed once the Texture has been built
	 * from it.
	 */
	private void backToList(){
		call(BACK_TO_LIST);
		delayCall("completed",0.5f);    		
		Pixmap pixmap = new Pixmap(2,2, Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 2, 2);
		Image wall = new Image(new Texture(pixmap));
		wall.setSize(getWidth(), getHeight());
		pixmap.dispose();
		wall.setColor(1, 1, 1, 0);
		addOverlayChild(wall);
		wall.addAction(Actions.alpha(1,0.5f));

	}


	/**
	 * The coin percentage is capped at 100 and never drops below the saved value, so the best
	 * result is kept. For example, 7 of 10 coins gives 70, and a saved value of 85 stays 85.
	 */
	protected void saveGameResult() {
		newJewelTypes.addAll(oldJewelTypes);		
		int coinPerc = (int)(100*(numCoins/(float)totalCoins));

		if (coinPerc > 100) coinPerc = 100;			
		int oldCoin  = ChickenWorld.data.getCoinPerc(getLevelId());

		if (coinPerc < oldCoin) coinPerc = oldCoin;
				
		ChickenWorld.data.saveLevelData(getLevelId(), newJewelTypes, coinPerc,(int)playTime);				
	}

	/**
	 * The jewel is recorded in newJewelTypes for saving and added to the HUD box.
	 */
	private void heroGetJewel(Jewel jewel) {		
		removeEntity(jewel);

		newJewelTypes.add(jewel.getType());
		jewelsBox.addJewel(jewel.getType());
		ChickenWorld.media.playSound("jewel");
	}

	/**
	 * The hero counts as in the water only if its centre is more than 20 units below the surface.
	 * For example, with the top at 300, y=285 gives 305 > 300 and is ignored, while y=270 gives
	 * 290 and enters the water.
	 */
	private void heroInWater(Water water) {		
		if (hero.getY()+20 > water.getTop()) {
			//hero is in air
		}
		else if(!hero.hasDie){
			hero.setInWater(water);
			water.createBubble(hero.pos);
		}

	}
	
	/**
	 * Same 20-unit depth rule as for the hero, but with no death check.
	 */
	private void enemyInWater(Enemy enemy, Water water) {		
		if (enemy.getY()+20 > water.getTop()) {
			//enemy is in air
		}
		else{
			enemy.setInWater();
			water.createBubble(enemy.pos);
		}

	}

	/**
	 * Nothing happens while the read button is already showing, so the first available sign
	 * touched stays current until its screen is closed.
	 */
	private void heroFoundSign(Sign sign) {
		if (!readBtn.isVisible()){
			if (sign.isAvailable()){
				curSign = sign;
				
				readBtn.setVisible(true);								
				sign.meetHero(hero, readBtn);
			}
		}
	}

	/**
	 * Health is added only while the source is available, and harvesting it changes that
	 * availability.
	 */
	private void heroGetFood(FoodSource source) {
		if (source.isAvailable){
			source.harverst();
			hero.addHealth(source.health);
			updateHealthBox();
			ChickenWorld.media.playSound("eat");
		}
	}



	/**
	 * Fired fruits are plain entities; requestFruit() has already taken one from the pool and
	 * counted it.
	 */
	public void addBullet(Fruit bullet){
		addEntity(bullet);
	}

	public void removeFruit(Fruit bullet){
		removeFruit(bullet,true);
	}
	
	/**
	 * The fruit goes back to the pool and leaves the world. With an explosion, it leaves four
	 * debris pieces and four smoke puffs spread within 10 units, and plays a sound.
	 */
	public void removeFruit(Fruit fruit,boolean withExplosion){
		poolFruit.free(fruit);
		removeEntity(fruit);
		
		if (withExplosion) {
			for (int i=4;i>0;i--){
				BulletDebris debris = poolDebris.obtain();
				addEntity(debris);
				debris.setPosition(fruit.getX(), fruit.getY());			
			}
			
			for (int i=4;i>0;i--){
				Smoke smoke = poolSmoke.obtain();
				smoke.setMode(0);
				addEntity(smoke);
				smoke.setPosition(fruit.getX(), fruit.getY());
				smoke.moveBy((float)Math.random()*20-10, (float)Math.random()*20-10);
			}
			ChickenWorld.media.playSound("hit1");
		}

	}

	public void removeDebris(BulletDebris debris){
		removeEntity(debris);
	}

	@Override
	protected void doAfterPause(String code) {
		if (code.equals("get_jewel"))
		{

		}
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		
		// Camera coordinates are truncated to whole units after the base update.
		camController.camera.position.x = (int)camController.camera.position.x;
		camController.camera.position.y = (int)camController.camera.position.y;

		if (state == PLAY) {
			playTime+=delta;
			moveHero();
			// heroGetCoin removes the coin from this array, which shifts later entries down, so
			// the coin just after a collected one is tested on the next frame.
			for (int i=0;i<coins.size; i++){
				if (!coins.get(i).skipUpdate){
					if (hero.hitTestEntity(coins.get(i))){
						heroGetCoin(coins.get(i));
					}
				}				
			}
			
			if (hero.isInWater()){
				bMeter.setVisible(true);
				bMeter.update(hero.getInWaterBreath());
				// The breath meter follows the hero, placed 70 units below the hero's bottom in
				// overlay coordinates.
				bMeter.setY(getStageToOverlayY(hero.getBottom())-70);
			}
			else{
				bMeter.setVisible(false);
			}			
		} else if (state == FINISH) {
			
		} 		
	}

	/**
	 * Each input is true if either the keyboard flag or the matching virtual control is active,
	 * and the four results go to the hero together every frame.
	 */
	private void moveHero(){
		boolean lKeyRight ;
		
		if (keyRight||joyStick.isRight()) lKeyRight = true;
		else  lKeyRight = false;
		
		boolean lKeyLeft;
		if (keyLeft||joyStick.isLeft()) lKeyLeft= true;
		else  lKeyLeft = false;
		
		boolean lKeyJump;
		if (keyJump||jumpBtn.isPressed()) lKeyJump= true;
		else  lKeyJump = false;
		
		boolean fireHeld = keyFire || fruitBtn.isPressed();		
		
		hero.dir(lKeyRight, lKeyLeft, lKeyJump,fireHeld);
	}

	/**
	 * Returns null when no fruits are left. Otherwise it uses up one fruit, updates the display
	 * (which hides the fire button at zero) and returns a pooled Fruit.
	 */
	public Fruit requestFruit(){
		if (numFruits == 0) {
			return null;
		}
		else{
			numFruits--;
			updateNumFruits();
			return poolFruit.obtain();
		}		
	}

	private void updateNumFruits() {
		bulletBox.update(numFruits);
		if (numFruits>0) fruitBtn.setVisible(true);
		else fruitBtn.setVisible(false);
	}

	private void updateHealthBox() {			
		healthBox.update(hero.getHealthRatio());
	}

	/**
	 * Converts millimetres to overlay units: pixels per centimetre times centimetres, divided by
	 * the screen-to-game scale on the fitting axis. For example, with a 1600x960 screen, an app
	 * size of 800x480 and 100 px/cm, the aspect ratios match, so scale = 1600/800 = 2, and 10 mm
	 * gives 100*1/2 = 50.
	 */
	private int mmToPx(float mm){
		float cm = (float) (mm*0.1);
		float ppc = Gdx.graphics.getPpcX();

		Viewport viewport = overlay.getViewport();
		float screenWidth = viewport.getScreenWidth();
		float screenHeight = viewport.getScreenHeight();
		float gameWidth = StageGame.appWidth;
		float gameHeight = StageGame.appHeight;
		float scale;
		
		// A screen wider than the game's aspect ratio is limited by height, so height sets the
		// scale; otherwise width does.
		if ((screenWidth / screenHeight) > (gameWidth / gameHeight)) {
			scale = screenHeight/gameHeight;
		}
		else{
			scale = screenWidth/gameWidth;
		}

		return (int)((ppc*cm)/scale);
	}


	public void removeCoinPick(CoinPick coinPick){
		poolCoinPick.free(coinPick);
		removeEntity(coinPick);
	}

	public void removeSmoke(Smoke smoke){
		poolSmoke.free(smoke);
		removeEntity(smoke);
	}

	
	/**
	 * Values copied by getData() and setData() from one level to another.
	 */
	public static class LevelData{
		public int coins;
		public int fruits;
		public Hero.HeroData heroData;
	}
	
}
