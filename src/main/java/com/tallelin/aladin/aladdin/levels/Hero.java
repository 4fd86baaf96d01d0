/*
 * The player character. dir reads the key flags on each call and picks air, swimming or ground
 * handling, setting the horizontal acceleration, the facing through scaleX, and a state through
 * chState. One-shot states set waiting, which blocks any new state until the clip listener reports
 * completion. A hit sets justAttackedByEnemy, which blocks input and state changes until hitLand
 * sees a landing from above. update runs the immunity and water timers and the breath countdown
 * before the base update.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.math.Vector2;
import com.boontaran.MessageEvent;
import com.boontaran.games.Clip;
import com.boontaran.games.ClipListener;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.enemies.Enemy;

public class Hero extends Entity {
	
	private Clip clip;
	private int state;
    private Water water;

	/**
	 * States used by chState; once RIP or RIP_FIRE is reached, chState ignores every later change.
	 */
	private static final int IDLE = 1;
	private static final int WALK = 2;
	private static final int JUMP_UP = 3;
	private static final int JUMP_DOWN = 4;
	private static final int STEP = 5; //step into enemy
	private static final int LANDING =  6;
	private static final int ATTACKED = 7;
    private static final int FIRE = 8;
    private static final int AIR_FIRE = 9;
    private static final int SALTO = 10;
    private static final int DIE = 11;
    private static final int RIP = 12;
    private static final int SWIM = 13;
    private static final int DIE_FIRE = 14;
    private static final int RIP_FIRE = 15;
    private static final int WALL_KICK = 16;
    private static final int ATTACKED_FIRE = 17;


    /**
     * Wall kicks made since the last landing; checkWallKick allows one, and hitLand resets the
     * count.
     */
    private int wallKickCount;

	private float ax = 170;

    /**
     * Firing is edge-triggered: each attempt clears this flag, and only a dir call with the fire
     * key up sets it again.
     */
    private boolean bulletEnable = true;
	
	private float maxHealth = 10;
	private float health = maxHealth;

    private boolean justAttackedByEnemy;

    private float kickDamage = 3;
    public boolean hasDie;

    private float speedX = 150;
	
	public Hero (Level level) {
		super();
		this.level = level;
		dragWithLand = true;
		setSize(60,78);
		restitution = 0f;
		restriction = 0.3f;
		airRestriction = 0.1f;
        maxSpeedX = speedX;

		clip = new Clip(ChickenWorld.atlas.findRegion("hero"),100,100);
		setClip(clip);
		clip.setFPS(7);
		
		clip.addListener(clipListener);
		
		chState(IDLE);
		
	}

    /**
     * Reads the lasting abilities from saved data; the Tmp setters grant one without saving it,
     * and a later updateAbility call overwrites them.
     */
    public void updateAbility() {
        canSwim = ChickenWorld.data.isHeroCanSwim();
        canWallKick = ChickenWorld.data.isHeroCanWallKick();
    }

    private boolean canSwim = false;
    private boolean canWallKick = false;
    public void setCanSwimTmp () {
        canSwim = true;
    }

    public void setCanWallKickTmp() {
        canWallKick = true;
    }

    public boolean isCanSwim () {
        return canSwim;
    }

    public void onLevelFinished() {
        setScaleX(1);
        chState(WALK);
        a.x = ax;
    }

    public float getKickDamage() {
        return kickDamage;
    }

    /**
     * HeroData carries only health.
     */
    public HeroData getData () {
		HeroData data = new HeroData();
		data.health = health;
		return data;
	}
	
	public void setData (HeroData data) {
		
		health = data.health;
	}

	/**
	 * Lifts the waiting lock that one-shot states set, once their clip finishes.
	 */
	private ClipListener clipListener  = new ClipListener() {
		@Override
		public void onFrame(int num) {
		}
		
		@Override
		public void onComplete() {
			waiting = false;
		}
	};
	
	private Level level;
	private boolean waiting;
	
	private void chState(int newstate) {
		chState(newstate,false);
	}

    public boolean immune;
    private float immuneTime;

    private void setImmune () {
        immune = true;
        immuneTime = 3;
    }
	
	/**
	 * Order matters: final states win, force only lifts the clip lock, a fresh hit still blocks,
	 * and a repeated state is skipped so looping clips don't restart.
	 */
	private void chState(int newstate,boolean force) {
        if (state==RIP || state == RIP_FIRE) {
            return;
        }
		if (force && waiting) waiting = false;
		if (waiting) return;
        if (justAttackedByEnemy) return;

		if (state == newstate) return;
		state = newstate;
		
		switch (state) {
		case IDLE:
			clip.playFrames(new int [] {
					2,2,2,2,2,
					2,2,2,2,2,
                    3,4,3,2,1,2}, true);
			break;
			
		case WALK:
			clip.playFrames(new int [] {10,11,12,13,14,13,12,11}, true);
			break;
			
		case JUMP_UP:
			clip.singleFrame(5);
			break;
			
		case JUMP_DOWN:
			clip.singleFrame(6);
			break;
			
		// LANDING, STEP, FIRE, AIR_FIRE, SALTO and WALL_KICK play once and set waiting.
		case LANDING:
			clip.playFrames(new int [] {7,8,7}, false);
			waiting = true;
			break;
			
		case STEP:
			clip.playFrames(new int [] {9,9,9,5,5,5}, false);
			waiting = true;
			break;

            case ATTACKED:
                clip.singleFrame(15);
                break;


            case FIRE:
                clip.playFrames(new int [] {16,17,17}, false);
                waiting = true;
                break;

            case AIR_FIRE:
                clip.playFrames(new int []{18,19,19},false);
                waiting = true;
                break;
            case SALTO:
                clip.playFrames(new int []{20,21,22,23,24},false);
                waiting = true;
                break;
            case DIE:
                clip.singleFrame(15);
                break;
            case RIP:
                clip.singleFrame(25);
                break;
            case SWIM:
                clip.playFrames(new int [] {26,27,28,29,28,27},true);
                break;
            case DIE_FIRE:
                clip.singleFrame(30);
                break;
            case ATTACKED_FIRE:
                clip.singleFrame(30);
                break;
            case WALL_KICK:
                clip.playFrames(new int [] {9,9,9,5,5,5},false);
                waiting = true;
                break;
            case RIP_FIRE:
                clip.singleFrame(31);
                break;
		}
	}
	
	/**
	 * Water lowers the jump speed from 400 to 260.
	 */
	private void jump() {
        if (inWater) {
            setVY(260);
        }else {
            setVY(400);
        }
        ChickenWorld.media.playSound("jump");
	}

    /**
     * Each setInWater call resets inWaterTime to 0.1, so the hero leaves the water once calls stop
     * for that long. inWaterTime2 counts down from 1 and then fires out_water2 unless the hero has
     * died.
     */
    private boolean inWater;
    private float inWaterTime;
    private float inWaterTime2;

    public boolean isInWater() {
        return inWater;
    }

    public float getInWaterBreath() {
        return waterBreath;
    }

    @Override
	public void update(float delta) {

        // setImmune starts a 3-unit countdown; blink toggles the alpha until it ends and the
        // colour is restored.
        if (immuneTime>0) {
            immuneTime -= delta;
            blink(immuneTime);
            if (immuneTime<=0) {
                immune = false;
                setColor(1,1,1,1);
            }
        }

        if(inWaterTime > 0) {
            inWaterTime -= delta;
            if (inWaterTime <=0) {
                inWater = false;
                waterBreath = 1f;
                fire(new MessageEvent("out_water"));
            }
        }

        if (inWaterTime2 > 0) {
            inWaterTime2 -= delta;
            if (inWaterTime2<=0 && !hasDie) {
                fire(new MessageEvent("out_water2"));
            }
        }

        if (swimmingTime > 0) {
            swimmingTime -=delta;
        }

        // In water, top speed drops to 40% (60) and the fall speed limit becomes -150. Breath
        // drains by 0.1 per unit of delta, so a full 1 lasts 10 before dieInWater.
        if (inWater) {
            if (canSwim) {
                // Keeps swimmingTime at 0.4, so inAirHandle leaves steering and animation alone
                // until 0.4 after leaving the water.
                swimmingTime = 0.4f;
                chState(SWIM);

            }
            maxSpeedX = speedX*0.4f;
            maxFallSpeed = -150;
            waterBreath -=0.1*delta;
            if (waterBreath<=0 && !hasDie) {
                dieInWater();
            }
        }else {
            maxSpeedX = speedX;
            maxFallSpeed = 0;
        }



		// The base update runs last, so the limits set above are already in place.
		super.update(delta);
	}

    /**
     * Alpha follows the parity of the remaining time in hundredths: 2.37 gives 237, which is odd,
     * so the hero is visible; 2.36 gives 236, so the hero is hidden.
     */
    private void blink(float time) {
        int a = (int)(100*time);
        if (a%2==0) {
            setColor(1,1,1,0);
        } else {
            setColor(1,1,1,1);
        }
    }

    private void die() {
        chState(DIE,true);
        hasDie = true;
        a.x = 0;
        setVX(0);
        fire(new MessageEvent("die"));
    }

    /**
     * Same as die, but a hero standing on land also gets an upward push of 180.
     */
    private void dieInWater() {
        chState(DIE,true);
        hasDie = true;
        a.x = 0;
        setVX(0);
        if (!isInAir()) {
            setVY(180);
        }
        fire(new MessageEvent("die"));
    }

    private void dieInFire() {
        chState(DIE_FIRE,true);
        hasDie = true;
        a.x = 0;
        setVX(0);
        fire(new MessageEvent("die"));
    }

    private float waterBreath = 1f;
    /**
     * True when the jump key was up on the previous dir call, so a wall kick needs a fresh press.
     */
    private boolean keyJumpHasReleased;

	public void dir (boolean keyRight,boolean keyLeft,boolean keyJump,boolean fireKey) {

        // Knockback ignores all input, including the record of the jump key.
        if (justAttackedByEnemy) return;
		float accX = 0;
		int st = IDLE;


		// Swimming wins over being airborne; a non-swimmer in water goes to the air or ground
		// branch.
		if (isInAir() && !(inWater && canSwim)) {

            inAirHandle(keyRight,keyLeft,keyJump);


            if (fireKey) {
                if (fireABullet()) {
                    chState(AIR_FIRE);
                }
            } else {
                bulletEnable = true;
            }



		} else
		if (inWater && canSwim) {
            // While the key is held, vertical speed is set to 160, or to 300 when the hero's top
            // is more than 10 units above the water's top.
            if (keyJump) {
                float vJump = 160;
                if (inWaterSurface()) {
                    vJump = 300;
                }
                setVY(vJump);
            }
            if (keyRight) {
                accX +=ax;
                setScaleX(1);
            } else
            if (keyLeft) {
                accX -=ax;
                setScaleX(-1);
            }

            a.x = accX;


        } else {
			if (keyJump) {
				jump();
			}
			
			if (keyRight) {
				accX +=ax;
				st = WALK;
                setScaleX(1);
			} else
			if (keyLeft) {
				accX -=ax;
				st = WALK;
                setScaleX(-1);
            } else {
                // The landing animation plays only when the hero was falling and no direction is
                // held.
                if (state ==JUMP_DOWN) {
                    st = LANDING;
                    ChickenWorld.media.playSound("landing");
                }
            }



            if (fireKey) {
                if (fireABullet()) {
                    st = FIRE;
                }
            } else {
                bulletEnable = true;
            }

			a.x = accX;
			
			chState(st);
		}

        if (keyJump) {
            keyJumpHasReleased = false;
        } else {
            keyJumpHasReleased = true;
        }
		
	}

    private Vector2 tmpV = new Vector2();

    private boolean inWaterSurface() {
        boolean result = false;

        if (water!=null) {
            float dist = 10;
            if (getTop() - water.getTop() > dist) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Returns false when firing is locked or the level has no fruit to give; in both cases the
     * lock stays until the key is released. A facing of scaleX exactly 1 means right.
     */
    private boolean fireABullet() {
        boolean result = false;
        if (bulletEnable) {
            bulletEnable = false;
            Fruit bullet = level.requestFruit();
            if (bullet != null) {
                boolean rightDir = false;
                if (getScaleX() == 1) {
                    rightDir = true;
                }
                if (rightDir) {
                    bullet.setX(getRight());
                } else {
                    bullet.setX(getLeft());
                }
                bullet.setY(getY());

                bullet.launch(rightDir);
                level.addBullet(bullet);

                result = true;
            }
        }
        return result;
    }

    private float swimmingTime;

    /**
     * Does nothing, not even steering, for 0.4 after swimming, so the last acceleration stays in
     * effect.
     */
    private void inAirHandle(boolean keyRight, boolean keyLeft,boolean keyJump) {
        if (swimmingTime>0) {
            return;
        }
        if (canWallKick && keyJumpHasReleased && keyJump) {
            checkWallKick();
        }
        if (v.y>0) {
            chState(JUMP_UP);
        } else {
            if (state == JUMP_UP) {
                // A fall that starts from JUMP_UP plays the salto when getDistanceToLand reports
                // more than 350.
                if (level.getDistanceToLand(pos, 10, 1000) > 350) {
                    chState(SALTO);
                } else {
                    chState(JUMP_DOWN);
                }
            }else {
                chState(JUMP_DOWN);
            }
        }



        if (keyRight) {
            a.x = ax;
            setScaleX(1);
        } else if (keyLeft) {
            a.x = -ax;
            setScaleX(-1);
        } else {
            a.x = 0;
        }
    }

    /**
     * Probes a point 3 units past the leading edge at the hero's y. If the level reports no hole
     * there, the hero jumps and is pushed at 100 in the facing direction.
     */
    private void checkWallKick() {
        if (wallKickCount>0)return;
        tmpV.y = getY();
        if (getScaleX()==1) {
            tmpV.x = getRight()+3;
        } else {
            tmpV.x = getLeft() -3;
        }
        if (!level.isHole(tmpV)) {
            jump();
            if (getScaleX()==1) {
                setVX(100);
            } else {
                setVX(-100);
            }
            chState(WALL_KICK);
            wallKickCount++;
        }
    }


	
	/**
	 * Knocks the hero up at 400 and away from the enemy at 200, and makes the hero immune. A
	 * surviving hero gets bouncy restitution and no air drag until hitLand restores them.
	 */
	public void hitByEnemy(Enemy enemy) {
        if (justAttackedByEnemy) return;
		setImmune();
        setVY(400);
        if (getX()<enemy.getX()) {
            setVX(-200);
        } else {
            setVX(200);
        }
        a.x = 0;
		// Example: 10 health minus damage 3 leaves 7; any result of 0 or less is clamped to 0 and
		// the hero dies.
		health -= enemy.getDamage();
		if (health<=0) {
			health = 0;
            die();
		} else {
            chState(ATTACKED,true);
            airRestriction = 0f;
            justAttackedByEnemy = true;
            restitution = 0.7f;
		}
		ChickenWorld.media.playSound("hit");
	}

    @Override
    public void hitLand(Entity land) {
        super.hitLand(land);
        // The contact counts only when the land's top is below the hero's y; a dead hero then
        // switches to its rest frame, the fire one after DIE_FIRE.
        if (land.getTop() < getY()) {
            justAttackedByEnemy = false;
            airRestriction = 0.1f;
            wallKickCount = 0;
            restitution = 0f;
            if (hasDie) {
                if (state==DIE_FIRE) {
                    chState(RIP_FIRE,true);
                } else {
                    chState(RIP,true);
                }
            }
        }
    }

    @Override
    public void hitWall(Entity ent) {
        super.hitWall(ent);
    }

    public void stepEnemy() {
        justAttackedByEnemy = false;
        chState(STEP);
        setVY(400);
    }

    public float getHealthRatio() {
        return health/maxHealth;
    }

    /**
     * Capped at maxHealth, so 8 + 5 gives 10.
     */
    public void addHealth(float amount) {
        health += amount;
        if (health > maxHealth) {
            health = maxHealth;
        }
    }

    /**
     * Each call restarts both water timers and fires in_water again.
     */
    public void setInWater(Water water) {
        this.water = water;
        inWater = true;
        inWaterTime = 0.1f;
        inWaterTime2 = 1;
        fire(new MessageEvent("in_water"));
    }

    /**
     * Fire is ignored while the hero is dead or immune. The sideways push applies only when the
     * hero's x is outside the fire's left-to-right span; inside it, only the upward speed changes.
     */
    public void touchFire(Fire fire) {
        if (hasDie || immune) return;
        health -= fire.damage;

        if (health <=0) {
            health = 0;
            dieInFire();
        } else {
            chState(ATTACKED_FIRE,true);
            airRestriction = 0f;
            justAttackedByEnemy = true;
            restitution = 0.7f;
            setImmune();
        }

        a.x = 0;
        if (getX() < fire.getLeft()) {
            setVX(-100);
        } else if (getX() > fire.getRight()) {
            setVX(100);
        }
        setVY(400);
        ChickenWorld.media.playSound("explosion2");
    }

    public static class HeroData {
        public float health;
    }
}
