package com.tallelin.aladin.aladdin.levels;

/**
 * Helper whose animation and icon come from the child's frames on the "other" sheet.
 */
public class HelperChild extends Helper {

    @Override
    protected void initHelper() {
        // Runs from the Helper constructor, before this class's field initialisers.
        frames = new int[]{3, 4, 5, 4, 3, 3, 3, 3, 3, 3, 3, 3};
        // Frame 3 is also where the animation rests for most of its twelve steps.
        frameAsIcon = 3;
    }
}
