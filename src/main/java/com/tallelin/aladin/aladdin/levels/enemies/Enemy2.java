/*
 * Extends the walking enemy so it faces a hero it can see and sometimes jumps up onto a ledge or
 * drops off an edge instead of turning back. update counts down busyTime and two staggered timers,
 * runs checkIfNeedJump every 0.6 s and checkIfSeeHero every 1 s, then passes on to the parent
 * update. busyTime is the shared lock: each jump decision sets it to 2 s, and while it is positive
 * the jump, ledge and sight checks do nothing. onSeeHero and onLostHero are empty hooks for
 * subclasses.
 */
package com.tallelin.aladin.aladdin.levels.enemies;

import com.tallelin.aladin.aladdin.levels.Level;

/**
 * Enemy with jumping ability.
 */
public class Enemy2 extends Enemy1 {
	protected float busyTime;
	protected float maxJumpDownDist = 140;
	protected float jumpSpeed = 380;
	protected float jumpDownProb = 0.5f;
	protected float jumpUpProb =0.5f;
	protected float jumpRange = 128;
	protected float heroRange = 350;

	private float checkIfSeeHeroTime;
	private float checkIfNeedJumpTime;

	public Enemy2(Level level) {
		super(level);

		airRestriction = 0;

		// set random first update time to avoid all enemies doing checkIfSeeHero()
		// and checkIfNeedJump() at same frame.
		checkIfSeeHeroTime = (float) (Math.random() * 1f);
		checkIfNeedJumpTime = (float) (Math.random() * 1f);
	}


	@Override
	protected void checkPlatform() {
		if (isInAir())
			return;

		if (isMoveRight) {
			// The probe point sits 4 px beyond the leading edge.
			tmpVector2.x = getRight() + 4;
		} else {
			tmpVector2.x = getLeft() - 4;
		}
		// It also sits 4 px below the feet, so a hole there means the enemy stands at a ledge.
		tmpVector2.y = getBottom() - 4;

		if ( isInAir() == false && level.isHole(tmpVector2) && ! isBusy()) {
			// wantJumpDown sets busyTime to 2 whatever it returns, so a refused drop flips once
			// and the next ledge is ignored for 2 s.
			if( wantJumpDown() == false)
				flip();
		}

	}

	private void jump() {
		// A jump starts only from the ground, so repeated calls cannot add upward speed in
		// mid-air.
		if (! isInAir() ){
				setVY(jumpSpeed);
		}
	}


	@Override
	public void update(float delta) {

		if (busyTime > 0)
			busyTime -= delta;

		// check if need to jump
		if (checkIfNeedJumpTime <= 0) {

			checkIfNeedJump();
			checkIfNeedJumpTime = 0.6f;

		} else {
			checkIfNeedJumpTime -= delta;
		}

		// check if see hero
		if (checkIfSeeHeroTime <= 0) {

			checkIfSeeHero();
			checkIfSeeHeroTime = 1;

		} else {
			checkIfSeeHeroTime -= delta;
		}

		super.update(delta);
	}

	protected void onSeeHero() {
	}

	protected void onLostHero() {
	}

	/**
	 * check to be able to seehero?
	 */
	protected void checkIfSeeHero() {

		if (isBusy() || hero.hasDie || hero.immune)
			return;

		float dy = getY() - hero.getY();
		// The hero counts as seen only within 20 units vertically and with line of sight; the
		// flips below turn the enemy to face it.
		if (Math.abs(dy) < 20 && level.isLOS(this, hero, 32)) {


			/**
			 * behavior when enemy see hero
			 */

			if (isMoveRight && hero.getX() < getX()) {
				flip();
			} else if (!isMoveRight && hero.getX() > getX()) {
				flip();
			}

			onSeeHero();

		} else {

			onLostHero();
		}
	}

	/**
	 * check if it's a time to jump?
	 */
	private void checkIfNeedJump() {

		if (isBusy())
			return;

		if (isMoveRight) {
			tmpVector2.x = getRight() + 60;
		} else {
			tmpVector2.x = getLeft() - 60;
		}
		tmpVector2.y = getY();

		// Solid ground 60 px ahead at the enemy's own height means a wall or ledge blocks the way.
		if (level.isHole(tmpVector2) == false) { // is a platform ahead?

			tmpVector2.y = getY() + jumpRange;

			// An open space jumpRange (128) units above that point means there is room to jump
			// onto it.
			if (level.isHole(tmpVector2)) { // there are gap high ahead?

				if (wantJumpUp())
					jump();

			}
		}
	}



	protected boolean isBusy() {
		return busyTime > 0;
	}

	public boolean wantJumpUp() {
		// busyTime is set before the roll, so a failed roll also blocks new jump checks for 2 s.
		busyTime = 2;
		return Math.random() < jumpUpProb;
	}

	public boolean wantJumpDown() {
		busyTime = 2;
		return (Math.random() < jumpDownProb && isOkTojumpdown());
	}

	private boolean isOkTojumpdown() {
		if (isMoveRight) {
			tmpVector2.x = getRight() + 10;
		} else {
			tmpVector2.x = getLeft() - 10;
		}
		tmpVector2.y = getBottom() - 10;
		// The drop is accepted only if land lies within maxJumpDownDist (140) below a point 10 px
		// ahead and 10 px under the feet.
		return level.getDistanceToLand(tmpVector2, 20, (int) maxJumpDownDist) < maxJumpDownDist;
	}
}
