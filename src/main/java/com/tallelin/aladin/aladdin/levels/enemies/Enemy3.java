/*
 * Jumping enemy drawn from the "enemy3" sprite sheet with a six-frame attack sequence. It lunges
 * sideways when its animation reaches frame 13, and it takes a third of stomp damage.
 */
package com.tallelin.aladin.aladdin.levels.enemies;

import com.boontaran.games.Clip;
import com.boontaran.games.ClipListener;
import com.tallelin.aladin.aladdin.ChickenWorld;
import com.tallelin.aladin.aladdin.levels.Level;

/**
 * Enemy with jumping and jumping attack ability.
 */
public class Enemy3 extends Enemy2 {

	public Enemy3(final Level level) {
		super(level);
		attackFrames = new int[]{20, 21, 22, 22, 22, 22};
	}

	@Override
	protected void initEnemy() {

		setSize(60, 74);
		clip = new Clip(ChickenWorld.atlas.findRegion("enemy3"), 100, 100);
		clip.setFPS(12);

		chState(WALK);
		dyingTime2 = 1.2f;

		clip.addListener(new ClipListener() {

			private int last;


			@Override
			public void onFrame(int num) {

				// last holds the previous frame, so the lunge fires once per arrival at frame 13
				// even if frame 13 is reported on several updates in a row.
				if (num == 13 && last != 13) {

					// The speed is set opposite to isMoveRight: moving right gives -300.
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
	protected float calculateStepedDamage(float damage) {
		// only a third of the stepped-on-head damage is taken.
		return damage / 3f;
	}



}
