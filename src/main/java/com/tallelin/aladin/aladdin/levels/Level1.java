/*
 * Configures level 1 and supplies tutorial text for its signs. init records whether this is the
 * first play. That saved value drives two things: setupSign hides every sign on later plays, and
 * finishLevel clears the stored first-play flag before handing off to the base class.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Level1 extends Level {

    /**
     * Snapshot of the first-play flag taken in init, so clearing the stored flag in finishLevel
     * does not change what this run shows.
     */
    private boolean firstPlay;

    @Override
    protected void init() {
        levelId = 1;
        tmxFile = "tiled/level1.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg1"));
        numCoinsToFinish = 40;

        firstPlay = ChickenWorld.data.isFirstPlay();
    }

    @Override
    protected boolean finishLevel() {
        // Writes only when the snapshot was true; on later plays the stored flag is already
        // cleared and nothing is saved.
        if (firstPlay) ChickenWorld.data.setNotFirstPlay();
        return super.finishLevel();
    }

    @Override
    protected void setupSign(Sign sign, int id) {
        String content = null;
        String title = null;
        // On a replay the sign is hidden but still receives its content below.
        if (!firstPlay) sign.setVisible(false);
        if (id == 1) {
            content = "Welcome to your first mission!\n\nYour task is to collect jewels in each levels\n\nTouch anywhere to close this screen";
        } else if (id == 2) {
            content = "Good.. collect coins as many as you can\n\nOther than jewels, you have to collect the coins";
        } else if (id == 3) {
            content = "Ready to beat an enemy???\n\nRight now you don't have any weapon yet\n\nAttack the enemy by stepping on his head!\nSounds familiar? ";
        } else if (id == 4) {
            content = "how about the fight?\n\ndid you lose some health?\n\nDon't worry, below you'll find a cake to recover";
        } else if (id == 5) {
            content = "The bush will produce a cake in a certain period. In case you lack of health, find that bush";
        } else if (id == 6) {
            content = "Look!! a tree with fruits...\n\nJump and get the fruits now...";
        } else if (id == 7) {
            content = "Good job !!! \n\nyou've harvested the poison fruits, ..\n\nthrow it to an enemy ahead";
        } else if (id == 8) {
            content = "yeah ... very cool !!! \n\nThe fruits grow from the tree in a certain period also, if you out of fruits, go back to harvest them";
        } else if (id == 9) {
            content = "Did you also found the Green jewel?\n\nYes, some of jewels maybe brought by enemy, so you have to beat them to take it";
        } else if (id == 10) {
            content = "Dont do that.. You don't have ability to swim yet, better skip that jewel and back here after you can swim";
        } else if (id == 11) {
            content = "Every levels have 3 jewels, you can pick them at once. \n\nBut you may not have ability yet, so come back to the level once you ready";
        }
        // The title stays null for every id, and an id outside 1 to 11 leaves the content null
        // too.
        sign.setTitle(title);
        sign.setContent(content);
    }
}
