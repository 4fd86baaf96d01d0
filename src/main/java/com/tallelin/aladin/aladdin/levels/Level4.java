/*
 * Configures level 4 and gates the wall-kick lesson behind two thresholds: a coin rate of at least
 * 90 and at least 13 jewels. Helper id 1 is hidden once the hero can wall kick. Otherwise the
 * conversation depends on the thresholds and on a saved boolean. The listener added at the end
 * sets that boolean when the helper sends "meet_hero". A player who meets both thresholds
 * therefore gets the long introduction until then and a short reminder afterwards, and both end
 * with a question whose yes answer starts the wall-kick course.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.boontaran.MessageListener;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Level4 extends Level {
    @Override
    protected void init() {
        levelId = 4;
        tmxFile = "tiled/level4.tmx";
        bg = new Image(ChickenWorld.atlas.findRegion("game_bg4"));
        numCoinsToFinish = 70;
    }

    @Override
    protected Array<Helper.Conversation> setupConversation(final Helper helper, int id) {
        Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
        if (id == 1) {
            if (ChickenWorld.data.isHeroCanWallKick()) {
                helper.setVisible(false);
            } else {
                final int minJewel = 13;
                final int minCoinRate = 90;
                // Both tests are inclusive: coinPct 90 with 13 jewels qualifies, while coinPct 89
                // with 20 jewels falls through to the requirements dialogue.
                if (ChickenWorld.data.coinPct >= minCoinRate && ChickenWorld.data.getNumJewels() >= minJewel) {
                    // True once the listener below has saved it on a "meet_hero" message; until
                    // then the full introduction is used.
                    if (ChickenWorld.data.getBoolean("1212eee")) {
                        conv.add(new Helper.Conversation(true, "Master, I have reach the requirement now"));
                        helper.setListener(new Helper.Question("so.. ready for the training", "OK", "not now!!") {
                            @Override
                            public void onYes() {
                                // Starts the course first, then disables and hides the helper; the
                                // other branch's onYes does the same.
                                startSubLevel(new LevelWallKickCourse());
                                helper.disable();
                                helper.setVisible(false);
                            }

                            @Override
                            public void onNo() {
                            }
                        });
                    } else {
                        conv.add(new Helper.Conversation(false, "So you have already can swim right?"));
                        conv.add(new Helper.Conversation(true, "Yes Master...  "));
                        conv.add(new Helper.Conversation(true, "Is there anyting else I should learn? "));
                        conv.add(new Helper.Conversation(false, "yeah of course .. I believe you still can't do wall kick"));
                        conv.add(new Helper.Conversation(false, "a cool way to jump, kicking the wall while you're in the air"));
                        conv.add(new Helper.Conversation(false, "you can reach the high place ..."));
                        helper.setListener(new Helper.Question("Follow me if you want to learn wall kick", "OK", "not now!!") {
                            @Override
                            public void onYes() {
                                startSubLevel(new LevelWallKickCourse());
                                helper.disable();
                                helper.setVisible(false);
                            }

                            @Override
                            public void onNo() {
                            }
                        });
                    }
                } else {
                    // Reached when either threshold is missed. No question is attached, so this
                    // dialogue only explains the requirements.
                    conv.add(new Helper.Conversation(false, "So you have already can swim right?"));
                    conv.add(new Helper.Conversation(true, "Yes Master...  "));
                    conv.add(new Helper.Conversation(true, "Is there anyting else I should learn? "));
                    conv.add(new Helper.Conversation(false, "of course .. I believe you still can't do wall kick"));
                    conv.add(new Helper.Conversation(false, "a cool way to jump, kicking the wall while you're in the air"));
                    conv.add(new Helper.Conversation(false, "you can reach the high place ..."));
                    conv.add(new Helper.Conversation(true, "Master, what is the requirement to learn that?"));
                    conv.add(new Helper.Conversation(false, "You must have the coin completion rate " + minCoinRate + "%  and.."));
                    conv.add(new Helper.Conversation(false, ".. have collected " + minJewel + " jewels"));
                    conv.add(new Helper.Conversation(true, "OK, I'll be back once get it, thanks!!"));
                }

                // Added in every branch where the hero cannot wall kick, including the
                // requirements-only one, so the saved flag can be set before the thresholds are
                // met.
                helper.addListener(new MessageListener() {
                    @Override
                    protected void receivedMessage(String message) {
                        // Other messages are ignored.
                        if (message.equals("meet_hero")) {
                            ChickenWorld.data.saveBoolean("1212eee", true);
                        }
                    }
                });

            }

        }

        return conv;
    }
}
