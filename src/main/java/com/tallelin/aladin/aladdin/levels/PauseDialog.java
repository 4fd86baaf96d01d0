/*
 * Builds a pause panel of size w by h: a stretched nine-patch background with two image buttons
 * stacked on its vertical middle. Whatever listens on the dialog gets the button's name as a
 * MessageEvent.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Pause dialog with a resume and an exit button; each fires its message from the dialog.
 */
public class PauseDialog extends Group {

    public PauseDialog(float w, float h) {
        setSize(w, h);

        // The 45-unit insets keep the region's corners unscaled while its middle stretches to any
        // size.
        NinePatch patch = new NinePatch(ChickenWorld.atlas.findRegion("talk_screen_bg"), 45, 45, 45, 45);
        Image bg = new Image(patch);
        bg.setSize(w, h);
        // Added before the buttons, so they draw on top of it.
        addActor(bg);

        ImageButton resumeBtn = createButton("resume");
        // Resume starts 10 above the middle and exit ends 10 below it, leaving a 20-unit gap on
        // h/2; for example, h 300 with 60-high buttons puts resume at 160 and exit at 80.
        resumeBtn.setPosition((w - resumeBtn.getWidth()) / 2, h / 2 + 10);

        ImageButton exitBtn = createButton("exit");
        exitBtn.setPosition((w - exitBtn.getWidth()) / 2, h / 2 - exitBtn.getHeight() - 10);
    }

    /**
     * The button's regions are name and name_down, and its message is its name.
     */
    private ImageButton createButton(final String name) {
        TextureRegionDrawable up = new TextureRegionDrawable(ChickenWorld.atlas.findRegion(name));
        TextureRegionDrawable down = new TextureRegionDrawable(ChickenWorld.atlas.findRegion(name + "_down"));
        // The first drawable shows at rest, the second while pressed.
        ImageButton btn = new ImageButton(up, down);
        addActor(btn);
        btn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // fire here is the dialog's own, so the event starts at the dialog rather than at
                // the button and bubbles up to its ancestors.
                fire(new MessageEvent(name));
            }
        });
        return btn;
    }
}
