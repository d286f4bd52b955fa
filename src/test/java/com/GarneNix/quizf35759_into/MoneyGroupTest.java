/*
 * Opens the coins panel from level 1, watches a video for coins, and goes back to the level.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class MoneyGroupTest extends HeadlessGame {

    @Test
    void videoAddsCoinsAndBackReturnsToTheLevel() {
        play(1);
        tap(find("Get coins"));
        step();
        assertNull(find("What is the capital of France?"));
        tap(find("Watch a video: +10 coins"));
        // 15 coins plus the video's 10 make 25, saved to the preferences at once.
        assertEquals(25, GameStage.money);
        assertEquals(25, Gdx.app.getPreferences("testPrefs").getInteger("money"));
        tap(find("buttonBack"));
        step();
        assertNotNull(find("What is the capital of France?"));
        // Back shows the level again, with the new total on its coin label.
        assertNotNull(find("25"));
    }
}
