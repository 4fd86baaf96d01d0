/*
 * Configures level 2, asking for 50 coins, and scripts the helper's dialogue: helper id 1 gets a
 * seven-line exchange and any other id gets an empty list.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Level2 extends Level {
    @Override
    protected void init() {
        levelId = 2;
        tmxFile = "tiled/level2.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg2"));
        numCoinsToFinish = 50;
    }

    @Override
    protected Array<Helper.Conversation> setupConversation(Helper helper, int id) {
        Array<Helper.Conversation> conv = new Array<Helper.Conversation>();

        // The boolean on each line switches between the two speakers; here false opens the
        // exchange and the two alternate line by line.
        if (id == 1) {
            conv.add(new Helper.Conversation(false, "Hello Mr Chicken .."));
            conv.add(new Helper.Conversation(true, "Hello..."));
            conv.add(new Helper.Conversation(false, "hmmm.. hmm.."));
            conv.add(new Helper.Conversation(true, "What's happening?"));
            conv.add(new Helper.Conversation(false, "hmm.. I just want to tell you that they have been upgraded now"));
            conv.add(new Helper.Conversation(true, "did you mean my enemies?"));
            conv.add(new Helper.Conversation(false, "yes of course"));
        }


        // For ids other than 1 the list is empty, not null.
        return conv;
    }
}
