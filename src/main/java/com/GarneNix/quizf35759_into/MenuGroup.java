/*
 * Builds the settings panel: a back button, a title label and a sound toggle. Both buttons share
 * one exitButton flag. touchDown clears it, exit sets it, and touchUp acts only while it is still
 * clear, so dragging off a button cancels the press. Back removes this group and makes the group
 * passed in visible again. The toggle flips Parameters.soundPlay, relabels itself and saves the
 * value under "sound" in "testPrefs".
 */
package com.GarneNix.quizf35759_into;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class MenuGroup extends Group {
    /**
     * Shared by both buttons' listeners; it records whether the pointer left the button since the
     * last touchDown.
     */
    boolean exitButton = false;

    private Skin skin;
    private Sound sound;
    private QuizGame game;

    private Group group;
    private BitmapFont midFont;
    private BitmapFont smallFont;

    public MenuGroup(QuizGame game, Stage stage, Skin skin, Sound sound, Group group,
                     BitmapFont midFont, BitmapFont smallFont) {
        this.game = game;
        this.skin = skin;
        this.sound = sound;
        this.group = group;
        this.midFont = midFont;
        this.smallFont = smallFont;
        createMenuGroup();
    }

    private void createMenuGroup() {
        // getWidth() is an int, so this is integer division before conversion. A width of 450
        // gives 56.
        float size = Gdx.graphics.getWidth()/8;

        final ImageButton buttonBack = new ImageButton(skin.getDrawable("buttonBack"));
        buttonBack.setSize(size, size);
        // A small left margin of width/130, which is 3 pixels at 450 wide, with the button's top
        // on the top edge.
        buttonBack.setPosition(Gdx.graphics.getWidth()/130, Gdx.graphics.getHeight() - size);
        // A centred origin plus setTransform(true) makes scaleTo grow the button about its middle.
        // Without transform, a Group's scale is not applied when drawing.
        buttonBack.setOrigin(size / 2, size / 2);
        buttonBack.setTransform(true);
        buttonBack.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonBack.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                // Returning true claims the touch, so touchUp and exit are delivered to this
                // listener for it.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonBack.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // Inside the anonymous listener this calls remove() on the MenuGroup itself,
                    // taking the whole panel off the stage.
                    remove();
                    group.setVisible(true);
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
        Label text = new Label(game.langStr.get("Settings"), labelStyle);
        // The label is a third of the screen wide, and x = w/2 − w/6 centres it. At 450 wide, the
        // label is 150 pixels wide at x 150.
        text.setSize(Gdx.graphics.getWidth()/3, Gdx.graphics.getWidth()/8);
        text.setAlignment(Align.center);
        text.setPosition(Gdx.graphics.getWidth()/2 - Gdx.graphics.getWidth()/6, Gdx.graphics.getHeight()-Gdx.graphics.getWidth()/8);

        TextButton.TextButtonStyle buttonSoundStyle = new TextButton.TextButtonStyle();
        buttonSoundStyle.up = skin.getDrawable("buttonLong");
        buttonSoundStyle.font = smallFont;
        final TextButton buttonSound = new TextButton(soundText(), buttonSoundStyle);
        // The button is 5.29 × size wide and 2 × size tall. With size 56 that is 296.24 by 112. At
        // a 450×800 window it sits at x 76.88 and y 576, which is four sizes below the top.
        buttonSound.setSize(size*529/100, size*2);
        buttonSound.setPosition((Gdx.graphics.getWidth() - size*529/100)/2, Gdx.graphics.getHeight()-4*size);
        // The origin is the centre, since half the height is exactly size, so the press scale
        // grows evenly.
        buttonSound.setOrigin(size*529/100/2, size);
        buttonSound.setTransform(true);
        buttonSound.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonSound.addAction(Actions.scaleTo(1.05f, 1.05f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    // The flag is flipped before playing, so switching sound on gives an audible
                    // click and switching it off stays silent.
                    Parameters.soundPlay = !Parameters.soundPlay;
                    if (Parameters.soundPlay) sound.play(1);
                    buttonSound.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    buttonSound.setText(soundText());
                    // This writes the same "sound" key that QuizGame.create reads at start-up.
                    // flush() makes the choice persist across launches.
                    Preferences prefs = Gdx.app.getPreferences("testPrefs");
                    prefs.putBoolean("sound", Parameters.soundPlay);
                    prefs.flush();
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonSound.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        addActor(buttonBack);
        addActor(text);
        addActor(buttonSound);
    }

    /**
     * Reads the current flag, so it must be called after the toggle to show the new state.
     */
    private String soundText() {
        return game.langStr.get(Parameters.soundPlay ? "SoundOn" : "SoundOff");
    }
}
