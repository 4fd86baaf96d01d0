/*
 * Box whose icon is the "fruit_label" region, for showing the bullet count.
 */
package com.tallelin.aladin.aladdin.levels.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * A box displaying bullet number
 */
public class BulletBox extends Box {

    @Override
    protected void init() {
        icon = new Image(ChickenWorld.atlas.findRegion("fruit_label"));
    }


}
