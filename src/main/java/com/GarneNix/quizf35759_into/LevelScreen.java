/*
 * Builds a level-select screen with libGDX scene2d: a title, a back button, a settings button and
 * a vertical scroll pane of level buttons in rows of four. Buttons whose index is below the
 * unlocked count read from Parameters start a GameScreen after the stage fades out; the rest show
 * a closed look and do nothing on release. Every listener shares the exitButton flag: touchDown
 * clears it, exit sets it, and touchUp acts only while it is still clear, so dragging off a button
 * cancels it. Everything is built once in the constructor; show, render and dispose then drive the
 * stage.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class LevelScreen implements Screen {
    private Stage levelStage;
    private Group group;
    /**
     * One flag shared by every button's listener, not one per button.
     */
    boolean exitButton = false;
    Sound sound;
    private BitmapFont midFont, smallFont;
    private QuizGame game;
    private int levelBack;
    /**
     * level is the count of unlocked levels and levelCount is the fixed total; the three channels
     * are the background clear color in 0–255 units.
     */
    private int level, levelCount, channelR, channelG, channelB;
    private Skin skin, skinFlag;

    public LevelScreen (QuizGame game, int levelBack) {
        this.game = game;
        this.levelBack = levelBack;

        // keyDown returns false, so key events are never sent to actors; with setCatchBackKey in
        // show, the back key is caught and nothing reacts to it.
        levelStage = new Stage(){
            public boolean keyDown(int keyCode) {
                return false;
            }
        };

        createLevelMiniScreen();
    }

    private void createLevelMiniScreen () {
        // All these assets must already be loaded in the game's asset manager, because its get
        // throws for assets that are not loaded.
        skin = new Skin(game.getManager().get("buttons.atlas", TextureAtlas.class));
        sound = game.getManager().get("sound/tap4.wav", Sound.class);
        midFont = game.getManager().get("SemiBoldSize2White.ttf", BitmapFont.class);
        smallFont = game.getManager().get("SemiBoldSize3White.ttf", BitmapFont.class);
        // Copied once, so a later change to Parameters.level does not reach an already built
        // screen.
        level = Parameters.level;

        levelCount = 52;
        // render divides each channel by 255, giving roughly 0.85, 0.47, 0.13.
        channelR = 218; channelG = 121; channelB = 34;

        group = new Group();

        // getWidth returns an int, so this is integer division before widening to float; a width
        // of 1080 gives 135.
        float buttonSize = Gdx.graphics.getWidth()/8;

        Label.LabelStyle barNameStyle = new Label.LabelStyle();
        barNameStyle.font = midFont;
        Label barName = new Label(game.langStr.get("Levels"), barNameStyle);
        barName.setSize(Gdx.graphics.getWidth()/3, Gdx.graphics.getWidth()/8);
        barName.setAlignment(Align.center);
        // Centered horizontally: for width 1080 the label starts at 540 - 180 = 360 and is 360
        // wide, spanning 360 to 720.
        barName.setPosition(Gdx.graphics.getWidth()/2 - Gdx.graphics.getWidth()/6, Gdx.graphics.getHeight() - Gdx.graphics.getWidth()/8);

        ImageButton backButton = new ImageButton(skin.getDrawable("buttonBack"));
        backButton.setSize(buttonSize, buttonSize);
        backButton.setPosition(Gdx.graphics.getWidth()/130, Gdx.graphics.getHeight() - buttonSize);
        backButton.setOrigin(buttonSize/2, buttonSize/2);
        // Transform must be on for the scale actions to show on a button, and the centered origin
        // makes it grow around its middle.
        backButton.setTransform(true);
        backButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                exitButton = false;
                backButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if (!exitButton){
                    if (Parameters.soundPlay) sound.play(1);
                    backButton.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                    // Only a value exactly one past the last level is pulled back: with 52 levels,
                    // levelBack 53 opens level 52, while levelBack 10 stays 10.
                    game.setScreen(new GameScreen(game, levelBack-1 == levelCount ? levelBack-1 : levelBack));
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor){
                backButton.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                exitButton = true;
            }
        });

        // Order sets drawing order: later actors in the group draw on top, so the settings button
        // is under the scroll pane, and the title and back button are over it.
        settingsCreate();

        scrollPaneCreate();

        group.addActor(barName);
        group.addActor(backButton);
        levelStage.addActor(group);
    }

    private void scrollPaneCreate () {
        // Sized levelCount + 1, but only indices 0 to levelCount - 1 are filled.
        Image[] imageLevel =  new Image[levelCount+1];
        Image[] imageLevelCheck = new Image[levelCount+1];
        final ImageButton[] buttonLevel = new ImageButton[levelCount+1];
        final Label[] labelLevel = new Label[levelCount+1];
        // One-element array used as a running index over both nested loops; listeners capture
        // finalI instead.
        final int[] i = {0};
        final int countRow;

        Label.LabelStyle labelLevelStyle = new Label.LabelStyle();
        labelLevelStyle.font = midFont;

        Stack stack = new Stack();

        Table table = new Table();
        table.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Table table2 = new Table();
        table2.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Table table3 = new Table();
        table3.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        ScrollPane scroll = new ScrollPane(stack) {
            @Override
            public void act(float delta) {
                super.act(delta);
            }
        };

        scroll.setSize(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight()-5*2*Gdx.graphics.getWidth()/42/3-Gdx.graphics.getWidth()/7);
        // Same order for the bottom margin: 5400/42 = 128, then /3 = 42 pixels for width 1080.
        scroll.setPosition(0, 5*Gdx.graphics.getWidth()/42/3);

        // Ceiling of levelCount / 4; 52 levels give 13 rows.
        if (levelCount % 4 == 0) {
            countRow = levelCount / 4;
        } else {
            countRow = (levelCount / 4) + 1;
        }

        // j only counts rows; cells fill top to bottom in index order because i[0] climbs.
        for (int j = countRow; j > 0; j--) {
            for (int k = 0; k < 4; k++) {
                // Stops the last row early when levelCount is not a multiple of four.
                if (i[0] < levelCount) {

                    // With level 5, indices 0 to 4 (levels 1 to 5) get the open drawable.
                    if (i[0] < level) {
                        buttonLevel[i[0]] = new ImageButton(skin.getDrawable("buttonLetter"));
                    } else {
                        buttonLevel[i[0]] = new ImageButton(skin.getDrawable("buttonLevelClose"));
                    }

                    // W/8 is the center of the W/4 cell the button is given below.
                    buttonLevel[i[0]].setOrigin(Gdx.graphics.getWidth()/8, Gdx.graphics.getWidth()/8);
                    buttonLevel[i[0]].setTransform(true);
                    // Copy the current index, since i[0] keeps changing after the listener is
                    // made.
                    final int finalI = i[0];
                    buttonLevel[i[0]].addListener(new InputListener(){
                        @Override
                        public boolean touchDown (InputEvent event, float x, float y, int pointer,
                                                  int button) {
                            exitButton = false;

                            SequenceAction sequenceAction = new SequenceAction();
                            sequenceAction.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                            buttonLevel[finalI].addAction(sequenceAction);

                            // Labels exist only for unlocked indices, so locked ones skip the
                            // label and check scaling.
                            if(finalI < level) {
                                labelLevel[finalI].addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                            }

                            if(finalI < level) {
                                imageLevelCheck[finalI].addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                            }

                            // Only handle the touch when the pane is not being scrolled
                            if (Gdx.input.getDeltaY() == 0) {
                                return true;
                            }
                            else return false;
                        }

                        @Override
                        public void touchUp (InputEvent event, float x, float y, int pointer,
                                             int button) {
                            // The tap sound plays before the scroll check, so it can sound even
                            // when no action follows.
                            if (exitButton == false) {
                                if (Parameters.soundPlay) sound.play(1);
                                if (Gdx.input.getDeltaY() == 0) {
                                    SequenceAction sequenceAction = new SequenceAction();
                                    sequenceAction.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                                    buttonLevel[finalI].addAction(sequenceAction);

                                    if (finalI < level) {
                                        labelLevel[finalI].addAction(Actions.scaleTo(1f, 1f, 0.1f));
                                    }

                                    if (finalI < level) {
                                        imageLevelCheck[finalI].addAction(Actions.scaleTo(1f, 1f, 0.1f));
                                    }

                                    if (finalI < level) {
                                        // Alpha is set back to 1 first so the 0.2 second fade
                                        // always starts from fully opaque; the run action then
                                        // opens the 1-based level finalI + 1.
                                        levelStage.getRoot().getColor().a = 1;
                                        SequenceAction sequenceAction1 = new SequenceAction();
                                        sequenceAction1.addAction(Actions.fadeOut(0.2f));
                                        sequenceAction1.addAction(Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                game.setScreen(new GameScreen(game, finalI + 1));
                                            }
                                        }));
                                        levelStage.getRoot().addAction(sequenceAction1);
                                    }
                                }
                            }
                        }

                        @Override
                        public void exit (InputEvent event, float x, float y, int pointer,
                                          Actor toActor) {
                            SequenceAction sequenceAction = new SequenceAction();
                            sequenceAction.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                            buttonLevel[finalI].addAction(sequenceAction);

                            if(finalI < level) {
                                labelLevel[finalI].addAction(Actions.scaleTo(1f, 1f, 0.1f));
                            }

                            if(finalI < level) {
                                imageLevelCheck[finalI].addAction(Actions.scaleTo(1f, 1f, 0.1f));
                            }

                            exitButton = true;
                        }
                    });

                    // Locked cells leave labelLevel null, and adding null to tableImg gives an
                    // empty cell, so the grid spacing stays the same.
                    if(i[0] < level) {
                        labelLevel[i[0]] = new Label(String.valueOf(i[0] + 1), labelLevelStyle);
                        labelLevel[i[0]].setTouchable(Touchable.disabled);
                        labelLevel[i[0]].setAlignment(Align.center);
                        // W/10 is the center of the W/5 cell used for the label.
                        labelLevel[i[0]].setOrigin(Gdx.graphics.getWidth()/10, Gdx.graphics.getWidth()/10);
                    }

                    imageLevelCheck[i[0]] = new Image (skin.getDrawable("buttonLevelCheck"));
                    imageLevelCheck[i[0]].setOrigin(Gdx.graphics.getWidth()/8, Gdx.graphics.getWidth()/8);
                    imageLevelCheck[i[0]].setTouchable(Touchable.disabled);

                    // Checks show only below level - 1: with level 5, indices 0 to 3 get a check
                    // and the newest unlocked level does not.
                    if (!(i[0] < level - 1)) imageLevelCheck[i[0]].setVisible(false);

                    Table tableImg = new Table();

                    tableImg.add(labelLevel[i[0]]).width(Gdx.graphics.getWidth()/5).height(Gdx.graphics.getWidth()/5);
                    // All three tables use the same W/4 cells, so each label and check lands on
                    // top of its button.
                    table.add(buttonLevel[i[0]]).width(Gdx.graphics.getWidth()/4).height(Gdx.graphics.getWidth()/4);
                    table2.add(tableImg).width(Gdx.graphics.getWidth()/4).height(Gdx.graphics.getWidth()/4);
                    table3.add(imageLevelCheck[i[0]]).width(Gdx.graphics.getWidth()/4).height(Gdx.graphics.getWidth()/4);

                    i[0]++;
                }
            }

            // Runs after each group of four, ending the row in all three layers together.
            table.row();
            table2.row();
            table3.row();
        }

        // The Stack draws these in order, so labels and checks draw over the buttons; both are
        // touch-disabled, so touches reach the buttons beneath.
        stack.addActor(table);
        stack.addActor(table2);
        stack.addActor(table3);

        group.addActor(scroll);
    }

    private void settingsCreate () {
        float buttonSize = Gdx.graphics.getWidth() / 8;

        final ImageButton settingsButton = new ImageButton(skin.getDrawable("buttonSettings"));
        settingsButton.setSize(buttonSize, buttonSize);
        // Mirrors the back button: same size, same W/130 margin, from the right edge.
        settingsButton.setPosition(Gdx.graphics.getWidth()-buttonSize-Gdx.graphics.getWidth()/130,
                Gdx.graphics.getHeight()-buttonSize);
        settingsButton.setOrigin(buttonSize/2, buttonSize/2);
        settingsButton.setTransform(true);
        settingsButton.addListener((new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                exitButton = false;
                settingsButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if (!exitButton){
                    if (Parameters.soundPlay) sound.play(1);
                    settingsButton.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                    // Hides the whole level group while the menu is shown; the menu is given the
                    // stage and this group.
                    group.setVisible(false);

                    MenuGroup settingsGroup = new MenuGroup(game, levelStage, skin, sound,
                            group, midFont, smallFont);
                    levelStage.addActor(settingsGroup);
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor){
                settingsButton.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                exitButton = true;
            }
        }));

        group.addActor(settingsButton);
    }

    @Override
    public void show() {
        // The stage becomes the input processor only once the screen is shown.
        Gdx.input.setInputProcessor(levelStage);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor((float) channelR /255, (float) channelG /255, (float) channelB /255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Drawing comes before act, so actions and the fade advance after each frame is drawn.
        levelStage.draw();
        levelStage.act(delta);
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
        // The stage and skin are built here and disposed here; fonts and the sound come from the
        // asset manager and are left to it.
        levelStage.dispose();
        skin.dispose();
        if (skinFlag != null) skinFlag.dispose();
    }
}
