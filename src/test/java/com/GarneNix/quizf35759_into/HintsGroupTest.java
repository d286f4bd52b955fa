/*
 * Buys each hint from the hints panel on level 1, whose answer is PARIS, and checks the price
 * taken, what the hint does, and the coins panel shown when coins run short.
 */
package com.GarneNix.quizf35759_into;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class HintsGroupTest extends HeadlessGame {

    /**
     * Opens the hints panel, picks the option with this text, and takes a step after each tap so
     * the panels settle.
     */
    void hint(String text) {
        tap(find("Hints"));
        step();
        tap(find(text));
        step();
    }

    @Test
    void openLetterCostsTenAndTooFewCoinsOpenTheCoinsPanel() {
        GameStage stage = play(1);
        hint("Open a letter: 10 coins");
        assertEquals("P", stage.buttonResult[0].getText().toString());
        assertEquals(5, GameStage.money);
        // 15 coins less 10 leave 5, and one of the 16 letter buttons went into the first cell,
        // leaving 15 visible.
        assertEquals(15, GameStageTest.visibleLetters(stage));

        hint("Remove extra letters: 15 coins");
        // At 5 coins the 15-coin hint takes nothing and opens the coins panel instead.
        assertEquals(5, GameStage.money);
        assertNotNull(find("Watch a video: +10 coins"));
    }

    @Test
    void removeExtraLettersLeavesOnlyTheAnswersLetters() {
        restartAt(1, 30);
        GameStage stage = play(1);
        hint("Remove extra letters: 15 coins");
        assertEquals(15, GameStage.money);
        List<String> letters = new ArrayList<>();
        for (int i = 1; i < 17; ++i)
            if (stage.buttonLetter[i].isVisible()) letters.add(stage.buttonLetter[i].getText().toString());
        letters.sort(null);
        assertEquals(List.of("A", "I", "P", "R", "S"), letters);
    }

    @Test
    void showAnswerCostsThirtyAndSolvesTheLevel() {
        restartAt(1, 30);
        play(1);
        hint("Show the answer: 30 coins");
        // 30 coins less 30, plus the level's one coin, leave 1.
        assertEquals(1, GameStage.money);
        assertEquals(2, Parameters.level);
        assertNotNull(find("Next"));
    }
}
