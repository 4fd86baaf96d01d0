/*
 * Same setup as Enemy3, but drawn from the "enemy4" sprites. It keeps the inherited attack frames
 * and the one-third stomp damage, and cuts bullet damage to a fifth.
 */
package com.tallelin.aladin.aladdin.levels.enemies;

import com.boontaran.games.Clip;
import com.boontaran.games.ClipListener;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.Level;

/**
 * Enemy with jumping and jumping attack ability and got less bullet damage.
 *
 */

public class Enemy4 extends Enemy3 {

    public Enemy4(Level level) {
        super(level);
    }

    @Override
    protected void initEnemy() {

        setSize(60, 74);
        // The sheet is cut into 100×100 cells while the body box stays 60×74.
        clip = new Clip(ChickenWorld.atlas.findRegion("enemy4"), 100, 100);
        clip.setFPS(12);

        chState(WALK);
        dyingTime2 = 1.2f;

        clip.addListener(new ClipListener() {

            private int last;


            @Override
            public void onFrame(int num) {

                // The check against last makes the lunge fire once each time the clip enters frame
                // 13.
                if (num == 13 && last != 13) {

                    if (isMoveRight)
                        setVX(-300);
                    else
                        setVX(300);

                    restriction = 0;
                }
                last = num;

            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected float calculateBulletDamage(float damage) {
            // For example, a 10-point bullet deals 2.
            return damage / 5f;
    }



}
