package com.tallelin.aladin.aladdin.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.boontaran.games.platformerLib.Entity;
import com.tallelin.aladin.aladdin.ChickenWorld;

/**
 * Moving land: from ready on, it travels at a steady speed from post to post and back again. The
 * world carries what stands on it.
 */
public class Elevator extends Entity {

    private float speed = 80;
    private Array<Vector2> posts = new Array<Vector2>();
    /**
     * This is the index of the post it heads for. step is always +1 or -1.
     */
    private int target;
    private int step = 1;
    private Vector2 tmp = new Vector2();

    public Elevator() {
        noGravity = true;
        // It follows its posts, whatever land is on the way.
        noLandCollision = true;
        Image img = new Image(ChickenWorld.atlas.findRegion("elevator"));
        setSize(img.getWidth(), img.getHeight());
        setImage(img);
    }

    public void addPost(float x, float y) {
        posts.add(new Vector2(x, y));
    }

    public void addPost(Vector2 post) {
        // Copied, since the caller reuses its vector.
        addPost(post.x, post.y);
    }

    public void ready() {
        // Post 0 is the start. update reads posts.get(target), so two posts must be added before
        // it runs.
        target = 1;
    }

    @Override
    public void update(float delta) {
        tmp.set(posts.get(target)).sub(getX(), getY());
        float dist = tmp.len();
        if (dist <= speed * delta) {
            // Arrives at the post exactly this frame, then heads for the next one; at either
            // end it turns back.
            setV(tmp.x / delta, tmp.y / delta);
            // For example, with 3 posts going forward, target 2 + 1 is 3, which is out of range,
            // so step becomes -1 and the next target is 1.
            if (target + step < 0 || target + step >= posts.size) {
                step = -step;
            }
            target += step;
        } else {
            // The offset is scaled to length speed, e.g. a post 300 away gives a velocity of 80
            // along the line to it.
            tmp.scl(speed / dist);
            setV(tmp.x, tmp.y);
        }
        // The velocity is set before super.update so it moves the elevator this frame.
        super.update(delta);
    }
}
