/*
 * Base enemy: a state machine that walks by pushing horizontal acceleration of ±500 and turns at
 * walls. It reacts to hero kicks, fruit bullets, water and burning, and is removed from the level
 * after a dying delay. Subclasses build the clip in initEnemy, which the constructor calls before
 * using clip, and override chState to play animations. The base chState only records a change
 * while the enemy is alive and not waiting. Subclasses set waiting during an animation that must
 * finish, and the clip's onComplete clears it. Death sets hasDie; update then counts down
 * dyingTime1 for DIE or dyingTime2 for any other death state before explode.
 */
package com.tallelin.aladin.aladdin.levels.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.Clip;
import com.boontaran.games.ClipListener;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.Coin;
import com.tallelin.aladin.aladdin.levels.Fruit;
import com.tallelin.aladin.aladdin.levels.Hero;
import com.tallelin.aladin.aladdin.levels.Jewel;
import com.tallelin.aladin.aladdin.levels.Level;

public class Enemy extends Entity {
    /**
     * State codes passed to chState. A death in DIE waits dyingTime1; every other death state
     * waits dyingTime2.
     */
    protected static final int WALK = 1,
            ATTACK_HERO = 2,
            ATTACKED = 3,
            ATTACKED_BULLET = 4,
            JUMP = 5,
            DIE = 6,
            DIE2 = 7,
            DIE_BURN = 8;

    protected Level level;
    protected Clip clip;
    protected int state;

    protected float health;
    protected float damage;

    /**
     * Stun timer, set to 0.4 s by a hit. While it is positive, update skips walking and isAttacked
     * blocks further kicks.
     */
    protected float attackedTime;
    /**
     * While true, chState refuses changes and update zeroes the horizontal push; the clip listener
     * clears it when an animation completes.
     */
    protected boolean waiting;

    public boolean hasDie;
    protected float dyingTime1;
    protected float dyingTime2;
    protected Hero hero;
    protected float walkSpeed = 120;

    /**
     * Starts at 1 and drains 0.1 per second in water, so 10 s of continuous water kills. Leaving
     * water sets it to 0, so any later entry kills on the next update.
     */
    private float waterHealth;
    private boolean inWater;
    /**
     * Water contact lasts 0.1 s per setInWater call, so contact must be renewed every frame to
     * keep the enemy counted as in water.
     */
    private float inWaterTime;

    public boolean isMoveRight;

    /**
     * -1 means no jewel; setJewel replaces it.
     */
    private int jewelType = -1;
    private Clip jewelClip;
    private Image img;

    public Enemy(Level level) {
        this.level = level;
        restriction = 0.1f;
        // Starting direction is a coin toss.
        if (Math.random() > 0.5) {
            isMoveRight = true;
        }
        maxSpeedX = walkSpeed;
        restitution = 0;
        health = 5;
        damage = 2;
        dyingTime1 = 0.4f;
        dyingTime2 = 0.4f;
        waterHealth = 1;

        // Runs from the superclass constructor, before subclass field initializers; it must assign
        // clip, which the next two lines use.
        initEnemy();
        setClip(clip);
        clip.addListener(clipListener);
        clipOnTop = false;

        edgeUpdateLimRatio = 0.3f;
    }

   public void setInWater() {
       inWater = true;
       inWaterTime = 0.1f;
   }

    protected void initEnemy() {

    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    /**
     * The base listener only ends waiting when a clip animation completes.
     */
    private ClipListener clipListener = new ClipListener() {
        @Override
        public void onComplete() {
            waiting = false;
        }

        @Override
        public void onFrame(int num) {

        }

    };

    private int numCoins;
    private Array<Coin> coins;

/**
 * Builds num fresh coins for the level; zero or a negative count gives an empty array. getCoins
 * returns null until this is called.
 */
public void setNumCoins(int num) {
    coins = new Array<Coin>();
    while (num-->0) {
        Coin coin = new Coin(level);
        coins.add(coin);
    }
}

    public Array<Coin> getCoins() {
        return coins;
    }

  /**
   * Returns true only for a real change made while alive and not waiting. Overrides use that
   * result to decide whether to start the new animation.
   */
  protected boolean chState(int state) {
        boolean changed = false;
        if (!hasDie) {
            if (!waiting) {
                if (this.state != state) {
                    this.state = state;
                    changed = true;
                }
            }
        }
        return changed;
    }


    /**
     * Reverses direction and applies the new facing and acceleration immediately, rather than
     * waiting for the next update.
     */
    public void flip() {
        if (isMoveRight) {
            a.x = -500;
            setScaleX(-1);
        } else {
            setScaleX(1);
            a.x = 500;
        }
        isMoveRight = !isMoveRight;
    }

    @Override
    public void hitWall(Entity ent) {
        super.hitWall(ent);
        onHitWall();
    }

    protected void onHitWall() {
        flip();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // When the water contact timer runs out, the enemy leaves water and waterHealth is zeroed.
        if (inWaterTime > 0) {
            inWaterTime -= delta;
            if (inWaterTime <= 0) {
                inWater = false;
                waterHealth = 0;
            }
        }
        if (inWater) {
            // Top speed is halved in water and restored outside it.
            maxSpeedX = walkSpeed * 0.5f;
            waterHealth -= 0.1 * delta;
            if (waterHealth <= 0) {
                die();
            }
        } else {
            maxSpeedX = walkSpeed;
        }

        // While dying, only the death countdown runs; explode fires once, when the timer crosses
        // zero, and the walking logic is skipped.
        if (hasDie) {
            if (state == DIE) {
                if (dyingTime1 > 0) {
                    dyingTime1 -= delta;
                    if (dyingTime1 <= 0) {
                        explode();
                    }
                }
            } else {
                if (dyingTime2 > 0) {
                    dyingTime2 -= delta;
                    if (dyingTime2 <= 0) {
                        explode();
                    }
                }
            }
            return;
        }
        // During the stun the enemy keeps its pose. When the stun ends, a health of zero or less
        // kills it.
        if (attackedTime > 0) {
            attackedTime -= delta;
            if (attackedTime <= 0) {
                if (health <= 0) {
                    die();
                }
            }
        } else {
            // Facing and push are reapplied every frame from isMoveRight.
            if (isMoveRight) {
                setScaleX(1);
                a.x = 500;
            } else {
                a.x = -500;
                setScaleX(-1);
            }

            // In the air the enemy shows JUMP and gets no horizontal push; a waiting animation
            // also cancels the push.
            if (isInAir()) {
                chState(JUMP);
                a.x = 0;
            } else {
                chState(WALK);
            }
            if (waiting) {
                a.x = 0;
            }
        }
    }

    protected boolean isAttacked() {
        return attackedTime > 0;
    }

    /**
     * Ignored while airborne or once the hero is dead. Otherwise the enemy turns to face the hero
     * before switching to ATTACK_HERO.
     */
    public void attackHero() {
        if (isInAir()) {
            return;
        }
        if (hero.hasDie) {
            return;
        }
        if (isMoveRight) {
            if (hero.getX() < getX()) flip();
        } else {
            if (hero.getX() > getX()) flip();
        }
        chState(ATTACK_HERO);
    }

    public boolean isAttacking() {
        return false;
    }

    public void attackedByHero() {
    if (isAttacked()) return;
    if (hasDie) return;

    // The kick damage passes through a hook that returns it unchanged here. With kick damage 2,
    // health 5 goes to 3, then 1, then -1, so the third kick kills.
    float damage = calculateStepedDamage(hero.getKickDamage());

    decHealth(damage);

    if (health <= 0) {
        die();
    } else {
        chState(ATTACKED);
        attackedTime = 0.4f;
    }

    a.x = 0;
    ChickenWorld.media.playSound("hit");
}

    protected float calculateBulletDamage(float damage) {
        return damage;
    }

    protected float calculateStepedDamage(float damage) {
        return damage;
    }

    /**
     * The enemy turns toward the bullet and is knocked back at 200 px/s away from it. There is no
     * stun check here, so bullets also land during a stun.
     */
    public void attackedByBullet(Fruit bullet) {
        if (isMoveRight) {
            if (bullet.getX() < getX()) flip();
        } else {
            if (bullet.getX() > getX()) flip();
        }
        a.x = 0;
        if (getX() < bullet.getX()) {
            setVX(-200);
        } else {
            setVX(200);
        }
        decHealth(calculateBulletDamage(bullet.getDamage()));

        if (health <= 0) {
            // A bullet kill uses DIE2, so its countdown is dyingTime2.
            dieState = DIE2;
            die();
        } else {
            chState(ATTACKED_BULLET);
            attackedTime = 0.4f;
        }

    }

    /**
     * The state die applies; DIE unless a bullet or a subclass changes it.
     */
    protected int dieState = DIE;

    protected void decHealth(float damage) {
        health -= damage;
    }

    protected void die() {

        if (hasDie) {
            return;
        }

        // For DIE2, horizontal acceleration and velocity both end at zero.
        if (dieState == DIE2) {
            if (isMoveRight) {
                setVX(-500);
            } else {
                setVX(500);
            }
            a.x = 0;
            setVX(0);
        }

        // chState must run before hasDie is set, because chState refuses every change once hasDie
        // is true.
        chState(dieState);
        hasDie = true;
        return;
    }



    protected void explode() {
       level.removeEnemy(this);
    }

    public float getDamage() {
        return damage;
    }

    /**
     * Jewel cells are 46x46 in the jewels region: blue at x 0, green at 46, purple at 92. Any
     * other type leaves reg null. The image is placed at (-60,-32) and the looping sparkle clip
     * uses frames 4 to 9 at 12 fps.
     */
    public void setJewel(int type) {
        jewelType = type;
        TextureRegion reg = null;
        TextureRegion jewelsReg = ChickenWorld.atlas.findRegion("jewels");
        if (type == Jewel.BLUE) {
            reg = new TextureRegion(jewelsReg,0,0,46,46);
        } else if (type == Jewel.GREEN) {
            reg = new TextureRegion(jewelsReg,46,0,46,46);
        } else if (type == Jewel.PURPLE) {
            reg = new TextureRegion(jewelsReg,92,0,46,46);
        }
        img = new Image(reg);
        setImage(img);
        img.setPosition(-60,-32);

        jewelClip = new Clip(jewelsReg,46,46);
        jewelClip.playFrames(new int[]{5,6,7,8,9,4,4,4,4,4},true);
        jewelClip.setFPS(12);

      jewelClip.setPosition(img.getX(),img.getY());
    }

    public int getJewelType() {
        return jewelType;
    }

    /**
     * Burning throws the enemy up at 150 and spins it at 360 against its facing. hasDie is set
     * directly, so dieState is not used and the countdown is dyingTime2.
     */
    public void burn() {
        if (hasDie) {
            return;
        }
        setVY(150);
        chState(DIE_BURN);
        health = 0;
        hasDie = true;
        if (isMoveRight) {
            setASpeed(-360);
        } else {
            setASpeed(360);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (skipDraw) {
            return;
        }
        // The sparkle is drawn only when a jewel is set.
        if (jewelClip == null) {
            return;
        }
        // When the enemy is mirrored, the x offset is negated: an image at -60 with width 46
        // centres the sparkle at x-37 facing right and at x+37 flipped.
        if (getScaleX() == 1) {
            jewelClip.setPosition(getX() + img.getX() + img.getWidth()/2,getY() + img.getY() + img.getHeight() / 2);
        } else {
            jewelClip.setPosition(getX() - img.getX() - img.getWidth()/2,getY() + img.getY() + img.getHeight() / 2);
        }
        jewelClip.drawClip(batch, Gdx.graphics.getDeltaTime());
    }
}
