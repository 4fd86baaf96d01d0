/*
 * Box whose icon is the "coin_label" region, for showing the coin count.
 */
package com.tallelin.aladin.aladdin.levels.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * A box displaying coin number
 */
public class CoinBox extends Box {

    public CoinBox() {
    }

    @Override
    protected void init() {
        icon = new Image(ChickenWorld.atlas.findRegion("coin_label"));
    }


}
