/*
 * Configures level 3 and gates the swimming lesson. Helper id 1 is hidden once the hero can swim.
 * Otherwise the jewel count picks between two dialogues: one tells the player to come back, and
 * the other attaches a yes/no question whose yes answer starts the swim course as a sub-level.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Level3 extends Level {
    @Override
    protected void init() {
        levelId = 3;
        tmxFile = "tiled/level3.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg3"));
        numCoinsToFinish = 70;
    }

    @Override
    protected void setupSign(Sign sign, int id) {
        String content = null;
        String title = null;
        if (id == 1) {
           content = "You need wallkick skill to reach a hight object\n\n or.. you have any idea??";
        }
        // Only sign id 1 gets text; other ids end with a null title and null content.
        sign.setTitle(title);
        sign.setContent(content);
    }

    @Override
    protected Array<Helper.Conversation> setupConversation(final Helper helper, int id) {

        Array<Helper.Conversation> conv = new Array<Helper.Conversation>();

        // The threshold is inclusive: 6 jewels gets the come-back dialogue, while 7 or more gets
        // the offer.
        int minJewels = 7;


        if (id == 1) {
            if (ChickenWorld.data.isHeroCanSwim()) {
                // A hidden helper gets an empty conversation.
                helper.setVisible(false);
            } else {
                if (ChickenWorld.data.getNumJewels() < minJewels) {
                    conv.add(new Helper.Conversation(true, "Hello... are you my swimming teacher?"));
                    conv.add(new Helper.Conversation(false, "Yes I am"));
                    conv.add(new Helper.Conversation(true, "Great.. would you please to teach me?"));
                    conv.add(new Helper.Conversation(false, "hmm.. go back here once you get " + minJewels + " jewels"));
                    conv.add(new Helper.Conversation(true, "....."));
                    conv.add(new Helper.Conversation(false, "see you"));
                } else {
                    conv.add(new Helper.Conversation(false, "Apparently you have collected " + minJewels + " jewels or more"));
                    conv.add(new Helper.Conversation(true, "Exactly.."));
                    helper.setListener(new Helper.Question("Want to learn swimming now?", "Sure", "not now!!") {
                        @Override
                        public void onYes() {
                            // Once the sub-level has started, the helper is disabled and hidden.
                            startSubLevel(new LevelSwimCourse());
                            helper.disable();
                            helper.setVisible(false);
                        }
                        @Override
                        public void onNo() {}
                    });
                }
            }
        }


        return conv;
    }
}
