/*
 * Health bar whose nine-patch fill resizes toward ratio × 180 px over 0.4 s on top of a background
 * image.
 */
package com.tallelin.aladin.aladdin.levels.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class HealthBox extends Group {

	private Image bar;

	private final float fullWidth = 180;

	public HealthBox() {

		Image bg = new Image(ChickenWorld.atlas.findRegion("hero_health_box"));
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());

		// The nine-patch keeps its 5/5/7/7 edges unstretched as the width changes.
		NinePatch patch = new NinePatch(ChickenWorld.atlas.findRegion("hero_health_bar"),5,5,7,7);
		bar = new Image(patch);
		addActor(bar);

		bar.setY(5.87f);
		bar.setX(45.85f);

	}


	/**
	 * set new health ratio
	 *
	 * @param ratio
	 */
	public void update (float ratio) {

		float w;

		w =ratio * fullWidth;

		bar.addAction(Actions.sizeTo(w, bar.getHeight(), 0.4f, Interpolation.fade));

		// Visibility switches at once while the size animates; for example, ratio 0.05 gives 9 px
		// and hides the bar.
		if ( w < 11) {
			bar.setVisible(false);
		} else {
			bar.setVisible(true);
		}

	}



}
