/*
 * Plays whole levels through the headless game and checks coins, saved progress and what each
 * screen shows. Each test starts from cleared preferences, so a fresh game has level 1 open and 15
 * coins. Level 1's answer is PARIS. restartAt seeds other progress before a test plays.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class GameStageTest extends HeadlessGame {

    @Test
    void rightAnswerGivesCoinSavesProgressAndNextOpensNextLevel() {
        GameStage stage = play(1);
        assertNotNull(find("What is the capital of France?"));
        spell(stage);
        // One right answer on a new level adds a coin, taking 15 to 16, and saves level 2 at once.
        assertEquals(16, GameStage.money);
        assertEquals(2, Gdx.app.getPreferences("testPrefs").getInteger("level"));
        next(stage);
        assertNotNull(find("Level 2"));
        assertNotNull(find("Which planet is known as the Red Planet?"));
    }

    @Test
    void wrongAnswerShakesAndTappedCellGivesItsLetterBack() {
        GameStage stage = play(1);
        // Taps the answer's letters in reverse, so for PARIS the cells read SIRAP. The row is full
        // but wrong: every cell gets a shake action, no coin is given, and the first cell holds S.
        for (int k = stage.charsSize - 1; k >= 0; --k) tapLetter(stage, stage.charTrue.get(k));
        for (TextButton cell : stage.buttonResult) assertTrue(cell.hasActions());
        assertEquals(15, GameStage.money);
        assertEquals("S", stage.buttonResult[0].getText().toString());

        // The step lets the shake end before a cell is tapped back.
        step();
        tap(stage.buttonResult[0]);
        assertEquals("", stage.buttonResult[0].getText().toString());
        // 16 letter buttons, less the 5 placed, plus the 1 given back, leave 12 visible.
        assertEquals(12, visibleLetters(stage));
    }

    @Test
    void replayedLevelGivesNoCoin() {
        // With level 2 already open, solving level 1 again leaves coins at 15 and the level at 2,
        // yet Next is still offered.
        restartAt(2, 15);
        spell(play(1));
        assertEquals(15, GameStage.money);
        assertEquals(2, Parameters.level);
        assertNotNull(find("Next"));
    }

    @Test
    void answerWithSpaceLeavesAGapAndIsSpelledWithoutIt() {
        restartAt(5, 15);
        GameStage stage = play(5);
        // Level 5's answer has 13 letters. Its space leaves a one-cell gap, so cells 5 and 6 sit
        // two cell widths apart, while cells 4 and 5 sit one apart.
        assertEquals(13, stage.charsSize);
        float cell = stage.buttonResult[0].getWidth();
        assertEquals(2 * cell, stage.buttonResult[6].getX() - stage.buttonResult[5].getX(), 0.01);
        assertEquals(cell, stage.buttonResult[5].getX() - stage.buttonResult[4].getX(), 0.01);
        spell(stage);
        assertEquals(16, GameStage.money);
    }

    @Test
    void videoDoublesTheReward() {
        spell(play(1));
        step();
        tap(find("Watch\nvideo: x2"));
        // The level's coin plus the video's extra one give 15 + 1 + 1 = 17, shown as +2.
        assertEquals(17, GameStage.money);
        assertNotNull(find("+2"));
    }

    @Test
    void helpFromAFriendSharesAScreenshot() {
        FileHandle screenshot = Gdx.files.local(ScreenshotFactory.FILE_NAME);
        screenshot.delete();
        play(1);
        tap(find("Ask a friend"));
        // Without storage permission no screenshot is written, yet repost(0) is still called. With
        // permission, the file exists after the second repost.
        assertFalse(screenshot.exists());
        verify(gameInterface).repost(0);

        when(gameInterface.checkPermission()).thenReturn(true);
        tap(find("Ask a friend"));
        assertTrue(screenshot.exists());
        verify(gameInterface, times(2)).verifyStoragePermissions();
        verify(gameInterface, times(2)).repost(0);
        screenshot.delete();
    }

    @Test
    void everyThirdLevelShowsAnInterstitial() {
        GameStage stage = play(1);
        spell(stage);
        next(stage);
        spell(stage);
        // After level 2 is solved there is no interstitial yet; the Next that opens level 3 shows
        // exactly one.
        verify(gameInterface, never()).showInterstitial();
        next(stage);
        verify(gameInterface).showInterstitial();
    }

    @Test
    void lastLevelCongratulatesAndOpensTheStore() {
        restartAt(52, 15);
        when(gameInterface.getPackageNameLibgdx()).thenReturn("com.GarneNix.quizf35759_into");
        // With level 52 saved, back opens that level. Solving it shows the closing message instead
        // of the video offer, and More games opens the store page built from getPackageNameLibgdx.
        spell(open(find("buttonBack")));
        step();
        assertNotNull(find("Congratulations!"));
        assertNotNull(find("You have solved every level!"));
        assertNull(find("Watch\nvideo: x2"));
        tap(find("More games"));
        verify(Gdx.net).openURI("https://play.google.com/store/apps/details?id=com.GarneNix.quizf35759_into");
    }

    @Test
    void levelTenAsksForARatingThatLaterCloses() {
        restartAt(10, 15);
        play(10);
        assertNotNull(find("Rate this game"));
        tap(find("Later"));
        assertNull(find("Rate this game"));
        assertNotNull(find("Which metal is liquid at room temperature?"));
    }

    @Test
    void progressAndCoinsSurviveARestart() {
        spell(play(1));
        // start() builds a new game from the preferences the earlier solve wrote. Two open-level
        // buttons and the 16 coin label show that both values were read back.
        start();
        assertEquals(2, Parameters.level);
        assertEquals(2, count("buttonLetter"));
        play(2);
        assertNotNull(find("16"));
    }

    /**
     * Counts visible letter buttons at indices 1 to 16, the same range tapLetter searches.
     */
    static int visibleLetters(GameStage stage) {
        int visible = 0;
        for (int i = 1; i < 17; ++i)
            if (stage.buttonLetter[i].isVisible()) visible++;
        return visible;
    }
}
