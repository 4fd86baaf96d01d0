/*
 * Shows a helper's conversation as a dimmed overlay, one entry per touch. Each touch advances
 * convId, and showConv shows either the hero side or the helper side, with its icon and text area.
 * After the last entry, finishConversation marks the dialog completed and either reports to the
 * listener at once or builds a yes/no question. Each answer button runs the question's own
 * callback and then the listener. The text style field is shared by the speech areas, the question
 * area and the button style.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class TalkScreen extends Group {
    private Listener listener;
    /**
     * Set once in finishConversation; from then on showConv ignores every further touch.
     */
    private boolean completed;
    private TextArea heroTA,helperTA,questionTA;
    private Image helperIcon,heroIcon,talkBg,bg;
    /**
     * Index of the entry being shown; each touch increments it before showConv reads it.
     */
    private int convId = 0;
    private Helper helper;

    private TextField.TextFieldStyle style;

    public interface Listener {
        void onFinished();
    }

    public TalkScreen(Helper helper,float w,float h,Listener listener) {
        setSize(w,h);
        this.listener = listener;
        this.helper = helper;

        // A 2x2 pixmap filled with 80% opaque black is stretched over the whole group as a
        // backdrop; the texture is built from it first, so the pixmap can be released.
        Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0,0,0,0.8f);
        pixmap.fillRectangle(0,0,2,2);
        bg = new Image(new Texture(pixmap));
        bg.setSize(getWidth(),getHeight());
        pixmap.dispose();
        addActor(bg);


        // The 45 px borders keep the corners unscaled while the box stretches to 656x430 (16*41
        // wide); it is centred, so on a 1280 wide group its x is (1280-656)/2 = 312.
        NinePatch patch = new NinePatch(ChickenWorld.atlas.findRegion("talk_screen_bg"),45,45,45,45);
        talkBg = new Image(patch);
        talkBg.setSize(16*41,430);
        addActor(talkBg);
        talkBg.setX((getWidth() - talkBg.getWidth())/2);
        talkBg.setY((getHeight() - talkBg.getHeight())/2);

        helperIcon = helper.getIcon();

        heroIcon = new Image(ChickenWorld.atlas.findRegion("hero_icon"));
        addActor(heroIcon);
        // Hero icon sits 10 px inside the bottom-left corner of the box; the helper icon mirrors
        // it on the right at the same height.
        heroIcon.setPosition(talkBg.getX()+10,talkBg.getY()+10);

        addActor(helperIcon);
        helperIcon.setPosition(talkBg.getX()+talkBg.getWidth()-helperIcon.getWidth()-10,heroIcon.getY());




        style = new TextField.TextFieldStyle();
        style.font = ChickenWorld.font36;
        // The int is read as RGBA8888.
        style.fontColor = new Color(0x5F6831FF);

        heroTA = new TextArea("",style);
        heroTA.setWidth(390);
        heroTA.setHeight(222);
        heroTA.setY(talkBg.getY() + 138);
        heroTA.setX(talkBg.getX() + 50);
        addActor(heroTA);
        // With touch disabled, presses fall through to the backdrop and bubble up to this group's
        // listener rather than being taken by the text area.
        heroTA.setTouchable(Touchable.disabled);

        helperTA = new TextArea("",style);
        helperTA.setWidth(390);
        helperTA.setHeight(heroTA.getHeight());
        helperTA.setY(talkBg.getY() + 138);
        helperTA.setX(talkBg.getRight() - helperTA.getWidth() - 50);
        addActor(helperTA);
        helperTA.setTouchable(Touchable.disabled);

        // The first entry is shown while the group is being built; an empty conversation finishes
        // right here, so onFinished may run before the constructor returns.
        showConv();

        // Any press anywhere in the group advances one entry. Presses on the question buttons also
        // bubble here, but by then completed is set, so showConv does nothing.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                convId += 1;
                showConv();

                return true;
            }
        });
    }

    private void showConv() {
        if (!completed) {
          // With 3 entries, the fourth touch makes convId 3, which equals size and ends the
          // conversation.
          if (convId >= helper.getConversation().size) {
              finishConversation();
          } else {
              Helper.Conversation conv = helper.getConversation().get(convId);
              // heroTalk chooses the speaker; only one icon and one text area are visible at a
              // time.
              if (conv.heroTalk) {
                  heroIcon.setVisible(true);
                  helperIcon.setVisible(false);
                  helperTA.setVisible(false);
                  heroTA.setVisible(true);
                  heroTA.setText(conv.content);
              } else {
                  heroIcon.setVisible(false);
                  helperIcon.setVisible(true);
                  helperTA.setVisible(true);
                  heroTA.setVisible(false);
                  helperTA.setText(conv.content);
              }
          }
        }
    }

    private void finishConversation() {
        completed = true;
        // With no question, the dialog ends at once. Otherwise completed stays true, so touches
        // stop advancing while the buttons wait.
        if (helper.getQuestion() == null) {
            listener.onFinished();
        } else {
            showQuestion();
        }
    }

    private void showQuestion() {
                    heroTA.setVisible(false);
                    helperTA.setVisible(false);

                    // The question area is 390 wide and 192 high, centred horizontally at the same
                    // height as the speech areas, with only the helper icon left visible.
                    questionTA = new TextArea(helper.getQuestion().content, style);
                    questionTA.setWidth(390);
                    questionTA.setHeight(12 * 16);
                    questionTA.setY(talkBg.getY() + 138);
                    questionTA.setX((getWidth() - questionTA.getWidth()) / 2);
                    addActor(questionTA);
                    questionTA.setTouchable(Touchable.disabled);
                    heroIcon.setVisible(false);
                    helperIcon.setVisible(true);



        // This local button style shadows the field, so the field is reached as this.style to copy
        // its font and colour.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = this.style.font;
        style.fontColor = this.style.fontColor;

        TextButton yesBtn = new TextButton(helper.getQuestion().yesLabel, style);
        addActor(yesBtn);
        // Yes sits 60 px right of centre; No is mirrored so its right edge is 60 px left of centre
        // (x = w/2 - noWidth - 60).
        yesBtn.setPosition(getWidth() / 2 + 60, questionTA.getY());
        yesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The question's callback runs before the listener is told the dialog is finished.
                helper.getQuestion().onYes();
                listener.onFinished();
            }
        });

        TextButton noBtn = new TextButton(helper.getQuestion().noLabel, style);
        addActor(noBtn);
        noBtn.setPosition(getWidth() / 2 - noBtn.getWidth() - 60, yesBtn.getY());
        noBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                helper.getQuestion().onNo();
                listener.onFinished();
            }
        });
    }



}
