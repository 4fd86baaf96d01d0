/*
 * Builds the level-failed overlay entirely in its constructor from the given size. It adds a dark
 * backdrop that fades in, a title that slides down from above the top edge, and a centred done
 * button whose click fires a "done" message from this group.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.boontaran.MessageEvent;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class LevelFailed extends Group {

    private Image bg;
    private Image title;
    private ImageButton doneBtn;

    public LevelFailed(float width, float height) {

        // The size is set first because every position below is computed from it.
        setSize(width, height);

        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.8f);
        pixmap.fillRectangle(0, 0, 2, 2);
        bg = new Image(new Texture(pixmap));
        // A 2x2 texture at 80% black is stretched over the whole group; it starts transparent and
        // reaches full alpha in 0.3 s.
        bg.setSize(getWidth(), getHeight());
        pixmap.dispose();
        bg.setColor(1f, 1f, 1f, 0f);
        addActor(bg);
        bg.addAction(Actions.alpha(1, 0.3f));

        title = new Image(ChickenWorld.atlas.findRegion("level_failed"));
        title.setX((getWidth() - title.getWidth()) / 2f);
        // Starts 10 units above the top, then moves to 50 below the top edge over 0.4 s.
        title.setY(getHeight() + 10);
        addActor(title);
        title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 50, 0.4f, Interpolation.fade));

        TextureRegionDrawable up = new TextureRegionDrawable(ChickenWorld.atlas.findRegion("done"));
        TextureRegionDrawable down = new TextureRegionDrawable(ChickenWorld.atlas.findRegion("done_down"));
        doneBtn = new ImageButton(up, down);
        doneBtn.setX((getWidth() - doneBtn.getWidth()) / 2f);
        // The button is centred horizontally and sits 30 units up from the bottom edge.
        doneBtn.setY(30);
        addActor(doneBtn);

        doneBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent("done"));
            }
        });
    }
}
