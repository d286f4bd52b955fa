/*
 * Builds a full-screen hints overlay: a back button, a localized "Hints" title and three localized
 * hint buttons, all laid out from the screen size when the group is constructed. Every button
 * shares one press pattern. It grows on touch down, shrinks again if the pointer leaves, and on
 * release still inside it plays the click sound when Parameters.soundPlay is set. It then detaches
 * this group from its parent and makes allGroup, group and cellsGroup visible again. The three
 * hint buttons then call stage.help1, help2 or help3 on the shared GameStage.
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class HintsGroup extends Group{
    private GameStage stage;
    /**
     * Cancels a tap once the pointer has left a button. Every touchDown resets it to false, every
     * exit sets it to true, and each touchUp acts only while it is false. All four buttons share
     * this one flag.
     */
    boolean exitButton = false;

    private Skin skin;
    private Sound sound;
    private QuizGame game;

    private Group allGroup;
    private Group group;
    private Group cellsGroup;
    private BitmapFont smallFont;
    private BitmapFont midFont;

    /**
     * Children are built right away, so skin, game, smallFont and midFont are dereferenced here.
     * sound and stage are used only later, when a button is released.
     */
    public HintsGroup(QuizGame game, Skin skin, Sound sound, final Group allGroup, Group group, Group cellsGroup,
                             BitmapFont smallFont, GameStage stage, BitmapFont midFont) {
        this.game = game;
        this.stage = stage;
        this.skin = skin;
        this.sound = sound;
        this.allGroup = allGroup;
        this.group = group;
        this.cellsGroup = cellsGroup;
        this.midFont = midFont;
        this.smallFont = smallFont;
        createHintsGroup();
    }

    private void createHintsGroup(){
        // getWidth() returns an int, so this is integer division before widening to float. For
        // example, width 1030 gives 128, not 128.75.
        float size = Gdx.graphics.getWidth()/8;

        final ImageButton buttonBack= new ImageButton(skin.getDrawable("buttonBack"));
        buttonBack.setSize(size, size);
        // Places the button in the top-left corner with a margin of width/130 from the left and
        // top edges, also in integer division. For width 1080 that margin is 8.
        buttonBack.setPosition(Gdx.graphics.getWidth()/130, Gdx.graphics.getHeight() - size - Gdx.graphics.getWidth()/130);
        // A centred origin plus setTransform(true) lets scaleTo grow the button about its middle.
        // Without transform, a Group's scale is not applied when it is drawn.
        buttonBack.setOrigin(size / 2, size / 2);
        buttonBack.setTransform(true);
        buttonBack.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonBack.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                // Returning true claims the touch, which is what makes touchUp and exit reach this
                // listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonBack.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // The anonymous listener has no remove method, so this calls the enclosing
                    // HintsGroup.remove(). The whole overlay is detached, not just the button.
                    remove();
                    allGroup.setVisible(true);
                    group.setVisible(true);
                    cellsGroup.setVisible(true);
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonBack.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = midFont;
        Label text = new Label(game.langStr.get("Hints"), labelStyle);
        text.setSize(Gdx.graphics.getWidth()/3, Gdx.graphics.getWidth()/8);
        text.setAlignment(Align.center);
        // Centres the title, which is width/3 wide: for width 1080, x = 540 - 180 = 360. It also
        // puts the title in the same top band, one eighth of the width tall, as the back button.
        text.setPosition(Gdx.graphics.getWidth()/2 - Gdx.graphics.getWidth()/6, Gdx.graphics.getHeight()-Gdx.graphics.getWidth()/8);

        // The hint buttons are added before the back button and title, so those two draw above the
        // hint buttons.
        createButtons();
        addActor(buttonBack);
        addActor(text);
    }

    private void createButtons(){

        float size = Gdx.graphics.getWidth()/8;

        TextButton.TextButtonStyle buttonHints1Style = new TextButton.TextButtonStyle();
        buttonHints1Style.up = skin.getDrawable("buttonHints1");
        buttonHints1Style.font = smallFont;
        final TextButton buttonHints1= new TextButton(game.langStr.get("Hint1"), buttonHints1Style);
        // size is a float here, so the width uses float math and keeps a 1000:128 shape, close to
        // 0.98 of the screen width. For size 135 the width is about 1054.7.
        buttonHints1.setSize(size*1000/128, size);
        // Centres the button horizontally: for width 1080, x = (1080 - 1054.7) / 2 ≈ 12.7. Its
        // bottom sits 2.5 sizes below the top, which leaves half a size between it and the title
        // band.
        buttonHints1.setPosition((Gdx.graphics.getWidth() - size*1000/128)/2, Gdx.graphics.getHeight()-5*size/2);
        buttonHints1.setOrigin(size*1000/128/2, size / 2);
        // Left alignment plus padLeft of half a size starts the hint text just inside the button's
        // left edge, not at its centre.
        buttonHints1.getLabel().setAlignment(Align.left);
        buttonHints1.padLeft(size/2);
        buttonHints1.setTransform(true);
        buttonHints1.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonHints1.addAction(Actions.scaleTo(1.05f, 1.05f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonHints1.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    remove();
                    allGroup.setVisible(true);
                    group.setVisible(true);
                    cellsGroup.setVisible(true);
                    // The hint runs only after the overlay is removed and the three groups are
                    // visible again.
                    stage.help1();
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonHints1.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        TextButton.TextButtonStyle buttonHints2Style = new TextButton.TextButtonStyle();
        buttonHints2Style.up = skin.getDrawable("buttonHints2");
        buttonHints2Style.font = smallFont;
        final TextButton buttonHints2= new TextButton(game.langStr.get("Hint2"), buttonHints2Style);
        buttonHints2.setSize(size*1000/128, size);
        // Exactly one size lower than the first hint button, so the two rows touch with no gap
        // between them.
        buttonHints2.setPosition((Gdx.graphics.getWidth() - size*1000/128)/2, Gdx.graphics.getHeight()-7*size/2);
        buttonHints2.setOrigin(size*1000/128/2, size / 2);
        buttonHints2.getLabel().setAlignment(Align.left);
        buttonHints2.padLeft(size/2);
        buttonHints2.setTransform(true);
        buttonHints2.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonHints2.addAction(Actions.scaleTo(1.05f, 1.05f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonHints2.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    remove();
                    allGroup.setVisible(true);
                    group.setVisible(true);
                    cellsGroup.setVisible(true);
                    // Runs the second hint on the stage, after the same removal and visibility
                    // steps as the first button.
                    stage.help2();
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonHints2.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        TextButton.TextButtonStyle buttonHints3Style = new TextButton.TextButtonStyle();
        buttonHints3Style.up = skin.getDrawable("buttonHints3");
        buttonHints3Style.font = smallFont;
        final TextButton buttonHints3= new TextButton(game.langStr.get("Hint3"), buttonHints3Style);
        buttonHints3.setSize(size*1000/128, size);
        // The third row sits one more size down, at 4.5 sizes below the top of the screen.
        buttonHints3.setPosition((Gdx.graphics.getWidth() - size*1000/128)/2, Gdx.graphics.getHeight()-9*size/2);
        buttonHints3.setOrigin(size*1000/128/2, size / 2);
        buttonHints3.getLabel().setAlignment(Align.left);
        buttonHints3.padLeft(size/2);
        buttonHints3.setTransform(true);
        buttonHints3.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonHints3.addAction(Actions.scaleTo(1.05f, 1.05f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonHints3.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    remove();
                    allGroup.setVisible(true);
                    group.setVisible(true);
                    cellsGroup.setVisible(true);
                    // Runs the third hint on the stage, once this group has been detached.
                    stage.help3();
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonHints3.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });
        // Adds the hint buttons in top-to-bottom order. They do not overlap, so this order has no
        // effect on drawing.
        addActor(buttonHints1);
        addActor(buttonHints2);
        addActor(buttonHints3);
    }
}
