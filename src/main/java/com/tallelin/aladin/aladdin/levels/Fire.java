package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Burning area that hurts what touches it; the fire art is stretched over it.
 */
public class Fire extends Entity {

    /**
     * This is the damage dealt to what touches the fire, 3 unless changed.
     */
    public float damage = 3;

    public Fire(float w, float h) {
        noGravity = true;
        noLandCollision = true;
        setSize(w, h);
        Image img = new Image(ChickenWorld.atlas.findRegion("fire"));
        // The image takes the area's size, so the art covers all of it.
        img.setSize(w, h);
        setImage(img);
    }
}
