package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Shard of a burst fruit, variant 1 to 4: it flies out upward, falls with gravity through land and
 * fades, then asks the level to remove it.
 */
public class BulletDebris extends Entity {

    private Level level;
    private float time;

    public BulletDebris(Level level, int variant) {
        this.level = level;
        noLandCollision = true;
        setImage(new Image(ChickenWorld.atlas.findRegion("fruit_debris" + variant)));
        setSize(10, 10);
        // Out at 150 to 250 in a random direction of the upper half.
        setVDeg((float) (150 + Math.random() * 100), (float) (20 + Math.random() * 140));
        // The shard gets a random spin in either direction, from -720 to 720.
        setASpeed((float) (Math.random() * 1440 - 720));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        time += delta;
        // Alpha falls from 1 to 0 over 0.7 s, e.g. 0.5 at 0.35 s. The max keeps it from going
        // negative.
        setColor(1, 1, 1, Math.max(0, 1 - time / 0.7f));
        if (time > 0.7f) {
            // The shard is removed once the fade has ended.
            level.removeDebris(this);
        }
    }
}
