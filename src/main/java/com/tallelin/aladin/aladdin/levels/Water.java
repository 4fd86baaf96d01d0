/*
 * A water body that gravity and land collision ignore. It is drawn as a nine-patch with a row of
 * animated surface tiles along its top and bubbles rising inside it. Positions of tiles and
 * bubbles are offsets from the entity position, added back in draw. Bubbles come from a pool and
 * are spawned two ways: on a random timer whose rate grows with the water's area, or through
 * createBubble, throttled by its own timer. update raises bubbles and returns them to the pool
 * once they pass the top. create must run before draw, because surfaces is only built there.
 */
package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.games.ActorClip;
import com.boontaran.games.Clip;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

public class Water extends Entity {
    private float time;
    private Array<Surface> surfaces;
    private Array<Image> bubbles;
    private float rTime;
    /**
     * Size in units of 100,000 square px: 1000x200 water gives 2. Timed bubble intervals are
     * divided by it, so bigger water bubbles more often.
     */
    private float area;
    private static class Surface {
        public float x,y;
        public Clip clip = new Clip(ChickenWorld.atlas.findRegion("water_surface"),64,16);
        public Surface() {
            int[] frames = new int[]{0,1,2};
            // t is 0 to 4 and picks one of five frame orders, so neighbouring tiles do not animate
            // in step.
            int t = (int) (Math.random() * 5);
            if (t == 0) {
                frames = new int[]{0,1,2};
            }
            if (t == 1) {
                frames = new int[]{1,2,0};
            }
            if (t == 2) {
                frames = new int[]{2,1,0};
            }
            if (t == 3) {
                frames = new int[]{0,2,1};
            }
            if (t == 4) {
                frames = new int[]{1,0,2};
            }
            clip.setFPS(6);
            clip.playFrames(frames,true);
        }
    }

    /**
     * Bubbles to drop from the list are collected here during the update loop and removed
     * afterwards; it is cleared each update.
     */
    private Array<Image> tmp = new Array<Image>();

    /**
     * The group is not attached to any stage; draw positions it at the entity and draws the
     * bubbles it holds directly.
     */
    private Group group = new Group();

    /**
     * The pool starts with room for 10 images and builds a new bubble image whenever it is empty.
     */
    private Pool<Image> bubblePool = new Pool<Image>(10) {
        @Override
        protected Image newObject() {
            return new Image(ChickenWorld.atlas.findRegion("bubble"));
        }
    };

    public Water(float w,float h) {
        setSize(w,h);
        noGravity = true;
        noLandCollision = true;

        bubbles = new Array<Image>();
        rTime = 0.2f;

        area = w*h;
        area /= (100*1000);

    }

    public void create() {
        NinePatch patch = new NinePatch(ChickenWorld.atlas.findRegion("water"),3,3,3,3);
        Image img = new Image(patch);
        // The body image is 6 px shorter than the entity and is used with imgOffsetY of -3.
        img.setSize(getWidth(),getHeight()-6);
        setImage(img);
        imgOffsetY = -3;

        float w = 64;
        float h = 16;
        surfaces = new Array<Surface>();
        // Tiles are 64 wide, so a 200 wide body gets ceil(3.125) = 4 tiles; their centres start 32
        // px in from the left edge and step by 64. The y places the 16 px strip flush with the
        // top.
        int num = (int)Math.ceil(getWidth()/w);
        float sx = -getWidth() / 2;
        float sy = getHeight() / 2 - h;
        for (int i=0;i<num;i++) {
            Surface surface = new Surface();
            surfaces.add(surface);
            surface.x = w * i + sx + w / 2;
            surface.y = h / 2 + sy;
        }
    }

    public void createBubble(Vector2 pos) {
        // Calls within 0.2 to 0.5 s of the last bubble are ignored, as are points less than 20 px
        // below the top.
        if (time > 0) {
            return;
        }
        if (pos.y + 20 > getTop()) {
            return;
        }
        // Incoming positions are converted to offsets from the entity before being stored.
        addBubble(pos.x - getX(),pos.y - getY());
        time = (float) (0.2f + (Math.random() * 0.3f));
    }

    private void addBubble(float x,float y) {
        Image bubble = bubblePool.obtain();
        // Scale is random in 0.3 to 1.0, and position is jittered by up to 10 px on each axis.
        bubble.setScale((float)(Math.random() * 0.7 + 0.3));
        bubbles.add(bubble);
        bubble.setPosition(x,y);
        bubble.moveBy((float)Math.random() * 10,(float)Math.random() * 10);
        group.addActor(bubble);
    }

    private void removeBubble(Image bubble) {
        // The image is detached from the group before it goes back to the pool for reuse.
        bubble.remove();
        bubblePool.free(bubble);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (skipDraw) {
            return;
        }

        for (int i=0;i<surfaces.size;i++) {
            Surface surface = surfaces.get(i);
            Clip clip = surface.clip;
            clip.setPosition(getX() + surface.x,getY() + surface.y);
            // Surface tiles advance by the frame delta, or freeze when ActorClip.paused is set.
            float dt = Gdx.graphics.getDeltaTime();
            if (ActorClip.paused) {
                dt = 0;
            }
            clip.drawClip(batch,dt);
        }

        // The bubble group follows the entity, so bubble offsets become world positions.
        group.setPosition(getX(),getY());
        group.draw(batch, parentAlpha);


    }

    @Override
    public void update(float delta) {
        if (time > 0) {
            time -= delta;
        }


        // The first timed bubble appears 0.2 s after construction. Each later one lands at a
        // random point inside the body, and the next wait is (2 to 4) / area; with area 2 that is
        // 1 to 2 s. An area of 0 makes the wait infinite, so no further timed bubbles appear.
        if (rTime > 0) {
            rTime -= delta;
            if (rTime <= 0) {
                addBubble((float)Math.random() * getWidth() - getWidth() / 2,(float)Math.random() * getHeight() - getHeight() / 2);
                rTime =  (float) ((Math.random() * 2 + 2)) / area;
            }
        }

        // Bubbles rise at 100 px/s and are recycled once their top passes the upper edge; list
        // removal waits for the second loop so the Array is not changed while it is being
        // iterated.
        for (Image bubble:bubbles) {
           bubble.moveBy(0,100*delta);
            if (bubble.getTop() > getHeight()/2) {
                removeBubble(bubble);
                tmp.add(bubble);
            }
        }

        for (Image bubble:tmp) {
            bubbles.removeValue(bubble,true);
        }

        tmp.clear();

        // The base entity update runs last, after the water's own timers and bubbles.
        super.update(delta);
    }

}
