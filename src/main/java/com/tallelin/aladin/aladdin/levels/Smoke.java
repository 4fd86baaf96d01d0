package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Pooled puff of smoke that grows and fades, then asks the level to remove it. Mode 0 is the small
 * puff of a fruit hit, mode 1 the bigger one of a removed enemy.
 */
public class Smoke extends Entity implements Pool.Poolable {

    private Level level;
    private Image img;
    private float time;
    private float duration;
    private float startScale, endScale;

    public Smoke(Level level) {
        this.level = level;
        noGravity = true;
        noLandCollision = true;
        img = new Image(ChickenWorld.atlas.findRegion("smoke"));
        // The origin is at the centre, so the puff grows around its middle.
        img.setOrigin(Align.center);
        setImage(img);
    }

    public void setMode(int mode) {
        if (mode == 1) {
            duration = 0.8f;
            startScale = 1f;
            endScale = 2.2f;
        } else {
            duration = 0.4f;
            startScale = 0.4f;
            endScale = 1f;
        }
        // The scale is applied at once, so a pooled puff is never drawn at its previous size.
        img.setScale(startScale);
    }

    @Override
    public void reset() {
        // A puff taken again from the pool starts over; Level sets its mode after obtain().
        time = 0;
        setColor(1, 1, 1, 1);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The puff drifts up 30 per second.
        moveBy(0, 30 * delta);
        time += delta;
        // t runs from 0 to 1 over the duration, e.g. mode 1 at 0.4 s gives t 0.5, scale 1.6 and
        // alpha 0.5.
        float t = Math.min(1, time / duration);
        img.setScale(startScale + (endScale - startScale) * t);
        setColor(1, 1, 1, 1 - t);
        if (time > duration) {
            level.removeSmoke(this);
        }
    }
}
