package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * The level's gate: closed until the level opens it. While closed, showMessage tells above it how
 * many coins open it.
 */
public class Finish extends Entity {

    private boolean open;
    private Label label;
    /**
     * This holds the seconds the message has left. At or below 0 nothing is drawn, and it keeps
     * falling below 0.
     */
    private float msgTime;

    public Finish(int width) {
        noGravity = true;
        noLandCollision = true;
        setGateImage("finish_closed", width);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ChickenWorld.font30;
        style.fontColor = Color.WHITE;
        label = new Label("", style);
    }

    /**
     * The gate art is stretched to the given width and keeps its height.
     */
    private void setGateImage(String name, float width) {
        Image img = new Image(ChickenWorld.atlas.findRegion(name));
        img.setSize(width, img.getHeight());
        setSize(img.getWidth(), img.getHeight());
        setImage(img);
    }

    public void setMinCoins(int num) {
        // pack sizes the label to the new text, which the placement in draw relies on.
        label.setText("Collect " + num + " coins to open the gate!");
        label.pack();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen() {
        open = true;
        // An open gate stops any message that is running.
        msgTime = 0;
        // The open art keeps the width the gate was built with.
        setGateImage("finish_open", getWidth());
    }

    /**
     * Called every frame while the hero stands at the closed gate: it only restarts the two
     * seconds the one message stays.
     */
    public void showMessage() {
        msgTime = 2;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        msgTime -= delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (msgTime <= 0) {
            return;
        }
        // The label is not on the stage, so it is placed above the gate and drawn by hand.
        label.setPosition(getX() - label.getWidth() / 2, getTop() + 10);
        label.draw(batch, parentAlpha);
    }
}
