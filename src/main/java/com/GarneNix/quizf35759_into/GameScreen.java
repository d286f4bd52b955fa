/*
 * Shows one quiz level by wrapping a GameStage built for the given level number and handing it
 * input, frames and disposal. show() must run before the stage receives touches. Each frame clears
 * to a fixed background colour, draws the stage, then advances its actions.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

public class GameScreen implements Screen {
    private GameStage gameStage;

    public GameScreen(QuizGame game, int level) {
        gameStage = new GameStage(game, level);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(gameStage);
        // The back key is caught so it reaches the stage's input handling instead of leaving the
        // app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(218f / 255, 121f / 255, 34f / 255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Drawing comes before act, so each frame shows the state left by the previous frame's
        // update.
        gameStage.draw();
        gameStage.act(delta);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        gameStage.dispose();
    }
}
