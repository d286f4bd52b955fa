/*
 * Checks the level list. A fresh game shows level 1 open and the rest locked, saved progress opens
 * more levels, back opens the highest one, and the sound setting persists.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class LevelScreenTest extends HeadlessGame {

    @Test
    void startLoadsAssetsAndShowsTheLevelList() {
        assertInstanceOf(LevelScreen.class, game.getScreen());
        assertNotNull(find("Levels"));
        // 52 levels in all: one open and 51 locked.
        assertEquals(1, count("buttonLetter"));
        assertEquals(51, count("buttonLevelClose"));
    }

    @Test
    void onlyOpenLevelsOpenAndFinishedOnesAreChecked() {
        restartAt(3, 15);
        // With level 3 saved, levels 1 to 3 are open, levels 1 and 2 carry a check, and 49 stay
        // locked.
        assertEquals(3, count("buttonLetter"));
        assertEquals(49, count("buttonLevelClose"));
        assertEquals(2, count("buttonLevelCheck"));

        // Tapping a locked level leaves the level list on screen, even after two frames.
        tap(find("buttonLevelClose"));
        step();
        step();
        assertInstanceOf(LevelScreen.class, game.getScreen());

        play(2);
        assertNotNull(find("Level 2"));
    }

    @Test
    void backReturnsToTheGameAtTheHighestLevel() {
        // A saved level of 53 is past the 52 levels, and back still opens level 52.
        restartAt(53, 15);
        open(find("buttonBack"));
        assertNotNull(find("Level 52"));
    }

    @Test
    void soundSettingIsKeptAcrossStarts() {
        tap(find("buttonSettings"));
        step();
        assertNotNull(find("Settings"));
        tap(find("Sound: on"));
        step();
        assertFalse(Parameters.soundPlay);
        assertNotNull(find("Sound: off"));
        tap(find("buttonBack"));
        step();
        assertNotNull(find("Levels"));

        // A new game reads the turned-off sound back from the preferences.
        start();
        assertFalse(Parameters.soundPlay);
        assertFalse(Gdx.app.getPreferences("testPrefs").getBoolean("sound"));
    }
}
