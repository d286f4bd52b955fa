/*
 * Builds the coins panel: a back button, a title and a button that plays a rewarded video for
 * coins. All three actors are sized and placed from the screen width in the constructor, so the
 * group is complete once built. The back button removes this group and makes allGroup, group and
 * cellsGroup visible again. The video button gives GdxAppodeal a callback whose finish adds 10
 * coins through the stage. Both buttons share one exitButton flag, so sliding a finger off either
 * one cancels its action on release.
 */
package com.GarneNix.quizf35759_into;

import com.appodeal.gdx.GdxAppodeal;
import com.appodeal.gdx.callbacks.RewardedVideoCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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

public class MoneyGroup extends Group {
    private GameStage stage;
    /**
     * Cleared on each touchDown and set by exit, so touchUp runs a button's action only when the
     * pointer stayed on it; one flag serves both buttons.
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

    public MoneyGroup(QuizGame game, Skin skin, Sound sound, final Group allGroup, Group group, Group cellsGroup,
                      BitmapFont smallFont, GameStage stage, BitmapFont midFont, Preferences prefs) {
        this.game = game;
        this.stage = stage;
        this.skin = skin;
        this.sound = sound;
        this.allGroup = allGroup;
        this.group = group;
        this.cellsGroup = cellsGroup;
        this.midFont = midFont;
        this.smallFont = smallFont;
        createMoneyGroup();
    }

    private void createMoneyGroup(){
        // The unit for every size below: 90 on a 720-wide screen, and as an int division any
        // remainder is dropped before the value becomes a float.
        float size = Gdx.graphics.getWidth()/8;

        final ImageButton buttonBack= new ImageButton(skin.getDrawable("buttonBack"));
        buttonBack.setSize(size, size);
        // Top-left corner with a margin of width/130, which is 5 on a 720 by 1280 screen by int
        // division, so the button sits at (5, 1185).
        buttonBack.setPosition(Gdx.graphics.getWidth()/130, Gdx.graphics.getHeight() - size - Gdx.graphics.getWidth()/130);
        // The centered origin and setTransform(true) make the scale actions grow the button around
        // its center; without the transform flag a Group's scale does not change how it draws.
        buttonBack.setOrigin(size / 2, size / 2);
        buttonBack.setTransform(true);
        buttonBack.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonBack.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonBack.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // remove() takes this whole panel off its parent, not just the button, and the
                    // three groups passed in are then shown again.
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
        Label text = new Label(game.langStr.get("GetMoney"), labelStyle);
        // A box of width/3 by width/8, 240 by 90 on a 720 screen, centered at x = 360 - 120 = 240
        // and set against the top edge at y = 1190.
        text.setSize(Gdx.graphics.getWidth()/3, Gdx.graphics.getWidth()/8);
        text.setAlignment(Align.center);
        text.setPosition(Gdx.graphics.getWidth()/2 - Gdx.graphics.getWidth()/6, Gdx.graphics.getHeight()-Gdx.graphics.getWidth()/8);

        TextButton.TextButtonStyle buttonVideoStyle = new TextButton.TextButtonStyle();
        buttonVideoStyle.up = skin.getDrawable("doubleReward");
        buttonVideoStyle.font = smallFont;
        final TextButton buttonVideo = new TextButton(game.langStr.get("VideoMoney"), buttonVideoStyle);
        // The width keeps a 1000:128 ratio to the unit: 90 * 1000 / 128 = 703.125 wide and 180
        // high on a 720 screen, centered at x = 8.4375, with its bottom at y = 1280 - 360 = 920.
        buttonVideo.setSize(size*1000/128, size*2);
        buttonVideo.setPosition((Gdx.graphics.getWidth() - size*1000/128)/2, Gdx.graphics.getHeight()-4*size);
        // Origin at the button's center, half its width and half its 2-unit height, so the 1.05
        // press scale grows it evenly.
        buttonVideo.setOrigin(size*1000/128/2, size);
        buttonVideo.setTransform(true);
        buttonVideo.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonVideo.addAction(Actions.scaleTo(1.05f, 1.05f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(!exitButton) {
                    if (Parameters.soundPlay) sound.play(1);
                    buttonVideo.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // The callbacks are set again on each tap. Only onRewardedVideoFinished acts,
                    // adding 10 coins through stage.plusMoney. GdxAppodeal.show, as written here,
                    // calls it before returning.
                    GdxAppodeal.setRewardedVideoCallbacks(new RewardedVideoCallback() {
                        @Override
                        public void onRewardedVideoLoaded() {

                        }

                        @Override
                        public void onRewardedVideoFailedToLoad() {

                        }

                        @Override
                        public void onRewardedVideoShown() {

                        }

                        @Override
                        public void onRewardedVideoFinished(int i, String s) {
                            stage.plusMoney(10);
                        }

                        @Override
                        public void onRewardedVideoClosed() {

                        }
                    });
                    // The not-loaded notice comes first and does not stop the show call that
                    // follows.
                    if (!GdxAppodeal.isLoaded(GdxAppodeal.REWARDED_VIDEO))
                        game.gameInterface.videoIsNotLoad();
                    GdxAppodeal.show(GdxAppodeal.REWARDED_VIDEO);
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonVideo.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        // Actors draw in the order they are added; on a 720 by 1280 screen none of these three
        // overlap.
        addActor(buttonBack);
        addActor(text);
        addActor(buttonVideo);
    }
}
