/*
 * Starts the game by restoring the saved level and sound setting from "testPrefs" into Parameters.
 * It then creates the shared AssetManager and shows the loading screen. The manager must exist
 * before LoadScreen.show() calls getManager(). langStr stays null until that screen finishes
 * loading.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

public class QuizGame extends Game {
    GameInterface gameInterface;
    I18NBundle langStr;
    LoadScreen loadScreen;
    private AssetManager manager;

    public QuizGame(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void create() {
        Preferences prefs = Gdx.app.getPreferences("testPrefs");
        // Both defaults apply on a first launch, when nothing has been saved yet.
        Parameters.level = prefs.getInteger("level", 1);
        Parameters.soundPlay = prefs.getBoolean("sound", true);

        manager = new AssetManager();
        loadScreen = new LoadScreen(this);
        setScreen(loadScreen);
    }

    public AssetManager getManager() {
        return manager;
    }
}
