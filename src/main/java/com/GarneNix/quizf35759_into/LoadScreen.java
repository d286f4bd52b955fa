/*
 * Queues every asset in the game's shared AssetManager when shown, then polls loading once per
 * frame. When the queue is empty, render stores the string bundle on the game and switches to a
 * LevelScreen for the saved level. The FreeType loaders have to be registered before any ".ttf"
 * font is queued, which is why they are set first in show().
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.I18NBundle;

public class LoadScreen implements Screen {
    private QuizGame game;
    LoadCrossPromo crossPromo;

    public LoadScreen(QuizGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        AssetManager manager = game.getManager();
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // Without these two loaders the manager has no way to turn a ".ttf" asset name into a
        // BitmapFont, and the loadFont calls below would fail.
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        manager.load("buttons.atlas", TextureAtlas.class);
        manager.load("background.atlas", TextureAtlas.class);
        manager.load("sound/buttonLetterSound.wav", Sound.class);
        manager.load("sound/tap4.wav", Sound.class);
        manager.load("sound/tap5.wav", Sound.class);
        manager.load("i18n/strings", I18NBundle.class);
        // These names are only asset keys; every font comes from the same TTF file at a different
        // size. In a 450-pixel-wide window the sizes are 37, 28, 20 and 16 pixels.
        loadFont("SemiBoldSize1White.ttf", 12);
        loadFont("SemiBoldSize2White.ttf", 16);
        loadFont("SemiBoldSize3White.ttf", 22);
        loadFont("SemiBoldSize4White.ttf", 28);

        crossPromo = new LoadCrossPromo();
    }

    // A white font from the one TTF file, its size a part of the screen width
    private void loadFont(String name, int widthParts) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter font = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        font.fontFileName = "fonts/DejaVuSans-Bold.ttf";
        // Integer division truncates, so 450 / 22 gives a 20-pixel font.
        font.fontParameters.size = Gdx.graphics.getWidth() / widthParts;
        game.getManager().load(name, BitmapFont.class, font);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(218f / 255, 121f / 255, 34f / 255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() does one step of loading per call and returns true only when the queue is
        // empty, so this check repeats every frame until everything has loaded.
        if (game.getManager().update()) {
            // The bundle is stored before the next screen is built, so anything created afterwards
            // can read translated text from game.langStr.
            game.langStr = game.getManager().get("i18n/strings", I18NBundle.class);
            game.setScreen(new LevelScreen(game, Parameters.level));
        }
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

    }
}
