/*
 * HUD box showing an icon and a number on a shared background. The constructor calls init first,
 * and subclasses assign icon there because it is added and centred vertically right after.
 * update(int) rewrites the text and recentres it horizontally.
 */
package com.tallelin.aladin.aladdin.levels.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * A box for display some number
 */
public class Box extends Group {

    protected Image icon;

    private Label label;
    private Label.LabelStyle style;

    public Box() {
        init();

        Image bg = new Image(ChickenWorld.atlas.findRegion("item_box"));
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);

        addActor(icon);


        icon.setY( (getHeight()-icon.getHeight())/2);

        style = new Label.LabelStyle();
        style.font = ChickenWorld.font36;
        // The hex value is RGBA.
        style.fontColor = new Color(0x635b00ff);

        label = new Label("0", style);
        label.setY( (getHeight()-label.getHeight())/2+5);
        addActor(label);
        update(0);
    }

    protected void init () {
    }

    public void update(int num) {

        label.setText(""+num);
        // The label width is measured with GlyphLayout so it can be centred exactly.
        label.setWidth(new GlyphLayout(style.font, ""+num).width);

        // The text centres 22 px right of the box centre. For a box 150 wide and text 30 wide: px
        // = 97, so x = 82.
        float px = getWidth()/2 + 22f;

        label.setX(px - label.getWidth()/2);

    }
}
