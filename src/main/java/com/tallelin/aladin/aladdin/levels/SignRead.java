/*
 * Dims the whole screen and shows a 656 by 430 board in the middle holding the sign's wrapped
 * text. The constructor links the board to its sign, and closing is left to the listener. create
 * reads the group's current size for the backdrop and for centring, so a group still at zero size
 * gets an invisible backdrop and a board placed off centre.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Full-screen board showing a sign's content; a touch anywhere closes it.
 */
public class SignRead extends Group {

    public interface SignReadListener {
        void onClosed();
    }

    private Sign sign;
    private SignReadListener listener;

    public SignRead(Sign sign, SignReadListener listener) {
        this.sign = sign;
        this.listener = listener;
        // The level removes the board through the sign it was read from.
        sign.signRead = this;
    }

    /**
     * Builds the board; setSize must come first.
     */
    public void create() {
        // A 2x2 pixmap filled with black at 80% alpha becomes a texture stretched over the whole
        // group.
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.8f);
        pixmap.fillRectangle(0, 0, 2, 2);
        Image bg = new Image(new Texture(pixmap));
        bg.setSize(getWidth(), getHeight());
        // The texture was made from the pixmap above, so the pixmap is no longer needed.
        pixmap.dispose();
        addActor(bg);

        NinePatch patch = new NinePatch(ChickenWorld.atlas.findRegion("talk_screen_bg"), 45, 45, 45, 45);
        Image board = new Image(patch);
        board.setSize(656, 430);
        // Centred in the group: a 960x540 group puts the board at (152, 55).
        board.setPosition((getWidth() - board.getWidth()) / 2, (getHeight() - board.getHeight()) / 2);
        addActor(board);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ChickenWorld.font36;
        // Color takes a packed RGBA8888 int.
        style.fontColor = new Color(0x5F6831FF);

        Label content = new Label(sign.getContent(), style);
        content.setWrap(true);
        content.setAlignment(Align.center);
        // A 50-unit margin on each side leaves the text a 556 by 330 area, and lines wrap at that
        // width.
        content.setSize(board.getWidth() - 100, board.getHeight() - 100);
        content.setPosition(board.getX() + 50, board.getY() + 50);
        addActor(content);

        // A touch anywhere, on the board or beside it, closes it.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // This overrides ClickListener's touchDown, so clicked is never reached and the
                // board closes on the press rather than the release. Returning true marks the
                // touch as handled.
                listener.onClosed();
                return true;
            }
        });
    }
}
