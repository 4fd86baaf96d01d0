/*
 * Helper animation: two 1-2-0 cycles, then a long hold on frame 0.
 */
package com.tallelin.aladin.aladdin.levels;

public class HelperKungfu extends Helper {

    @Override
    protected void initHelper() {
        frames = new int[]{1, 2, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        frameAsIcon = 0;
    }
}
