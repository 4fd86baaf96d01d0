/*
 * Jewel rack with three icon slots that stay hidden until addJewel reveals the matching one.
 * addJewel can also start a 3 s highlight pulse behind the rack. act drives the pulse: alpha rises
 * or falls by 3 per second, turns around at 1 and at 0, and is reset to transparent when the time
 * runs out.
 */
package com.tallelin.aladin.aladdin.levels.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.Jewel;

/**
 * A box displaying collected jewels
 */

public class JewelsBox extends Group {

    private Image hilite;
    private Image blue,green,purple;
    private boolean alphaUp;

    private float animateTime;

    public JewelsBox() {
        // The highlight is added before the rack, so it draws behind it.
        hilite = new Image(ChickenWorld.atlas.findRegion("jewels_rack_hilite"));
        addActor(hilite);

        Image bg = new Image(ChickenWorld.atlas.findRegion("jewels_rack"));
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());

        hilite.setX( (getWidth()-hilite.getWidth())/2);
        hilite.setY( (getHeight()-hilite.getHeight())/2);
        // The highlight starts fully transparent; only the pulse shows it.
        hilite.setColor(1,1,1,0);


        float space = 9.5f;
        blue = new Image(ChickenWorld.atlas.findRegion("jewel_blue_icon"));
        addActor(blue);
        blue.setY(11);
        blue.setX(19.61f);

        green = new Image(ChickenWorld.atlas.findRegion("jewel_green_icon"));
        addActor(green);
        // The icons are laid out left to right with a 9.5 px gap, all on blue's baseline.
        green.setX(blue.getX()+blue.getWidth()+space);
        green.setY(blue.getY());

        purple = new Image(ChickenWorld.atlas.findRegion("jewel_purple_icon"));
        addActor(purple);
        purple.setX(green.getX()+green.getWidth()+space);
        purple.setY(blue.getY());

        blue.setVisible(false);
        green.setVisible(false);
        purple.setVisible(false);

    }


    public void addJewel(int type) {
        // The one-argument form always animates.
        addJewel(type, true);
    }

    public void addJewel (int type, boolean withAnim) {

        // 1 = blue, 2 = green, 3 = purple
        if (type == Jewel.BLUE) {
            // The three checks are independent; an unknown type reveals nothing but still starts
            // the pulse when withAnim is true.
            blue.setVisible(true);
        }

        if (type == Jewel.GREEN) {
            green.setVisible(true);
        }

        if (type == Jewel.PURPLE) {
            purple.setVisible(true);
        }

        if (withAnim) {
            animate();
        }

    }

    private void animate() {

        // A new call restarts the 3 s timer and the rising phase from the current alpha.
        animateTime = 3;
        alphaUp = true;
    }

    @Override
    public void act(float delta) {

        if (animateTime > 0) {

            animateTime -= delta;
            if (animateTime <= 0) {
                // The pulse ends at transparent, whatever phase it was in.
                hilite.setColor(1,1,1,0);
            } else {

                if (alphaUp) {
                    float alpha = hilite.getColor().a;
                    // At 3 per second, a full swing from 0 to 1 takes about a third of a second.
                    alpha += 3*delta;
                    if (alpha >= 1) {
                        alphaUp = false;
                    }
                    hilite.setColor(1,1,1,alpha);
                } else {
                    float alpha = hilite.getColor().a;
                    alpha -= 3*delta;
                    if (alpha <= 0) {
                        alphaUp = true;
                    }
                    hilite.setColor(1,1,1,alpha);
                }

            }

        }

        super.act(delta);
    }
}
