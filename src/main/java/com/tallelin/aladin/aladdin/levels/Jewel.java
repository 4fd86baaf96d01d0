/*
 * A collectible gem of one of three types. Its still image is a 46x46 cut from the jewels region,
 * one column per type, and a looping 12 FPS clip cut from the same region is attached as well.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.Clip;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Jewel extends Entity {

    public static final int BLUE = 1;
    public static final int GREEN = 2;
    public static final int PURPLE = 3;

    private int type;
    public Jewel (int type) {
        super();
        this.type = type;
        clipOnTop = true;

        TextureRegion reg = null;

        TextureRegion jewelsReg = ChickenWorld.atlas.findRegion("jewels");


        // Cuts start at x 0, 46 and 92 for BLUE, GREEN and PURPLE; any other type leaves reg null.
        if (type == BLUE) {
            reg = new TextureRegion(jewelsReg,0,0,46,46);
        } else if (type ==GREEN) {
            reg = new TextureRegion(jewelsReg,46,0,46,46);
        } else if (type == PURPLE) {
            reg = new TextureRegion(jewelsReg,92,0,46,46);
        }

        Image img = new Image(reg);
        setImage(img);
        // Centres the image on the entity's origin.
        img.setPosition(-img.getWidth()/2,-img.getHeight()/2);

        Clip clip = new Clip(jewelsReg,46,46);
        clip.playFrames(new int [] {5,6,7,8,9,4,4,4,4,4},true);
        clip.setFPS(12);
        setClip(clip);

        setSize(46,46);
        clipOnTop = true;

    }

    /**
     * Returns the type passed to the constructor, unchecked.
     */
    public int getType () {
        return type;
    }
}
