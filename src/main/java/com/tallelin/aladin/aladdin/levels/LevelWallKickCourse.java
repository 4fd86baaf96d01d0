package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Wall kick course started by level 4's master: two walls, each too high for a plain jump. The
 * map has no coins, so the gate is open from the start.
 */
public class LevelWallKickCourse extends SubLevel {
    @Override
    protected void init() {
        // Its own id, not 0: Data divides by it when the level reads saved jewels.
        levelId = 102;
        tmxFile = "tiled/wallkick_course.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg4"));
    }

    @Override
    protected void grantAbility() {
        // This is granted from SubLevel.setData, after the saved abilities load.
        hero.setCanWallKickTmp();
    }

    @Override
    protected void saveAbility() {
        // This runs only at the open gate, so the ability is kept once the course is finished.
        ChickenWorld.data.setHeroCanWalKick();
    }
}
