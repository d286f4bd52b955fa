package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class GameStageTest extends HeadlessGame {

    @Test
    void rightAnswerGivesCoinSavesProgressAndNextOpensNextLevel() {
        GameStage stage = play(1);
        assertNotNull(find("What is the capital of France?"));
        spell(stage);
        assertEquals(16, GameStage.money);
        assertEquals(2, Gdx.app.getPreferences("testPrefs").getInteger("level"));
        next(stage);
        assertNotNull(find("Level 2"));
        assertNotNull(find("Which planet is known as the Red Planet?"));
    }
}
