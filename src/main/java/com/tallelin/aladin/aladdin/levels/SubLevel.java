package com.tallelin.aladin.aladdin.levels;

/**
 * A course started from a level. It takes the level's data and hands it back through
 * setData/getData; at its open gate it saves the ability it teaches and returns to the level
 * (code 1001) instead of saving a level result.
 */
public abstract class SubLevel extends Level {

    @Override
    public void setData(LevelData data) {
        super.setData(data);
        // super.setData reloads the saved abilities, so the course's own one is granted after it.
        grantAbility();
    }

    protected abstract void grantAbility();

    protected abstract void saveAbility();

    @Override
    protected void saveGameResult() {
        // Only the ability is saved, and no level result is recorded for a course.
        saveAbility();
    }

    @Override
    protected void showCompletedResult() {
        // No result screen is shown. Code 1001 hands control back to the caller.
        call(1001);
    }
}
