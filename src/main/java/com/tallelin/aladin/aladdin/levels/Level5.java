/*
 * Configures level 5, asking for 80 coins, and warns players who cannot yet wall kick. The
 * wall-kick flag is read once in init. setupConversation reuses it to hide helper id 1, and
 * setupSign reuses it to hide sign id 1, once the hero has the skill.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Level5 extends Level {

    /**
     * Snapshot taken in init, so a change to the stored flag during this level does not affect
     * what is hidden here.
     */
    private boolean heroCanWallKick;

    @Override
    protected void init() {
        levelId = 5;
        tmxFile = "tiled/level5.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg5"));
        numCoinsToFinish = 80;
        heroCanWallKick = ChickenWorld.data.isHeroCanWallKick();
    }

    @Override
    protected Array<Helper.Conversation> setupConversation(Helper helper, int id) {
        Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
        if (id == 1) {
            if (heroCanWallKick) {
                // A hidden helper gets an empty conversation, and so does any helper id other than
                // 1.
                helper.setVisible(false);
            } else {
                conv.add(new Helper.Conversation(false, "Hello Mr Chicken .."));
                conv.add(new Helper.Conversation(true, "Hello..."));
                conv.add(new Helper.Conversation(false, "You still can't do wall kick, right"));
                conv.add(new Helper.Conversation(true, "Yes, so what's the problem?"));
                conv.add(new Helper.Conversation(false, "This level has some dangerous cliffs"));
                conv.add(new Helper.Conversation(false, "Without mastering wallkick, you may stuck on that cliff"));
                conv.add(new Helper.Conversation(true, "No problem, I'll be walking carefully"));
            }
        }
        return conv;
    }


    @Override
    protected void setupSign(Sign sign, int id) {
        String content = null;
        String title = null;
        if (id == 1) {
            content = "if you can do wallkick, no need to worry how to out here";

            if (heroCanWallKick) {
                // The content is still set below even when the sign is hidden.
                sign.setVisible(false);
            }
        }
        sign.setTitle(title);
        sign.setContent(content);
    }
}
