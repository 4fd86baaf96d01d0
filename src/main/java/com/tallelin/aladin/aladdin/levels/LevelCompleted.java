/*
 * Animates the level-completed overlay as a timed sequence. The constructor stores the coin counts
 * and jewel lists, and create builds every actor hidden or off-screen. act then advances a
 * time-driven state machine: it slides in the title, shows the rack with previously owned jewels,
 * adds the newly won ones, reveals the coin label and counts it up to the earned percentage. When
 * counting ends, finish centres the rack beside a fading-in done button, whose click fires a
 * "done" message from this group.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.boontaran.MessageEvent;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class LevelCompleted extends Group {

    /**
     * act picks the stage by elapsed time in this order, and FINISH is set only by countCoins.
     */
    private static final int SHOW_TITLE = 1;
    private static final int SHOW_JEWELS_RACK = 2;
    private static final int SHOW_JEWELS = 3;
    private static final int SHOW_COINS = 4;
    private static final int COUNT_COINS = 5;
    private static final int FINISH = 6;

    private Array<Integer> oldJewels;
    private Array<Integer> newJewels;
    private Image bg;
    private Image title;
    private Group rack;
    private Image jblue;
    private Image jgreen;
    private Image jpurple;
    private int numCoins;
    private int totalCoins;
    private float coinScore;
    private ImageButton doneBtn;

    private int state;
    /**
     * Starts at 0, which matches no stage, so the stage call on the first frame runs.
     */
    private int oldState;

    private float time;
    private Image coin;
    private Label coinLabel;
    private int curCoinCount;
    private float countTime;

    public LevelCompleted(int numCoins, int totalCoins, Array<Integer> oldJewels, Array<Integer> newJewels) {
        this.newJewels = newJewels;
        this.oldJewels = oldJewels;
        this.numCoins = numCoins;
        this.totalCoins = totalCoins;
        // With totalCoins of zero this float division gives infinity or NaN instead of throwing.
        coinScore = (float) numCoins / totalCoins;

        state = SHOW_TITLE;

    }

    /**
     * Reads getWidth and getHeight, which the constructor never sets. The caller must therefore
     * size the group before calling this, and must call this before the first act, which uses the
     * actors built here.
     */
    public void create() {
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0.8f);
        pixmap.fillRectangle(0, 0, 2, 2);
        bg = new Image(new Texture(pixmap));
        bg.setSize(getWidth(), getHeight());
        // The texture keeps its own copy of the pixels, so the pixmap can be freed right away.
        pixmap.dispose();
        bg.setColor(1f, 1f, 1f, 0f);
        addActor(bg);
        bg.addAction(Actions.alpha(1, 0.3f));

        title = new Image(ChickenWorld.atlas.findRegion("level_completed"));
        title.setX((getWidth() - title.getWidth()) / 2f);
        // Placed 10 units above the top edge and not yet added; showTitle adds it and slides it
        // down.
        title.setY(getHeight() + 10);

        rack = new Group();
        Image rackBg = new Image(ChickenWorld.atlas.findRegion("jewels_rack2"));
        rack.addActor(rackBg);
        rack.setSize(rackBg.getWidth(), rackBg.getHeight());
        rack.setPosition((getWidth() - rack.getWidth()) / 2f, (getHeight() - rack.getHeight()) / 2f);

        jblue = new Image(ChickenWorld.atlas.findRegion("jewel_blue_icon2"));
        jblue.setY(109.57f);
        jblue.setX(93.4f);
        rack.addActor(jblue);
        jblue.setVisible(false);

        float space = 22.22f;

        jgreen = new Image(ChickenWorld.atlas.findRegion("jewel_green_icon2"));
        jgreen.setY(jblue.getY());
        jgreen.setX(jblue.getX() + jblue.getWidth() + space);
        rack.addActor(jgreen);
        jgreen.setVisible(false);

        jpurple = new Image(ChickenWorld.atlas.findRegion("jewel_purple_icon2"));
        jpurple.setY(jblue.getY());
        jpurple.setX(jgreen.getX() + jgreen.getWidth() + space);
        rack.addActor(jpurple);
        jpurple.setVisible(false);

        coin = new Image(ChickenWorld.atlas.findRegion("coin_label2"));
        coin.setPosition(94, 65);
        rack.addActor(coin);
        coin.setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ChickenWorld.font36;
        style.fontColor = new Color(0x469822ff);
        coinLabel = new Label("100%", style);
        coinLabel.setPosition(coin.getX() + coin.getWidth() + 14, 58);
        rack.addActor(coinLabel);
        coinLabel.setText("0%");
        coinLabel.setVisible(false);


        TextureRegionDrawable up = new TextureRegionDrawable(ChickenWorld.atlas.findRegion("done"));
        TextureRegionDrawable down = new TextureRegionDrawable(ChickenWorld.atlas.findRegion("done_down"));
        doneBtn = new ImageButton(up, down);
        // A provisional spot; finish moves the button next to the re-centred rack before making it
        // visible.
        doneBtn.setPosition(rack.getRight() + 30, (getHeight() - doneBtn.getHeight()) / 2f);
        addActor(doneBtn);
        doneBtn.setVisible(false);

        doneBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent("done"));
            }
        });

    }


    private void showTitle() {
        title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 50, 0.4f, Interpolation.fade));
        addActor(title);
    }

    // jewel types: 1 = blue, 2 = green, 3 = purple
    private void showJewelsRack() {
        addActor(rack);

        for (int type : oldJewels) {
            if (type == Jewel.BLUE) jblue.setVisible(true);
            if (type == Jewel.GREEN) jgreen.setVisible(true);
            if (type == Jewel.PURPLE) jpurple.setVisible(true);
        }
    }

    private void showNewJewels() {
        for (int type : newJewels) {
            if (type == Jewel.BLUE) jblue.setVisible(true);
            if (type == Jewel.GREEN) jgreen.setVisible(true);
            if (type == Jewel.PURPLE) jpurple.setVisible(true);
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;

        if (state != FINISH) {
            // Stage windows are: under 1 s title, under 2 s rack, under 3 s new jewels, under 3.2
            // s coin label, then counting. Each stage call fires on the first frame inside its
            // window, so a single frame longer than a window skips that call.
            if (time < 1) state = SHOW_TITLE;
            else if (time < 2) state = SHOW_JEWELS_RACK;
            else if (time < 3) state = SHOW_JEWELS;
            else if (time < 3.2) state = SHOW_COINS;
            else state = COUNT_COINS;

            if (state == COUNT_COINS) {
                // Returning here skips the change check while counting. On the frame after
                // countCoins sets FINISH, that check sees the new stage and runs finish once.
                countCoins(delta);
                return;
            }
        }

        if (state != oldState) {
            oldState = state;

            if (state == SHOW_TITLE) {
                showTitle();
            } else if (state == SHOW_JEWELS_RACK) {
                showJewelsRack();
            } else if (state == SHOW_JEWELS) {
                showNewJewels();
            } else if (state == SHOW_COINS) {
                showCoins();
            } else if (state == FINISH) {
                finish();
            }
        }
    }

    private void finish() {
        // Rack width plus a 10-unit gap plus the button width; px centres that pair. For example,
        // a 400-wide group with a 200 rack and an 80 button gives w 290 and px 55.
        float w = rack.getWidth() + doneBtn.getWidth() + 10;

        int px = (int) ((getWidth() - w) / 2f);
        rack.addAction(Actions.moveTo(px, rack.getY(), 1f, Interpolation.fade));

        doneBtn.setColor(1f, 1f, 1f, 0f);
        doneBtn.setVisible(true);
        doneBtn.setX(px + rack.getWidth() + 10);
        doneBtn.addAction(Actions.alpha(1f, 1f));
    }

    private void countCoins(float delta) {
        countTime += delta;

        // Counts at 100 coins per second of counting time, capped at numCoins, which also ends the
        // stage. For 35 of 70 coins, 0.2 s shows 20 coins (28%), and about 0.35 s reaches 35 coins
        // (50%) and FINISH. With 0 coins it finishes on the first counting frame at 0%.
        curCoinCount = (int) (countTime * 100);

        if (curCoinCount >= numCoins) {
            curCoinCount = numCoins;
            state = FINISH;
        }
        int perc = (int) ((float) curCoinCount / totalCoins * 100);
        // The clamp keeps the label at 100% when numCoins exceeds totalCoins.
        if (perc > 100) perc = 100;

        coinLabel.setText(perc + "%");
    }


    private void showCoins() {
        coin.setVisible(true);
        coinLabel.setVisible(true);
    }

}
