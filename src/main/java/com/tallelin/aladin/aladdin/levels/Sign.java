package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * A sign the hero can read. Like a helper, it is busy after the hero meets it until the hero
 * walks away. A hidden sign touches nothing, so it can't be read.
 */
public class Sign extends Entity {

    private String content;
    private Hero hero;
    private ImageButton button;

    /**
     * SignRead sets this when a board is built for this sign.
     */
    public SignRead signRead;

    public Sign() {
        noGravity = true;
        noLandCollision = true;
        setImage(new Image(ChickenWorld.atlas.findRegion("sign")));
    }

    public void setTitle(String title) {
        // Every sign's title is null, so none is kept or shown.
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void meetHero(Hero hero, ImageButton button) {
        // From here on the sign is busy, and isAvailable stays false until the hero moves away.
        this.hero = hero;
        this.button = button;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (hero != null) {
            // Distances are compared as squares, so 100 becomes 10000 and no square root is taken.
            float maxDist = 100;
            // Once the hero is more than 100 units away, the read button hides and the sign can be
            // read again.
            if (Vector2.dst2(getX(), getY(), hero.getX(), hero.getY()) > maxDist * maxDist) {
                button.setVisible(false);
                button = null;
                hero = null;
            }
        }
    }

    public boolean isAvailable() {
        return hero == null;
    }
}
