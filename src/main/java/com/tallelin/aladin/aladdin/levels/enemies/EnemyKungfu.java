/*
 * Jumping enemy that runs while the hero is in sight, leaps at a hero standing close above it, and
 * may ward off bullets. Each frame update checks isHeroAbove before the inherited timers run.
 * airAttack rolls airAttackProb, launches the enemy upward in AIR_ATTACK state, and sets busyTime
 * to 2 whether or not it jumped. doAirAtack stays true until hitLand; meanwhile attackedByHero is
 * ignored and isAttacking reports true. warding is set by a WARD roll on a bullet hit and cleared
 * when a clip completes in WARD state or on death, and it selects the tenth-damage branch.
 */
package com.tallelin.aladin.aladdin.levels.enemies;

import com.boontaran.games.Clip;
import com.boontaran.games.ClipListener;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.Fruit;
import com.tallelin.aladin.aladdin.levels.Level;

/**
 * An Enemy with kungfu.
 * This enemy jumps at a hero above it and is not hurt by the hero during that air attack.
 * It may ward off bullets; warding cuts bullet damage further.
 */
public class EnemyKungfu extends Enemy2 {

    /**
     * State ids sit at 1000 and up to keep them apart from the numbered states such as DIE_BURN.
     */
    protected static final int AIR_ATTACK = 1001;
    protected static final int WARD = 1002;

    protected float airAttackProb=0.5f; // probability of air attack trick
    protected float wardProb=0.5f; // probability of warding trick

    private boolean doAirAtack;
    private boolean warding;

    private float runSpeed = 200;
    /**
     * Field initialisers run after the super constructor returns, so this captures walkSpeed as it
     * is then; onLostHero restores this value.
     */
    private float origWalkSpeed = walkSpeed;


    public EnemyKungfu(Level level) {
        super(level);
    }


    /**
     * Set air attack ability and probability of this enemy
     * @param value
     */
    public void setAirAttackAbility(float value) {
        // 0 disables the leap; 1 makes it happen whenever the hero is above and the enemy is
        // grounded and not busy.
        airAttackProb = value;
    }


    @Override
    protected void initEnemy() {

        setSize(60, 74);
        clip = new Clip(ChickenWorld.atlas.findRegion("enemy_kungfu"), 100, 100);
        clip.setFPS(8);

        chState(WALK);
        dyingTime2 = 1.2f;

        clip.addListener(new ClipListener() {

            private int last;


            @Override
            public void onFrame(int num) {

                // This lunge on entering frame 13 matches Enemy3's.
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


        clip.addListener(new ClipListener() {

            @Override
            public void onFrame(int num) {}

            @Override
            public void onComplete() {

                // Once the ward animation finishes, warding ends and bullets go back to half
                // damage.
                if (state == WARD) {
                    warding = false;
                }
            }
        });

    }


    /**
     * run while the hero is in sight.
     */

    @Override
    protected void onSeeHero() {
        // The sight hooks run at most once per second, and neither runs while busy, so the run
        // speed can persist through a busy period.
        walkSpeed = runSpeed;
    }

    @Override
    protected void onLostHero() {
        walkSpeed = origWalkSpeed;
    }

    @Override
    public void update(float delta) {


        // This check runs every frame; the busy guard limits it to one roll per 2 s, because
        // airAttack always sets busyTime.
        if (isHeroAbove() && isBusy() == false) {
            airAttack();
        }

        super.update(delta);
    }

    /**
     * start air attack
     */
    private void airAttack() {
        if (hero.hasDie)
            return;

        if (isInAir() == false && Math.random() < airAttackProb) {
            // An upward speed of 500 beats the ordinary jumpSpeed of 380.
            setVY(500);
            chState(AIR_ATTACK);
            doAirAtack = true;
        }
        busyTime = 2;
    }


    public boolean isHeroAbove() {
        if (hero.hasDie || hero.immune)
            return false;
        float maxH = 200;
        // Example: a hero 150 above and 30 to the side gives true; 250 above, 60 to the side, or
        // at the same height gives false.
        return !(hero.getY() - getY() > maxH ||   hero.getY() <= getY() || Math.abs(getX() - hero.getX()) > 50);
    }



    @Override
    public boolean isAttacking() {
        return doAirAtack;
    }



    @Override
    public void attackedByBullet(Fruit bullet) {

        // A fresh roll is made for each bullet, and warding is set before the inherited bullet
        // handling runs.
        if (Math.random() < wardProb) {

            // auto ward
            chState(WARD);
            warding = true;

        }

        super.attackedByBullet(bullet);
    }


    @Override
    protected void die() {
        // This clears the waiting flag that the WARD state set, along with warding, before the
        // inherited death handling.
        if (warding) {
            waiting = false;
            warding = false;
        }
        super.die();
    }

    @Override
    protected float calculateBulletDamage(float damage) {

        // A 20-point bullet deals 2 while warding and 10 otherwise.
        if (warding) {
            return damage / 10f;
        } else {
            return damage / 2f;
        }

    }


    @Override
    protected float calculateStepedDamage(float damage) {
        return damage / 2f;
    }


    @Override
    public void attackedByHero() {

        // Hero contact during a leap is ignored until landing.
        if (doAirAtack == false)
            super.attackedByHero();
    }


    @Override
    public void hitLand(Entity land) {

        // Landing ends the air attack, which makes the enemy vulnerable to the hero again.
        doAirAtack = false;
        super.hitLand(land);
    }

    @Override
    protected boolean chState(int state) {

        // Extra handling runs only when the parent accepts the state change; other states keep the
        // parent's setup.
        if (super.chState(state)) {

            switch (state) {

                case DIE_BURN:
                    clip.singleFrame(24); // dying frame of this (kungfu) enemy.
                    break;


                case AIR_ATTACK:

                    clip.playFrames(new int[]{20, 21, 21, 22, 22, 22, 22}, false);
                    waiting = true;

                    break;


                case WARD:

                    clip.playFrames(new int[]{23, 23, 23, 23, 23}, false);
                    waiting = true;

                    break;

            }
            return true;
        }

        return false;
    }

}
