package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Swimming course started by level 3's teacher: a pool too wide to jump over. The map has no
 * coins, so the gate is open from the start.
 */
public class LevelSwimCourse extends SubLevel {
    @Override
    protected void init() {
        // Its own id, not 0: Data divides by it when the level reads saved jewels.
        levelId = 101;
        tmxFile = "tiled/swim_course.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg3"));
    }

    @Override
    protected void grantAbility() {
        // This is granted from SubLevel.setData, after the saved abilities load.
        hero.setCanSwimTmp();
    }

    @Override
    protected void saveAbility() {
        // This runs only at the open gate, so the ability is kept once the course is finished.
        ChickenWorld.data.setHeroCanSwim();
    }
}
