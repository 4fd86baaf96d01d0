package com.tallelin.aladin.aladdin.levels.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * On-screen left/right stick: the finger on it, right or left of the centre, sets the direction
 * and the knob follows it sideways; lifting it lets go.
 */
public class JoyStick extends Group {

    private Image knob;
    private boolean right, left;
    // The finger on the stick, or -1.
    private int pointer = -1;

    public JoyStick(float size) {
        setSize(size, size);
        Image base = new Image(ChickenWorld.atlas.findRegion("joystick"));
        base.setSize(size, size);
        addActor(base);

        knob = new Image(ChickenWorld.atlas.findRegion("joystick_knob"));
        knob.setSize(size / 2, size / 2);
        // The knob ignores touches, so a touch on it counts as a touch on the base.
        knob.setTouchable(Touchable.disabled);
        addActor(knob);
        // This centres the knob, and it needs the size set above.
        moveKnob(0);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (JoyStick.this.pointer != -1) return false;
                JoyStick.this.pointer = pointer;
                touchAt(x);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Drags still count off the stick, since touchDown took this pointer.
                if (pointer == JoyStick.this.pointer) touchAt(x);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == JoyStick.this.pointer) {
                    JoyStick.this.pointer = -1;
                    right = false;
                    left = false;
                    moveKnob(0);
                }
            }
        });
    }

    private void touchAt(float x) {
        // x is in the stick's own coordinates, so dx is the offset from its centre.
        float dx = x - getWidth() / 2;
        // A tenth of the size either side of the centre is a dead zone.
        float deadZone = getWidth() * 0.1f;
        // For example, with size 200 the dead zone is 20, so x 130 (dx 30) is right and x 90 (dx
        // -10) is neither.
        right = dx > deadZone;
        left = dx < -deadZone;
        moveKnob(dx);
    }

    /**
     * Shifts the knob from the centre by dx, keeping it on the base.
     */
    private void moveKnob(float dx) {
        // For example, with size 200 and a knob of 100, the knob moves at most 50 either side.
        float max = (getWidth() - knob.getWidth()) / 2;
        dx = Math.max(-max, Math.min(max, dx));
        // Vertically the knob always stays centred.
        knob.setPosition((getWidth() - knob.getWidth()) / 2 + dx, (getHeight() - knob.getHeight()) / 2);
    }

    public boolean isRight() {
        return right;
    }

    public boolean isLeft() {
        return left;
    }
}
