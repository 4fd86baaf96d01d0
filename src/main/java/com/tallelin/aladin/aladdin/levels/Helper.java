/*
 * A character the hero can meet. Subclasses fill frames and frameAsIcon in initHelper, which the
 * constructor calls before it builds the animation and icon from them. meetHero stores the hero
 * and its button, marks the helper waiting and fires meet_hero. update then drops the meeting and
 * hides the button once the hero is more than 100 units away. isAvailable is false while waiting
 * or after disable.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.boontaran.MessageEvent;
import com.boontaran.games.Clip;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Helper extends Entity {

    private Hero hero;
    private ImageButton button;
    private Question question;
    private Array<Conversation> conversation;

    protected int[] frames;
    protected int frameAsIcon;
    private Image icon;

    /**
     * Holds the prompt text and the button labels; onYes and onNo are empty here, so a subclass
     * supplies what happens.
     */
    public static class Question {

        public String content;
        public String yesLabel;
        public String noLabel;

        public Question(String content, String yesLabel, String noLabel) {
            this.content = content;
            this.yesLabel = yesLabel;
            this.noLabel = noLabel;
        }

        public void onYes () {

        }

        public void onNo() {

        }
    }

    /**
     * One line of dialogue; heroTalk tells whether the hero or the helper says it.
     */
    public static class Conversation {

        public Conversation(boolean heroTalk,String content) {
            this.heroTalk = heroTalk;
            this.content = content;

        }
        public boolean heroTalk;
        public String content;
    }

    /**
     * initHelper must run first, because playFrames and getTextureRegion read frames and
     * frameAsIcon; without an override, frames stays null.
     */
    public Helper () {
        initHelper();
        clip = new Clip(ChickenWorld.atlas.findRegion("other"),100,100);
        setSize(60,78);
        setClip(clip);
        clip.setFPS(15);
        clip.playFrames(frames,true);
        icon = new Image(clip.getTextureRegion(frameAsIcon));
    }

    protected void initHelper() {

    }

    public void setListener(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }

    public void setConversation(Array<Conversation> conversation) {
        this.conversation = conversation;
    }

    public Array<Conversation> getConversation() {
        return conversation;
    }

    public Image getIcon() {
        return icon;
    }

    private Clip clip;

    public void meetHero (Hero hero,ImageButton button) {
        this.hero = hero;
        this.button = button;
        waiting = true;
        fire(new MessageEvent("meet_hero"));
    }

    private boolean waiting;
    private boolean isDisable;

    @Override
    public void update(float delta) {
        super.update(delta);
        if (hero!=null) {
            float maxDist = 100;
            // Squared distances are compared, so the 100-unit limit becomes 10000.
            if (Vector2.dst2(getX(),getY(),hero.getX(),hero.getY()) > maxDist*maxDist) {
                button.setVisible(false);
                // The button reference is dropped after hiding, so the next meetHero has to supply
                // one again.
                button = null;
                hero = null;
                waiting = false;
            }
        }
    }

    public boolean isAvailable () {
        return !isDisable && !waiting;
    }

    public void disable () {
        isDisable = true;
    }
}
