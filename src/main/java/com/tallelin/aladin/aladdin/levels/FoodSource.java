/*
 * A harvestable food spot. harverst hides the food image and marks the spot unavailable. update
 * then adds up elapsed time until it passes readyTime, after which it shows the image again and
 * resets the timer.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class FoodSource extends Entity {
    /**
     * Regrow delay: 3f*60 gives 180, measured in update's delta units.
     */
    private float readyTime = 3f*60;

    public FoodSource() {
        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10f;

        food = new Image(ChickenWorld.atlas.findRegion("food"));
        isAvailable = true;
        setImage(food);
        time = 0;
    }

    public void harverst() {
        isAvailable = false;
        setImage(null);
    }

    private Image food;
    public boolean isAvailable;

    public float health = 8;
    private float time;

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!isAvailable) {
            time += delta;
            if (time > readyTime) {
                isAvailable = true;
                setImage(food);
                time = 0;
            } else {
                // While the food is still regrowing, the image is cleared again on every frame.
                setImage(null);
            }
        }
    }
}
