package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Meter of the breath the hero has left under water.
 */
public class BreathMeter extends Group {

    private Image bar;

    public BreathMeter() {
        Image bg = new Image(ChickenWorld.atlas.findRegion("breath_meter"));
        addActor(bg);
        // The group takes the background's size, so it is placed by it.
        setSize(bg.getWidth(), bg.getHeight());

        bar = new Image(ChickenWorld.atlas.findRegion("breath_meter_bar"));
        addActor(bar);
        bar.setPosition((bg.getWidth() - bar.getWidth()) / 2, (bg.getHeight() - bar.getHeight()) / 2);
    }

    /**
     * Breath from 1 (full) to 0; the bar shrinks toward its left end.
     */
    public void update(float breath) {
        // The value is not clamped, so 0.5 draws half the bar.
        bar.setScaleX(breath);
    }
}
