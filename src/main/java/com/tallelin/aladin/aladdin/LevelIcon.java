/*
 * Draws one level button for level selection: a background with a pressed variant, the level
 * number, a rack of up to three jewel images, a coin percentage and a lock. It starts locked and
 * untouchable. setUnlock reads the saved jewels and coin percentage from ChickenWorld.data and
 * shows them. Touches anywhere on the icon are routed to the group itself, and pressing swaps the
 * background for its down image until release.
 */
package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.tallelin.aladin.aladdin.levels.Jewel;

public class LevelIcon extends Group{
	private int id;
	private Image bg;
	private Image bgDown;
	
	private Label label;
	private Image rack;
	private Image jblue;
	private Image jgreen;
	private Image jpurple;
	
	private Image coin;
	private Label coinPerc;
	
	private Image lock;
	
	public LevelIcon(int id) {
		this.id = id;
		
		bg = new Image(ChickenWorld.atlas.findRegion("level_icon"));
		addActor(bg);
		// The group's size comes from the background image, and every other child is positioned
		// against it.
		setSize(bg.getWidth(),bg.getHeight());
		
		bgDown = new Image(ChickenWorld.atlas.findRegion("level_icon_down"));
		addActor(bgDown);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = ChickenWorld.font120;
		style.fontColor = new Color(0x1f1d14ff);
		
		label = new Label(id+"",style);
		addActor(label);
		label.setX((getWidth()-label.getWidth())/2);
		label.setY(26);
		
		//slate ( jewel rack )
		rack = new Image(ChickenWorld.atlas.findRegion("icon_jewel_rack"));
		addActor(rack);
		rack.setX((getWidth()-rack.getWidth())/2);
		rack.setY(28);
		
		// gems
		jblue = new Image(ChickenWorld.atlas.findRegion("jewel_blue_icon3"));
		jgreen  = new Image(ChickenWorld.atlas.findRegion("jewel_green_icon3"));
		jpurple = new Image(ChickenWorld.atlas.findRegion("jewel_purple_icon3"));
		
		addActor(jblue);
		addActor(jgreen);
		addActor(jpurple);
		
		jblue.setY(rack.getY() + 1.5f);
		jblue.setX(rack.getX() + 1);
		
		// Jewels sit left to right on the rack, each starting 6.8 units past the right edge of the
		// one before.
		float space = 6.8f;
		
		jgreen.setY(jblue.getY());
		jgreen.setX(jblue.getRight() + space);
		
		jpurple.setY(jblue.getY());
		jpurple.setX(jgreen.getRight() + space);
			
		
		
		// Hidden until updateJewels shows the ones saved for this level.
		jblue.setVisible(false);
		jgreen.setVisible(false);
		jpurple.setVisible(false);
		
		//-- pct
		
		
		Label.LabelStyle style2 = new Label.LabelStyle();
		style2.font = ChickenWorld.font30;
		style2.fontColor = new Color(0xd9c900ff);
		
		coinPerc = new Label("0",style2);
		addActor(coinPerc);
		
		coinPerc.setX((getWidth()-coinPerc.getWidth())/2);
		// Pinned 5 units below the top edge and centred on the width of the initial text.
		coinPerc.setY(getHeight() -coinPerc.getHeight()-5);
		
		coin = new Image( ChickenWorld.atlas.findRegion("coin_label3"));
		addActor(coin);
		
		coin.setY(coinPerc.getY()+5);
		// Placed 4 units left of the percent label and raised 5 units.
		coin.setX(coinPerc.getX()-coin.getWidth()-4);
		
		
		//---touches
		onUp();
		
		// A capture listener runs before child listeners and retargets every event to the group,
		// so a touch on a label or image counts as a touch on the icon.
		addCaptureListener(new EventListener(){
			@Override
			public boolean handle(Event event) {
				event.setTarget(LevelIcon.this);			
				return true;
			}			
		});
		
		addListener(new ClickListener(){			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				onDown();
				return true;				
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				onUp();				
			}
		});	
		
		
		//lock
		lock = new Image(ChickenWorld.atlas.findRegion("lock"));
		addActor(lock);
		lock.setX(getWidth()-lock.getWidth()-20);
		lock.setY(getHeight() - lock.getHeight()-20);
		// Every icon starts locked, so callers must call setUnlock for playable levels.
		setLock();		
	}
	
	public void setLock() {
		lock.setVisible(true);
	
		jblue.setVisible(false);
		jgreen.setVisible(false);
		jpurple.setVisible(false);
		
		rack.setVisible(false);
		
		coinPerc.setVisible(false);	
		coin.setVisible(false);
		
		// Disabled touch stops a locked icon from reacting to presses.
		setTouchable(Touchable.disabled);
	}
	public void setUnlock() {
		
		lock.setVisible(false);
		
		rack.setVisible(true);
		// Only turns images on. It relies on setLock having hidden them, so jewels shown earlier
		// stay visible.
		updateJewels();
		
		int pct = ChickenWorld.data.getCoinPerc(getLevelId());
		// A level at 0% or never saved leaves the coin and its label hidden.
		if (pct > 0) {
			coin.setVisible(true);
			coinPerc.setVisible(true);
			coinPerc.setText(ChickenWorld.data.getCoinPerc(getLevelId())+"%");			
		}		
		setTouchable(Touchable.enabled);
	}
	
	public int getLevelId() {
		return id;
	}

	private void onDown() {
		bg.setVisible(false);
		bgDown.setVisible(true);
		
	}
	
	private void onUp() {
		bg.setVisible(true);
		bgDown.setVisible(false);
	}

	private void updateJewels() {
		Array<Integer> jewels = ChickenWorld.data.getJewels( getLevelId() );
		
		for(int i=1;i<4;i++) {
			// Identity comparison works here because getJewels and this loop both autobox small
			// ints, which Java caches, so equal values share one Integer object.
			if (jewels.contains(i, true) ) {
				if (i == Jewel.BLUE) jblue.setVisible(true);
				if (i == Jewel.GREEN) jgreen.setVisible(true);
				if (i == Jewel.PURPLE) jpurple.setVisible(true);
			}
		}		
	}
}
