/*
 * Configures level 6 with its map, background and an 80-coin finishing target, and adds no sign or
 * conversation overrides.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Level6 extends Level {
    @Override
    protected void init() {
        levelId = 6;
        tmxFile = "tiled/level6.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg6"));
        numCoinsToFinish = 80;
    }
}
