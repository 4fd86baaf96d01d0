/*
 * Builds a panel that shows the hero's abilities, the jewel count and the coin percentage over a
 * background image, with one toggle spot at the top. The toggle spot swaps between an open button
 * and a close button. The constructor sizes the group from the background and stacks both buttons
 * at the same spot. It then forces the closed state, and only after that does create lay out the
 * content against that size. A click flips the state through setOpen or setClose and fires an
 * "open" or "close" MessageEvent from this group, so ancestors can react. All content is read
 * once, at construction, from ChickenWorld's shared atlas, fonts and data.
 */
package com.tallelin.aladin.aladdin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;

public class Achievement extends Group {
	private Image bg;
	
	private ImageButton buttonOpen;
	private ImageButton buttonClose;
	private boolean isOpen;
	/**
	 * Used only by create as label text, so later changes to the count are not shown.
	 */
	private int numJewels;
	public Achievement(float width, int numJewels) {
		this.numJewels = numJewels;
		this.bg = new Image( ChickenWorld.atlas.findRegion("achievement_bg"));
		// The background hangs 32 pixels below the group's origin, and the group height is cut by
		// the same amount: a 300-high background gives a 268-high group.
		this.bg.setY(-32);
		setSize(width, bg.getHeight() + bg.getY() );
		this.bg.setX( (getWidth() -  bg.getWidth()) / 2);
		addActor(bg);
		
		TextureRegionDrawable up = new TextureRegionDrawable( ChickenWorld.atlas.findRegion("achievement_btn"));
		TextureRegionDrawable down = new TextureRegionDrawable( ChickenWorld.atlas.findRegion("achievement_btn_down"));
		buttonOpen = new ImageButton(up,down);
		buttonOpen.setX( (getWidth() -  buttonOpen.getWidth()) / 2 );
		// The close button copies this y, so both buttons occupy one spot and visibility decides
		// which one shows.
		buttonOpen.setY(220);
		addActor( buttonOpen );

		buttonOpen.addListener( new ClickListener(){
			public void clicked (InputEvent event, float x, float y) {
				// The guard means each click fires at most one "open" event per transition.
				if (isOpen == false)
				{
					setOpen();
					fire( new MessageEvent("open"));
					 ChickenWorld.media.playSound("click");
				}
			}
		});
		
		up = new TextureRegionDrawable( ChickenWorld.atlas.findRegion("achievement_close_btn"));
		down = new TextureRegionDrawable(  ChickenWorld.atlas.findRegion("achievement_close_btn_down"));
		buttonClose = new ImageButton(up,down);
		buttonClose.setX( (getWidth() -  buttonClose.getWidth()) / 2 );
		buttonClose.setY(buttonOpen.getY());
		addActor( buttonClose );
		buttonClose.addListener( new ClickListener(){
			public void clicked (InputEvent event, float x, float y) {
				if (isOpen)
				{
					setClose();
					fire( new MessageEvent("close"));
					 ChickenWorld.media.playSound("click");
				}
			}
		});
		
		// Starts closed: the open button is shown, the close button is hidden and isOpen is false.
		setClose();
		
		// Must come after setSize and the background placement, because create positions
		// everything from getWidth and the background's coordinates.
		create();
	}
	
	private void create()
	{
		Image icon = new Image(ChickenWorld.atlas.findRegion("hero_icon"));
		addActor(icon);
		icon.setPosition( bg.getX() + 53, bg.getY() + 110 );
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = ChickenWorld.font30;
		style.fontColor = new Color(0x3A3726ff); 

		Label label = new Label("Abilities: ", style);
		addActor( label );
		label.setX( icon.getRight() + 20 );
		label.setY( icon.getTop() - label.getHeight() );
		
		
		boolean canSwim = ChickenWorld.data.isHeroCanSwim();
		boolean canWallKick = ChickenWorld.data.isHeroCanWallKick();
		
		TextField.TextFieldStyle style2 = new TextField.TextFieldStyle();
		style2.font =  ChickenWorld.font30;
		style2.fontColor = new Color(0x3A3726ff);
		// A TextArea is used so the two ability entries can sit on separate lines.
		TextArea abilitiesText = new TextArea("", style2);
		abilitiesText.setSize(200, 110);
		// Disabled touch means the area takes no input and works only as a display.
		abilitiesText.setTouchable(Touchable.disabled);
		addActor(abilitiesText);
		abilitiesText.setX( label.getX());
		abilitiesText.setY( label.getY() - abilitiesText.getHeight() - 10);
		// With neither ability the text is NONE. Swim alone gives " - Swim" plus a newline. Wall
		// kick alone appends to the empty text, giving " - wallkick". Both abilities give two
		// lines.
		if (canSwim == false && canWallKick == false)
		{
			
			abilitiesText.setText("NONE");
		}else
		{
			
			if (canSwim)
				abilitiesText.setText(" - Swim\n");
			
			if (canWallKick)
				abilitiesText.setText(abilitiesText.getText() + " - wallkick");
		}
		
		Label achievementLabel = new Label("Achievement:", style);
		addActor(achievementLabel);
		// Starts at the horizontal middle, on the same row as the abilities label, so the two
		// columns split the panel.
		achievementLabel.setPosition( getWidth() / 2, label.getY());
		
		Image jewel = new Image( ChickenWorld.atlas.findRegion("jewel_blue_icon3"));
		addActor( jewel );
		jewel.setY( achievementLabel.getY() - jewel.getHeight() - 10 );
		jewel.setX( achievementLabel.getX());
		
		Image coin = new Image(ChickenWorld.atlas.findRegion("coin_label3"));
		addActor(coin );
		coin.setY( jewel.getY() - 40);
		coin.setX( jewel.getX() + 6);
		
		Label numJewelsLabel = new Label( numJewels + "", style);
		addActor( numJewelsLabel );
		numJewelsLabel.setPosition(jewel.getX() + 40, jewel.getY()- 3);
		
		// The percentage is read once, so the panel must be rebuilt to reflect a new value.
		Label coinPctLabel = new Label( ChickenWorld.data.coinPct + "%", style);
		addActor( coinPctLabel );
		coinPctLabel.setPosition( numJewelsLabel.getX(), coin.getY() - 3);
	}

	/**
	 * Changes only button visibility and the flag and fires no event, so callers can sync the
	 * state silently.
	 */
	public void setOpen() {
		buttonClose.setVisible(true);
		buttonOpen.setVisible(false);
		isOpen = true;
	}
	
	public void setClose() {
		buttonClose.setVisible(false);
		buttonOpen.setVisible(true);
		isOpen = false;
	}
}
