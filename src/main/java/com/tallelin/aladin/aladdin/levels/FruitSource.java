/*
 * A fruit spot that starts half full and adds one fruit every fruitRate seconds up to maxFruit.
 * harvestFruits hands over the whole stock at once. Each fruit is an Image placed at a random
 * distance and angle from the origin in a private Group, which draw positions at the entity and
 * draws unless skipDraw is set.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class FruitSource extends Entity {
    public FruitSource(float r) {
        super();
        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10f;
        setRadius(r);

        // maxFruit is set by its field initializer before this body runs, so the default 20 gives
        // 10 fruits at creation.
        numFruit = maxFruit/2;

        for (int i=0; i<numFruit; i++) {
            addFruit();
        }
    }

    private int numFruit;
    private int maxFruit = 20;
    private int fruitRate = 20;
    private float time;


    private Group group = new Group();

    @Override
    public void update(float delta) {
        super.update(delta);

        if (numFruit<maxFruit) {
            time += delta;
            if (time>fruitRate) {
                time = 0;
                numFruit++;
                addFruit();
            }
        } else {
            // At capacity the timer is held at zero, so after a harvest the first new fruit comes
            // a full interval later.
            time = 0;
        }
    }

    public int harvestFruits() {
        int num = numFruit;
        clearFruit();
        return num;
    }

    private void clearFruit () {
        group.clearChildren();
        numFruit = 0;
    }

    private void addFruit () {
        Image fruit = new Image(ChickenWorld.atlas.findRegion("fruit"));
        group.addActor(fruit);
        float dist =(float) (Math.random()*r);
        // The angle in radians runs from 0 to 2*3.14.
        float rad =  (float)(Math.random()*2.0*3.14);

        fruit.setX((float)(dist*Math.cos(rad)));
        fruit.setY((float)(dist*Math.sin(rad)));
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!skipDraw) {
            group.setPosition(getX(),getY());

            group.draw(batch,parentAlpha);

        }
    }
}
