package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Pooled effect of a picked coin: the coin rises and fades out, then asks the level to remove it.
 */
public class CoinPick extends Entity implements Pool.Poolable {

    private Level level;
    private float time;

    public CoinPick(Level level) {
        this.level = level;
        noGravity = true;
        noLandCollision = true;
        setImage(new Image(ChickenWorld.atlas.findRegion("coin")));
    }

    @Override
    public void reset() {
        // A pick taken again from the pool starts over.
        time = 0;
        setColor(1, 1, 1, 1);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The coin rises 120 per second, about 48 over its 0.4 s life.
        moveBy(0, 120 * delta);
        time += delta;
        // Alpha goes from 1 to 0 over 0.4 s, e.g. 0.75 at 0.1 s.
        setColor(1, 1, 1, Math.max(0, 1 - time / 0.4f));
        if (time > 0.4f) {
            // The pick is removed once the fade has ended.
            level.removeCoinPick(this);
        }
    }
}
