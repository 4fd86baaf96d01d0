package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Collectible coin. It stays fixed in place until setDynamic, which lets a coin thrown out by a
 * beaten enemy fall and bounce on land.
 */
public class Coin extends Entity {

    /**
     * The level whose coins are in play, shared by all coins. Each new coin points it at its own
     * level, so building a sub-level moves it there; Level.build drops it before loading a map and
     * Level.setData points it back when a level is restored.
     */
    private static Level level;

    public static void removeReference(Level level) {
        // The argument is not used, so the reference is cleared whatever level is passed.
        Coin.level = null;
    }

    public static void recreateReference(Level level) {
        Coin.level = level;
    }

    public Coin(Level level) {
        // Each coin overwrites the shared level, so the last coin built decides where removals go.
        Coin.level = level;
        noGravity = true;
        noLandCollision = true;

        Image img = new Image(ChickenWorld.atlas.findRegion("coin"));
        setSize(img.getWidth(), img.getHeight());
        setImage(img);
    }

    public void setDynamic() {
        noGravity = false;
        noLandCollision = false;
        // This is set only for thrown coins, since fixed coins never touch land.
        restitution = 0.5f;
        restriction = 0.5f;
    }

    @Override
    public void onSkipUpdate() {
        // A thrown coin that fell through a hole below the level is taken out of the world.
        if (!noGravity && getTop() < 0) {
            // This uses the shared level, so that level must be the one this coin is in when this
            // runs.
            level.removeEntity(this);
        }
    }
}
