/*
 * A pooled projectile the hero throws. launch gives it a fixed velocity and spin for the chosen
 * direction. The owning Level is asked to remove it when it hits a wall, or with false when its
 * update is skipped.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Fruit extends Entity implements Pool.Poolable {

    public Fruit(Level level) {
        super();
        this.level = level;
        setRadius(4);
        Image img = new Image(ChickenWorld.atlas.findRegion("fruit"));
        setImage(img);
        airRestriction = 0;
        restitution = 0.99f;
        restriction = 0f;
    }

    private Level level;
    protected float damage = 5;

    public float getDamage() {
        return damage;
    }

    @Override
    public void reset() {
        // The pool hook clears only the velocity; the next launch sets the speed, spin and
        // direction again.
        setV(0,0);
    }

    public void launch(boolean rightDir) {
        if (rightDir) {
            setVX(400);
            setASpeed(-720f);
        } else {
            setASpeed(720f);
            setVX(-400);
        }
        setVY(140);
    }

    @Override
    public void hitWall(Entity ent) {
        super.hitWall(ent);
        level.removeFruit(this);
    }

    @Override
    public void onSkipUpdate () {
        level.removeFruit(this,false);
    }
}
