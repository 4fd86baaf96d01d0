/*
 * Plays the opening screen: a title drops in with a bounce, the play button fades in after a
 * delay, and intro music follows. Timed steps are chained through delayCall and dispatched by name
 * in onDelayCall. A click fades a black overlay over the screen and, once it is opaque, reports
 * CLOSED through call.
 */
package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.games.StageGame;

public class Intro extends StageGame {
	public final static  int CLOSED = 1; //return code

	private ImageButton play;
	public Intro() {
		

		Image  bg = new Image(ChickenWorld.atlas.findRegion("game_bg"));
		fillScreen(bg, true, false);
		addChild(bg);

		Image title = new Image(ChickenWorld.atlas.findRegion("title"));
		centerActorX(title);
		addChild(title);
		
		// Starts just above the top edge and drops to 70% of the height in 0.5 s.
		title.setY(getHeight()+10);
		title.addAction(Actions.moveTo(title.getX(), (float) (getHeight() * 0.7),0.5f,Interpolation.bounceOut));
		
		// play button
		TextureRegionDrawable up = new TextureRegionDrawable(ChickenWorld.atlas.findRegion("play"));
		TextureRegionDrawable down = new TextureRegionDrawable(ChickenWorld.atlas.findRegion("play_down"));


		play = new ImageButton(up,down);
		centerActorX(play);

		play.setY(60);

		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
					onPlayClicked();
					// Removing the listener makes the button react to one click only, so CLOSED is
					// reported once.
					play.removeListener(this);
			}
		});			
		
				
		ChickenWorld.media.playSound("clink");
		
		// The button already exists but joins the stage only when this delay fires; music follows
		// 0.6 s after that.
		delayCall("show_play_btn", 0.6f);
	}

	@Override
	protected void onDelayCall(String action) {
		
		if (action.equals("show_play_btn")) {			
			addChild(play);
			play.setColor(1, 1, 1, 0);
			play.addAction(Actions.alpha(1, 0.3f));
			
			ChickenWorld.media.playSound("clink2");
			
			delayCall("play_music", 0.6f);
		}else
		if (action.equals("play_clicked")) {			
			call(CLOSED);
		}else
		if (action.equals("play_music")) {			
			ChickenWorld.media.playMusic("intro", true);
		}
	}



	private void onPlayClicked() {
		// A 2x2 black pixmap scaled to the full screen serves as the fade overlay. The pixmap is
		// freed once the Texture holds its pixels.
		Pixmap pixmap = new Pixmap( 2, 2, Pixmap.Format.RGBA8888 );
		pixmap.setColor( 0, 0, 0, 1 );
		pixmap.fillRectangle(0, 0, 2, 2);

		Image wall = new Image(new Texture(pixmap));		
		wall.setSize(getWidth(), getHeight());
		pixmap.dispose();

		wall.setColor(1, 1, 1, 0);
		addChild(wall);

		wall.addAction(Actions.alpha(1, 0.5f));

		// Uses the same 0.5 s as the fade, so CLOSED is sent as the overlay becomes fully opaque.
		delayCall("play_clicked",0.5f);	
		ChickenWorld.media.playSound("click");
	}	

}
