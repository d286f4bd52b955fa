/*
 * Base class for the game tests. It runs QuizGame on libGDX's headless backend with a fixed 720 by
 * 1280 screen, a mocked GL and mocked input, and drives the game by tapping actors and rendering
 * frames by hand. A static block sets the backend up once per JVM. Before each test the
 * preferences are cleared, and start() builds a new game with a mocked GameInterface. Helpers
 * reach the current stage through the input processor the game installs, find actors by visible
 * text or atlas region name, and wait for work the game posts to the app thread.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.jupiter.api.BeforeEach;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

/** Runs the game on the headless backend, a 720x1280 screen and a mocked GL, the way a player would. */
abstract class HeadlessGame {
    /**
     * Static because the input mock in the static block writes it; stage() returns whichever stage
     * was installed last.
     */
    static InputProcessor processor;
    QuizGame game;
    GameInterface gameInterface;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Preferences are written under this directory, and startGame clears testPrefs there
        // before each test.
        config.preferencesDirectory = ".quizf35759-test-prefs/";
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Every GL call answers 1 for an int result and "mock" for a String, and writes 1 into
        // slot 0 of any IntBuffer argument, so handle and status queries read 1, not 0. Other
        // return types get null.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            for (Object argument : invocation.getArguments())
                if (argument instanceof IntBuffer) ((IntBuffer) argument).put(0, 1);
            Class<?> type = invocation.getMethod().getReturnType();
            return type == int.class ? 1 : type == String.class ? "mock" : null;
        });
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 720; }
            @Override public int getHeight() { return 1280; }
            @Override public int getBackBufferWidth() { return 720; }
            @Override public int getBackBufferHeight() { return 1280; }
        };
        Gdx.input = mock(Input.class);
        // Records each processor the game installs, since the mocked input keeps nothing itself.
        doAnswer(invocation -> processor = invocation.getArgument(0)).when(Gdx.input).setInputProcessor(any());
    }

    @BeforeEach
    void startGame() {
        // A fresh Net mock per test keeps openURI checks from counting calls made by an earlier
        // test.
        Gdx.net = mock(Net.class);
        Gdx.app.getPreferences("testPrefs").clear();
        Gdx.app.getPreferences("testPrefs").flush();
        // LoadCrossPromo can change this static count from a served list, so it is set back to 5
        // before each game.
        Parameters.CROSSPROMO_COUNT = 5;
        start();
    }

    /** Starts the game as the desktop start does, and lets it load up to the level list. */
    void start() {
        gameInterface = mock(GameInterface.class);
        game = new QuizGame(gameInterface);
        game.create();
        while (!(game.getScreen() instanceof LevelScreen)) game.render();
        step();
    }

    /** Starts again with this progress kept in the preferences. */
    void restartAt(int level, int money) {
        Gdx.app.getPreferences("testPrefs").putInteger("level", level).putInteger("money", money).flush();
        start();
    }

    /** One frame of a second, so that every button animation ends. */
    void step() {
        // A delta of one second outlasts the 0.1-second scale actions, so one call settles them.
        game.getScreen().render(1f);
    }

    Stage stage() {
        return (Stage) processor;
    }

    GameStage gameStage() {
        return (GameStage) processor;
    }

    /** Opens a level from the level list. */
    GameStage play(int level) {
        return open(find(String.valueOf(level)));
    }

    /** Taps a button of the level list and lets the game screen that it opens show. */
    GameStage open(Actor button) {
        tap(button);
        // Waits at most 5 frames for the screen to change, then takes one more step on the new
        // screen.
        for (int frames = 0; frames < 5 && !(game.getScreen() instanceof GameScreen); frames++) step();
        step();
        return gameStage();
    }

    /** Taps the visible letters that spell the answer. */
    void spell(GameStage stage) {
        // Follows charTrue in order, so each letter goes into the next free cell; this needs every
        // letter of the answer on a visible button.
        for (Character letter : stage.charTrue) tapLetter(stage, letter);
        step();
    }

    /** Taps a visible letter button that shows this letter. */
    void tapLetter(GameStage stage, Character letter) {
        for (int i = 1; i < 17; ++i)
            if (stage.buttonLetter[i].isVisible() && stage.buttonLetter[i].getText().toString().equals(letter.toString())) {
                tap(stage.buttonLetter[i]);
                return;
            }
    }

    /** Taps Next and waits for the next level that it schedules. */
    void next(GameStage stage) {
        TextButton[] cells = stage.buttonResult;
        step();
        tap(find(game.langStr.get("Next")));
        // The old cells array shows when the next level has been built, which happens after the
        // tap returns, when a new array replaces stage.buttonResult.
        waitFor(() -> stage.buttonResult != cells);
        // A runnable posted now runs after those already queued, so once its latch counts down,
        // the work the game posted earlier has run too.
        CountDownLatch built = new CountDownLatch(1);
        Gdx.app.postRunnable(built::countDown);
        waitFor(() -> built.getCount() == 0);
        step();
    }

    void tap(Actor actor) {
        Stage stage = actor.getStage();
        // The actor's center in screen coordinates, with y counted from the top, which is what
        // Stage.touchDown takes.
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // A press and a release at the same point on pointer 0, with no frame in between.
        stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
    }

    /** The visible actor shown under a name: a button's or label's text, or an image's atlas region. */
    Actor find(String name) {
        List<Actor> named = named(name);
        // The first match in depth-first order over visible actors, or null when none is shown.
        return named.isEmpty() ? null : named.get(0);
    }

    int count(String name) {
        return named(name).size();
    }

    private List<Actor> named(String name) {
        List<Actor> named = new ArrayList<>();
        for (Actor actor : visible(stage().getRoot(), new ArrayList<>()))
            if (name.equals(nameOf(actor))) named.add(actor);
        return named;
    }

    private static List<Actor> visible(Group group, List<Actor> actors) {
        for (Actor actor : group.getChildren())
            if (actor.isVisible()) {
                actors.add(actor);
                // Children of buttons are not searched, so a TextButton's inner Label is not found
                // as a second actor with the same text. A hidden group hides its whole subtree.
                if (actor instanceof Group && !(actor instanceof Button)) visible((Group) actor, actors);
            }
        return actors;
    }

    private static String nameOf(Actor actor) {
        if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        // Image buttons are named by their up image. Only drawables cut from a texture atlas carry
        // a name; all others give null.
        Drawable drawable = actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp
                : actor instanceof Image ? ((Image) actor).getDrawable() : null;
        if (drawable instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion)
            return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name;
        return null;
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for up to 5 seconds, then fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
