/*
 * A floating pickup label that shows the fruit icon beside a count, rises, and removes itself from
 * the level once its timer passes one. The icon and label sit in a private Group that has no
 * parent here, so draw moves it to the entity's position and draws it by hand on each frame.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class FruitPick extends Entity {

    private Group group;
    private float time;
    private Level level;

    public FruitPick(Level level,int num) {
        group = new Group();

        this.level = level;

        noGravity = true;
        noLandCollision = true;

        Image icon = new Image(ChickenWorld.atlas.findRegion("fruit_label"));
        group.addActor(icon);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ChickenWorld.font36;
        // Color(int) reads a packed RGBA8888 value.
        style.fontColor = new Color(0x635b00ff);

        Label label = new Label(""+num,style);
        group.addActor(label);
        // The count sits 10 units to the right of the icon and is centred vertically against it.
        label.setX(icon.getWidth()+10);
        label.setY((icon.getHeight()-label.getHeight())/2);


    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Rises by 50 units per unit of delta.
        moveBy(0,50*delta);
        time +=delta;
        if (time > 1) {
            level.removeEntity(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        group.setPosition(getX(),getY());
        group.draw(batch,parentAlpha);




    }
}
