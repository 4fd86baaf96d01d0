/*
 * A concrete enemy with a 60x74 body and 100x100 animation frames. chState plays a frame sequence
 * for each state, and the attack sequence holds waiting until it completes. A listener slides the
 * body when frame 13 is first reached, which only the DIE2 sequence contains. Every 0.5 s while
 * alive and not stunned, it probes just past its leading foot and turns around at holes.
 */
package com.tallelin.aladin.aladdin.levels.enemies;

import com.badlogic.gdx.math.Vector2;
import com.boontaran.games.Clip;
import com.boontaran.games.ClipListener;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.Level;

public class Enemy1 extends Enemy {

    /**
     * Reused probe point for hole checks.
     */
    protected Vector2 tmpVector2 = new Vector2();
    private float checkPlatformTime;

    public Enemy1(Level level) {
        super(level);
    }

    @Override
    protected void initEnemy() {
        setSize(60,74);


        // A random first delay of 0 to 1 s staggers hole checks between enemies.
        checkPlatformTime = (float) Math.random();

        clip = new Clip(ChickenWorld.atlas.findRegion("enemy1"),100,100);
        clip.setFPS(12);

       // state is still 0 here, so this change always succeeds and starts the walk loop.
       chState(WALK);

        // DIE2 is 14 frames at 12 fps, about 1.17 s, so the 1.2 s delay lets it finish before
        // removal.
        dyingTime2 = 1.2f;

        clip.addListener(new ClipListener() {
            private int last;

            @Override
            public void onComplete() {

            }
            @Override
            public void onFrame(int num) {
               // last keeps the previous frame, so the slide triggers once, on entering frame 13.
               // It moves the body at 300 px/s opposite its facing.
               if (num == 13 && last != 13) {
                  if (isMoveRight) {
                      setVX(-1 * 300);
                  } else {
                      setVX(1*300);
                  }
                   // Sets restriction to 0 for the rest of the slide.
                   restriction = 0;
               }
                last = num;
            }
        });
    }
    /**
     * This initializer runs after the superclass constructor returns, so the array is still null
     * during initEnemy; it is only read when an attack starts.
     */
    protected int[] attackFrames = new int[]{5,6,7,7,7,7,7};
    @Override
    protected boolean chState(int state) {
        boolean changed = false;
        // Animations change only when the base accepts the state.
        if (super.chState(state)) {

            switch (state) {
                case ATTACK_HERO:
                    clip.playFrames(attackFrames, false);
                    // waiting stays true until the non-looping attack finishes, so walking and
                    // other states are held off until then.
                    waiting = true;
                    break;
                case WALK:
                    clip.playFrames(new int[]{0, 1, 2, 3, 4, 3, 2, 1}, true);
                    break;
                case ATTACKED:
                    clip.singleFrame(8);
                    break;
                case ATTACKED_BULLET:
                    clip.singleFrame(9);
                    break;
                case JUMP:
                    clip.singleFrame(10);
                    break;
                case DIE:
                    clip.playFrames(new int[]{11, 12, 12}, false);
                    break;
                case DIE_BURN:
                    clip.singleFrame(23);
                    break;

                case DIE2:
                    clip.playFrames(new int[]{17, 17, 18, 18, 19, 19, 18, 18, 17, 17, 13, 14, 15, 16}, false);
                    break;
            }
            changed = true;
        }
        return changed;
     }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Hole checks pause while dead or stunned; otherwise the timer counts down and a check
        // runs each time it reaches zero.
        if (hasDie) return;
        if (isAttacked()) return;
        if (checkPlatformTime <= 0) {
            checkPlatform();
            checkPlatformTime = 0.5f;
        } else {
            checkPlatformTime -= delta;
        }
    }

    /**
     * The probe point is 12 px beyond the leading edge in the current direction.
     */
    protected void checkPlatform() {
        if (isMoveRight) {
            tmpVector2.x = getRight() + 12;
        } else {
            tmpVector2.x = getLeft() - 12;
        }
        // The probe is 4 px below the feet and is tested only on the ground; a hole there makes
        // the enemy flip.
        tmpVector2.y = getBottom() - 4;
        if (!isInAir()) {
            if (level.isHole(tmpVector2)) {
                flip();
            }
        }
    }

}
