/*
 * Shows either the up or the down image over a square of the given size, and tracks which pointer
 * holds it. The first finger to touch it owns it. Other fingers are refused while it is held, and
 * only the owner's lift releases it.
 */
package com.tallelin.aladin.aladdin.levels.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * On-screen button held with a finger: pressed from the touch on it until that finger lifts, while
 * other fingers work other controls.
 */
public class CButton extends Group {

    private Image up, down;
    // The finger holding the button, or -1.
    private int pointer = -1;

    public CButton(Image up, Image down, float size) {
        this.up = up;
        this.down = down;
        setSize(size, size);
        up.setSize(size, size);
        down.setSize(size, size);
        addActor(up);
        addActor(down);
        // Starts released, with only the up image showing.
        down.setVisible(false);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false refuses a second finger, so this listener never gets that
                // finger's touchUp.
                if (CButton.this.pointer != -1) return false;
                CButton.this.pointer = pointer;
                setPressed(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A lift by any other pointer leaves the button pressed.
                if (pointer == CButton.this.pointer) {
                    CButton.this.pointer = -1;
                    setPressed(false);
                }
            }
        });
    }

    private void setPressed(boolean pressed) {
        up.setVisible(!pressed);
        down.setVisible(pressed);
    }

    public boolean isPressed() {
        // The state comes from the owning pointer, not from which image is visible.
        return pointer != -1;
    }
}
