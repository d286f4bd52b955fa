/*
 * Runs quiz levels on a scene2d stage. readXML loads the current level's question and letter
 * strings. createCells lays out one answer cell per letter, and createButton lays out a random
 * grid of 16 letter buttons. Tapping a letter fills the first empty cell, tapping a cell returns
 * its letter, and a full row goes to finalCheck. A correct answer runs clearStage, which may
 * reward and save, then slides in a result panel whose Next button removes the per-level actors
 * and rebuilds through createNewGame. Coins are static, persisted in Preferences and spent by
 * help1 to help3.
 */
package com.GarneNix.quizf35759_into;

import com.appodeal.gdx.GdxAppodeal;
import com.appodeal.gdx.callbacks.RewardedVideoCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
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
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Extends Stage directly, so every actor below sits on this stage or in one of its groups.
 * allGroup holds the top bar and question, group holds the letter table and extra buttons, and
 * cellsGroup holds the answer cells.
 */
public class GameStage extends Stage {
    /**
     * Static and overwritten by each constructor call, so every GameStage shares the most recently
     * passed game.
     */
    static QuizGame game;
    Skin skin, backSkin, skinFlag;
    BitmapFont bigFont, midFont, smallFont, microFont;
    Group allGroup, group, cellsGroup;
    Table table;
    private Image flagImage;
    /**
     * Letters of the answer with spaces removed, one per cell, filled in createCells.
     */
    char[] charTrueArray;
    /**
     * buttonResult holds one answer cell per non-space letter. buttonLetter holds the 16 letter
     * buttons at indices 1 to 16 and leaves index 0 null, so every loop over it starts at 1.
     */
    TextButton[] buttonResult; TextButton[] buttonLetter;
    /**
     * exitButton is one flag shared by every button listener here. touchDown clears it, exit sets
     * it when the pointer leaves a button, and touchUp acts only while it is still false, so
     * dragging off a button cancels the tap. finalChecking is set once a level is solved.
     */
    boolean finalChecking = false, nextButtonCheck; boolean exitButton = false;
    /**
     * charsSize is the number of non-space answer letters and the length of buttonResult and
     * numCheck. numCheck[k] stores the letter button index (1 to 16) that filled cell k, or -1
     * when a hint filled it.
     */
    int charsSize; int numCheck[];
    /**
     * Counts levels built by this stage instance and drives showAds; it starts at 0 for each new
     * GameStage.
     */
    int counterLvlForAds = 0;

    ArrayList<Character> charTrue;

    private Label moneyLabel;
    private Label levelLabel;
    private Label questionLabel;

    /**
     * Both set to true each time createNewGame runs.
     */
    boolean checkHelp2, checkHelp3;

    /**
     * Preferences file holding the saved keys money and level.
     */
    Preferences prefs;
    static Sound sound;
    Sound clearSound, buttonLetterSound;
    /**
     * Current level number. It is static, so it is shared across instances, and clearStage raises
     * it after each solved level.
     */
    static int level = 0;
    /**
     * Coin balance shown in moneyLabel. Every change through plusMoney, minusMoney or clearStage
     * is also written to prefs.
     */
    static int money;

    /**
     * Computed once in createStaticInterface from the screen size; see the worked example there.
     */
    float positionFonImageY;

    /**
     * Screen size captured in the constructor and used for the cross-promo layout.
     */
    float screenWidth;
    float screenHeight;

    /**
     * Order matters. prefs must be open before money is read. loadSource must fill the skins and
     * fonts that createStaticInterface uses. createStaticInterface must create levelLabel and
     * allGroup before createNewGame updates and adds them.
     */
    public GameStage(final QuizGame game, int level) {

        this.game = game;
        this.level = level;
        // Starting balance for a player with no saved progress.
        money = 15;
        prefs = Gdx.app.getPreferences("testPrefs");
        // getInteger returns 0 for a missing key, so a saved balance replaces 15 only once some
        // level has been stored. The saved value is then used even when it is 0.
        if (prefs.getInteger("level") != 0)
            money = prefs.getInteger("money");
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        loadSource();
        createStaticInterface();
        createNewGame();
    }

    /**
     * Fetches shared assets from the game's asset manager. AssetManager.get throws if an asset has
     * not finished loading, so all of these must be loaded before the stage is built.
     */
    public void loadSource()
    {
        skin = new Skin(game.getManager().get("buttons.atlas", TextureAtlas.class));
        backSkin = new Skin(game.getManager().get("background.atlas", TextureAtlas.class));
        buttonLetterSound = game.getManager().get("sound/buttonLetterSound.wav", Sound.class);
        sound = game.getManager().get("sound/tap4.wav", Sound.class);
        clearSound = game.getManager().get("sound/tap5.wav", Sound.class);
        bigFont = game.getManager().get("SemiBoldSize1White.ttf", BitmapFont.class);
        midFont = game.getManager().get("SemiBoldSize2White.ttf", BitmapFont.class);
        smallFont = game.getManager().get("SemiBoldSize3White.ttf", BitmapFont.class);
        microFont = game.getManager().get("SemiBoldSize4White.ttf", BitmapFont.class);
    }

    /**
     * Builds the persistent top bar: the back button at top-left, the coin icon at top-right with
     * the balance to its left, and the level label centred. These stay across level changes; only
     * createNewGame and the Next button replace per-level actors.
     */
    public void createStaticInterface()
    {
        // Integer pixel arithmetic, truncated at each division. For a 1080x1920 screen: 480 + 60 +
        // 135 + 154 = 829, and (1920 - 829) / 2 = 545. Subtracting 702 / 2 = 351 gives 194, and
        // adding 480 + 60 + 135 gives 869.
        positionFonImageY = (((Gdx.graphics.getHeight() - ((Gdx.graphics.getHeight()  * 25 / 100) +
                (Gdx.graphics.getWidth() / 18) + (Gdx.graphics.getWidth() / 8) + (Gdx.graphics.getWidth() / 7)))
                / 2) - (((Gdx.graphics.getWidth() * 65 / 100) / 2)) + (Gdx.graphics.getHeight()  * 25 / 100)
                + (Gdx.graphics.getWidth() / 18) + (Gdx.graphics.getWidth() / 8));

        // One eighth of screen width, for example 135 px on a 1080 px screen, used for the top-bar
        // icons.
        final float buttonSize = Gdx.graphics.getWidth() / 8;
        final ImageButton buttonBack = new ImageButton(skin.getDrawable("buttonMenu"));
        buttonBack.setSize(buttonSize, buttonSize);
        buttonBack.setPosition(0, Gdx.graphics.getHeight() - buttonSize);
        buttonBack.setOrigin(buttonSize / 2, buttonSize / 2);
        buttonBack.setTransform(true);
        // Scales up on press and back on release. Leaving for LevelScreen happens on touchUp, and
        // only if the pointer never left the button.
        buttonBack.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                buttonBack.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    buttonBack.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    game.setScreen(new LevelScreen(game, level));
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                buttonBack.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });
        final Image moneyImg = new Image(skin.getDrawable("money"));
        moneyImg.setSize(buttonSize, buttonSize);
        moneyImg.setPosition(Gdx.graphics.getWidth() - buttonSize, Gdx.graphics.getHeight() - buttonSize);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = midFont;
        moneyLabel = new Label(Integer.toString(money), labelStyle);
        moneyLabel.setSize(buttonSize, buttonSize);
        moneyLabel.setAlignment(Align.right);
        // Right-aligned label ending just left of the coin icon. At width 1080, buttonSize is 135
        // and x = 1080 - 283.5 = 796.5, so the label's right edge is 931.5 and the icon starts at
        // 945.
        moneyLabel.setPosition(Gdx.graphics.getWidth() - (buttonSize * 21 / 10), Gdx.graphics.getHeight() - buttonSize);

        levelLabel = new Label(game.langStr.get("Level") + " " + level, labelStyle);
        levelLabel.setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getWidth() / 8);
        levelLabel.setAlignment(Align.center);
        levelLabel.setPosition(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getWidth() / 6,
                Gdx.graphics.getHeight() - Gdx.graphics.getWidth() / 8);

        // allGroup is only built here. createNewGame adds it to the stage, which also places it
        // after, and so above, the newly added per-level group.
        allGroup = new Group();
        allGroup.addActor(levelLabel);
        allGroup.addActor(buttonBack);

        // The coin icon and balance go straight onto the stage, so the Next handler's
        // group.clear() and actor removals leave them in place.
        addActor(moneyImg);
        addActor(moneyLabel);
    }

    /**
     * Builds everything for the current level. It is called from the constructor and, deferred
     * through a Timer, from the Next button after the previous level's actors are removed.
     */
    public void createNewGame() {
        checkHelp2 = true; checkHelp3 = true;

        table = new Table(skin);
        group = new Group();
        group.addActor(table);
        // Letter grid area: full width, starting width/40 above the bottom and width/4 tall.
        table.setBounds(0, (Gdx.graphics.getWidth() / 40), Gdx.graphics.getWidth(), Gdx.graphics.getWidth() / 4);

        levelLabel.setText(game.langStr.get("Level") + " " + level);
        readXML();
        addActor(group);
        // Added after group so the top bar and question draw above the extra buttons and letter
        // table.
        addActor(allGroup);

        // The rate prompt opens only when the level being built is 10.
        if (level == 10){
            createRateWindow();
        }
        // Incremented before showAds, so the first level built by this stage counts as 1.
        ++counterLvlForAds;
        showAds();
    }

    /**
     * Square image 60% of screen width, centred horizontally below the top bar with a width/16
     * gap. It is drawn from skinFlag using the level number as the region name.
     */
    private void createImage() {
        final float buttonSize = Gdx.graphics.getWidth() * 6 / 10;
        flagImage = new Image(skinFlag.getDrawable(Integer.toString(level)));
        flagImage.setSize(buttonSize, buttonSize);
        flagImage.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2,
                Gdx.graphics.getHeight() - Gdx.graphics.getWidth() / 8 - buttonSize - Gdx.graphics.getWidth() / 16);
        allGroup.addActor(flagImage);
    }

    /**
     * Loads the level's data from items/items.xml. The ITEM whose NUMBER attribute equals level
     * supplies the QUESTION child text and the ANSWERTRUE and ANSWERFALSE attributes. If parsing
     * fails, all three stay null; if QUESTION alone is absent, only question stays null. The
     * values are always passed on to createCellsButtonsHelpers.
     */
    private void readXML() {
        String number_element_of_xml = "NUMBER";
        String question_element_of_xml = "QUESTION";
        String answer_true_element_of_xml = "ANSWERTRUE";
        String answer_false_element_of_xml = "ANSWERFALSE";

        String question = null;
        String ansTrue = null;
        String ansFalse = null;
        try {
            //Determine the number of the level
            XmlReader.Element level_element = null;
            int num = 0;
            Iterator<XmlReader.Element> iterator_level = new XmlReader().parse(Gdx.files.internal("items/items.xml")).getChildrenByName("ITEM").iterator();
            // Walks ITEM elements in file order until one's NUMBER matches. This relies on such an
            // ITEM existing and on level being non-zero, since for level 0 the loop body never
            // runs.
            while (num != level) {
                iterator_level.hasNext();
                level_element = iterator_level.next();
                num = Integer.parseInt(level_element.getAttribute(number_element_of_xml));
            }
            // Element.get throws GdxRuntimeException when no child or attribute of that name
            // exists. It is caught here so the answers are still read.
            try {
                question = level_element.get(question_element_of_xml);
            } catch (GdxRuntimeException e)
            {
                e.printStackTrace();
            }
            ansTrue = level_element.getAttribute(answer_true_element_of_xml);
            ansFalse = level_element.getAttribute(answer_false_element_of_xml);
        } catch (SerializationException e) {
            e.printStackTrace();
        }

        // Runs even after a caught exception, with whatever values were read.
        createCellsButtonsHelpers(question, ansTrue, ansFalse);
    }

    /**
     * Order matters. createCells sets charsSize and buttonResult, which createButton reads for the
     * font of filled cells and the size of numCheck. createExtraButtons adds to group, which
     * createNewGame built first.
     */
    private void createCellsButtonsHelpers(String question, String ansTrue, String ansFalse) {
        nextButtonCheck = false;
        createCells(ansTrue, false);
        createButton(ansFalse);
        createExtraButtons();
        createQuestion(question);
    }

    /**
     * Label 90% of width by 60% of width, in the same spot as the flag image. It wraps long
     * questions and centres them.
     */
    private void createQuestion(String question) {
        final float buttonSizeX = Gdx.graphics.getWidth() * 9 / 10;
        final float buttonSizeY = Gdx.graphics.getWidth() * 6 / 10;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = midFont;
        questionLabel = new Label(question, labelStyle);
        questionLabel.setWrap(true);
        questionLabel.setAlignment(Align.center);
        questionLabel.setSize(buttonSizeX, buttonSizeY);
        questionLabel.setPosition(Gdx.graphics.getWidth() / 2 -  buttonSizeX / 2,
                Gdx.graphics.getHeight() - Gdx.graphics.getWidth() / 8 - buttonSizeY - Gdx.graphics.getWidth() / 16);
        // Disabled so the label takes no touches and taps reach the actors beneath it.
        questionLabel.setTouchable(Touchable.disabled);
        allGroup.addActor(questionLabel);
    }

    /**
     * Builds one answer cell per non-space letter of ansTrue, leaves a blank slot wherever a space
     * was, and centres the row. When levelCheck is true the cells are prefilled with the answer
     * and locked; createCellsButtonsHelpers passes false.
     */
    private void createCells(String ansTrue, boolean levelCheck) {
        //Parsing AnswerTrue for letters
        charTrue = new ArrayList<Character>();
        // Collapses any run of two or more whitespace characters into one space, so a word gap
        // takes one blank slot.
        String cleanDoubleSpaces = ansTrue.replaceAll("[\\s]{2,}", " ");
        for (char a : cleanDoubleSpaces.toCharArray()) {
            charTrue.add(a);
        }

        //style for cells
        final TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.getDrawable("buttonResultDisable");
        textButtonStyle.font = bigFont;

        // Cell width shrinks with answer length, counted here with spaces still included. At width
        // 1080, up to 9 characters gives 120 px and 10 or 11 gives 98 px. Twelve or more gives 77
        // px and switches to the mid font. Height stays 135 px.
        float buttonSizeX = Gdx.graphics.getWidth() / 9;
        float buttonSizeY = Gdx.graphics.getWidth() / 8;
        if (charTrue.size() > 9 && charTrue.size() <= 11) {
            buttonSizeX = Gdx.graphics.getWidth() / 11;
        } else if (charTrue.size() > 11){
            buttonSizeX = Gdx.graphics.getWidth() / 14;
            textButtonStyle.font = midFont;
        }
        //cells with " "
        ArrayList<Integer> numberSymbolSpace = new ArrayList<Integer>();
        // Records the position of each space and removes it. After removal, the recorded index is
        // the index of the letter after the gap in the shortened list, which is the index the
        // layout loop uses. For NEW YORK, the space at 3 is removed, leaving NEWYORK with a gap
        // recorded before Y at index 3.
        for (int j= 0; j < charTrue.size(); j++ )
        {
            if (String.valueOf(charTrue.get(j)).equals(" ")) {
                numberSymbolSpace.add(j);
                charTrue.remove(j);
            }
        }
        // Создание кнопок под буквы
        float startSpace = (Gdx.graphics.getWidth() - (charTrue.size() + numberSymbolSpace.size()) * buttonSizeX) / 2;
        // startSpace, just above, centres letters plus gaps. NEW YORK at width 1080 has 8 slots of
        // 120 px, so the row starts at (1080 - 960) / 2 = 60.
        charsSize = charTrue.size();
        charTrueArray = new char[charsSize];
        int k = 0, countSpace = 0;
        cellsGroup = new Group();
        buttonResult = new TextButton[charsSize];
        // k is the slot position and runs one ahead of i after each gap. countSpace advances to
        // the next recorded gap but stops at the last one, whose index then trails i and never
        // matches again. For NEW YORK, Y at i = 3 lands in slot 4 at x = 4 * 120 + 60 = 540.
        for (int i = 0; i < charTrue.size(); i++ ) {
            if ( (numberSymbolSpace.size() > 0) && (numberSymbolSpace.get(countSpace) == i)){
                k++;
                if (countSpace < numberSymbolSpace.size() - 1)
                    countSpace++;
            }
            charTrueArray[i] = charTrue.get(i);
            buttonResult[i] = new TextButton("", textButtonStyle);
            buttonResult[i].setSize(buttonSizeX, buttonSizeY);
            // All cells share one row; at width 1080 its y is 270 + 67 + 270 = 607.
            buttonResult[i].setPosition(k * (buttonSizeX) + startSpace, Gdx.graphics.getWidth() / 4 + Gdx.graphics.getWidth() / 16
                    + (Gdx.graphics.getWidth() * 2 / 8));

                // Tapping a filled cell empties it, restores the empty style and shows again the
                // letter button recorded in numCheck for that cell, returning the letter to the
                // grid. Tapping an empty cell does nothing.
                buttonResult[i].addListener(new ChangeListener() {
                public void changed(ChangeEvent event, Actor actor) {
                    for (int j = 0; j < charsSize; ++j) {
                        if (event.getListenerActor() == buttonResult[j]) {
                            if (!String.valueOf(buttonResult[j].getText()).isEmpty()) {
                                if(Parameters.soundPlay)
                                    clearSound.play(1.0f);
                                buttonResult[j].setText("");
                                buttonResult[j].setStyle(textButtonStyle);
                                for (int p = 0; p < charsSize; ++p)
                                {
                                    if (buttonLetter[numCheck[j]].isVisible() == false)
                                    {
                                        buttonLetter[numCheck[j]].setVisible(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
            cellsGroup.addActor(buttonResult[i]);
            ++k;
        }
        // Prefill path: shows every correct letter and blocks touches on the cells.
        if (levelCheck) {
            for (int i = 0; i < charsSize; ++i) {
                buttonResult[i].setText(String.valueOf(charTrue.get(i)));
                buttonResult[i].setTouchable(Touchable.disabled);
            }
        }

        // cellsGroup goes onto the stage directly, not into group, so the letter grid sliding away
        // in clearStage leaves the cells in place.
        addActor(cellsGroup);
    }

    /**
     * Fills the 16-button letter grid from ansFalse, which must supply at least 16 characters.
     * Letters are drawn at random without replacement, so with exactly 16 the grid is a shuffle of
     * ansFalse.
     */
    private void createButton(String ansFalse) {
        ArrayList<Character> chars = new ArrayList<Character>();
        for(char a : ansFalse.toCharArray())
            chars.add(a);

        final float buttonSize = Gdx.graphics.getWidth() / 8;
        final TextButton.TextButtonStyle resultButtonStyleEnable = new TextButton.TextButtonStyle();
        resultButtonStyleEnable.up = skin.getDrawable("buttonResultEnable");
        // Filled cells use the same font as empty ones, which createCells may have switched to the
        // mid font for long answers.
        resultButtonStyleEnable.font = buttonResult[0].getStyle().font;
        numCheck = new int[charsSize];

        buttonLetter = new TextButton[17];
        // count is the number of characters still available. Each pass picks an index below count
        // and then removes that character, so no character is used twice.
        for (int i = 1, count = 16; i < 17; ++i) {
            // After the eighth button, a new table row gets a short empty spacer (a quarter button
            // tall) and another row break, giving two rows of eight.
            if (i == 9) {
                table.row();
                TextButton.TextButtonStyle spaceStyle = new TextButton.TextButtonStyle();
                spaceStyle.font = bigFont;
                TextButton space = new TextButton("",spaceStyle);
                table.add(space).width(buttonSize).height(buttonSize / 4).top();
                table.row();
            }
            Random random = new Random();
            int randomIndex = random.nextInt(count);
            String letterNew = String.valueOf(chars.get(randomIndex));
            final TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
            textButtonStyle.up = skin.getDrawable("buttonLetter");

            textButtonStyle.font = bigFont;
            buttonLetter[i] = new TextButton(letterNew, textButtonStyle);
            buttonLetter[i].setOrigin(buttonSize / 2, buttonSize / 2);
            buttonLetter[i].setTransform(true);
            // Copy of i captured by the listeners, which run later.
            int finalI = i;
            // The letter is placed on touchDown, not touchUp, so exitButton affects only the scale
            // animation here.
            buttonLetter[i].addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    exitButton = false;
                    buttonLetter[finalI].addAction(Actions.scaleTo(1.1f, 1.1f, 0.05f));
                    if(Parameters.soundPlay)
                        buttonLetterSound.play(1.0f);
                    Boolean flCheck = false;
                    // Finds which letter button fired, puts its letter into the first empty cell,
                    // records the button index for that cell and hides the button. If every cell
                    // is already filled, nothing is placed and the button stays visible.
                    for (int j = 1; j < 17; ++j) {
                        if (event.getListenerActor() == buttonLetter[j]) {
                            for (int k = 0; k < charsSize; ++k) {
                                if (!String.valueOf(buttonResult[k].getText()).isEmpty()) {
                                    continue;
                                } else {
                                    buttonResult[k].setText(String.valueOf(buttonLetter[j].getText()));
                                    buttonResult[k].setStyle(resultButtonStyleEnable);
                                    numCheck[k] = j;
                                    buttonLetter[j].setVisible(false);
                                    break;
                                }
                            }
                            // flCheck ends true only when no cell is empty; then the full answer
                            // is checked.
                            for (int k = 0; k < charsSize; ++k){
                                if (String.valueOf(buttonResult[k].getText()).isEmpty()) {
                                    flCheck = false;
                                    break;
                                } else {
                                    flCheck = true;
                                }
                            }
                            if (flCheck) {
                                finalCheck();
                            }
                        }
                    }
                    return true;
                }
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (exitButton == false)
                        buttonLetter[finalI].addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                }

                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    buttonLetter[finalI].addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    exitButton = true;
                }
            });

            table.add(buttonLetter[i]).width(buttonSize).height(buttonSize).top();
            chars.remove(randomIndex);
            --count;
        }
    }

    /**
     * Adds the Hints, HelpFriend and GetMoney buttons across the row just above the letter grid.
     * All three go into group, so they slide away with it when a level is solved.
     */
    private void createExtraButtons()
    {
        // Integer pixel arithmetic. At width 1080, each button is 135 * 529 / 200 = 357 px wide
        // and 135 px tall, and all three sit at y = 270 + 67 = 337.
        final float buttonSizeX = (Gdx.graphics.getWidth() / 8) * 529 / 200;
        final float buttonSizeY = Gdx.graphics.getWidth() / 8;

        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = skin.getDrawable("buttonLong");
        buttonStyle.font = microFont;



        final TextButton hintsButton = new TextButton(game.langStr.get("Hints"), buttonStyle);
        hintsButton.setSize(buttonSizeX, buttonSizeY);
        hintsButton.setPosition(0, Gdx.graphics.getWidth() / 4 + Gdx.graphics.getWidth() / 16);
        hintsButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        hintsButton.setTransform(true);
        hintsButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                hintsButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    hintsButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // Hides the three per-level groups before opening HintsGroup on top. The
                    // groups and this stage are passed to HintsGroup.
                    allGroup.setVisible(false);
                    group.setVisible(false);
                    cellsGroup.setVisible(false);

                    HintsGroup hintsGroup = new HintsGroup(game, skin, sound, allGroup, group, cellsGroup,
                            smallFont, GameStage.this, midFont);
                    addActor(hintsGroup);
                }
            }
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                hintsButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        final TextButton shareButton = new TextButton(game.langStr.get("HelpFriend"), buttonStyle);
        shareButton.setSize(buttonSizeX, buttonSizeY);
        shareButton.setPosition((Gdx.graphics.getWidth() - buttonSizeX) / 2, Gdx.graphics.getWidth() / 4 + Gdx.graphics.getWidth() / 16);
        shareButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        shareButton.setTransform(true);
        shareButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                shareButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false){
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    shareButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // Requests storage permission and saves a screenshot only if permission is
                    // held at that moment. It calls repost(0) whether or not a screenshot was
                    // saved.
                    game.gameInterface.verifyStoragePermissions();
                    if (game.gameInterface.checkPermission())
                    {
                        ScreenshotFactory.saveScreenshot();
                    }
                    game.gameInterface.repost(0);
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                shareButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        final TextButton moneyButton = new TextButton(game.langStr.get("GetMoney"), buttonStyle);
        moneyButton.setSize(buttonSizeX, buttonSizeY);
        moneyButton.setPosition(Gdx.graphics.getWidth() - buttonSizeX, Gdx.graphics.getWidth() / 4 + Gdx.graphics.getWidth() / 16);
        moneyButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        moneyButton.setTransform(true);
        moneyButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                moneyButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    moneyButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));

                    // Same pattern as the hints button, but opens MoneyGroup, which also receives
                    // prefs.
                    allGroup.setVisible(false);
                    group.setVisible(false);
                    cellsGroup.setVisible(false);

                    MoneyGroup moneyGroup = new MoneyGroup(game, skin, sound, allGroup, group, cellsGroup, smallFont,
                            GameStage.this, midFont, prefs);
                    addActor(moneyGroup);
                }
            }
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                moneyButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        group.addActor(hintsButton);
        group.addActor(shareButton);
        group.addActor(moneyButton);
    }

    /**
     * Compares each cell's text with the expected letter. On any mismatch every cell shakes, not
     * only the wrong ones, and the cells keep their letters so the player can correct them. On a
     * full match clearStage runs.
     */
    private void finalCheck()
    {
        Boolean error = false;
        int[] errors = new int[charsSize];
        for (int i = 0; i < charsSize; ++i) {
            errors[i] = -1;
            String str1 = charTrue.get(i).toString();
            String str2 = buttonResult[i].getText().toString();
            if(!str1.equals(str2)) {
                error = true;
                errors[i] = i;
            }
        }
        if (error) {
            for (int i = 0; i < charsSize; ++i) {
                // Finishes any running action before starting a new shake. Each act(1f) advances
                // by one second, longer than the 0.15 s shake, so the cell is back at rest first;
                // otherwise getX would capture a mid-shake position and the cell would drift.
                while (buttonResult[i].getActions().size > 0)
                    buttonResult[i].act(1f);
                if (buttonResult[i].getActions().size == 0) {
                    // Three 0.05 s moves: width/16 left, width/16 right of the rest position, then
                    // back. At width 1080 that is 67 px each way.
                    buttonResult[i].addAction(Actions.sequence(
                            Actions.moveTo(buttonResult[i].getX() - (Gdx.graphics.getWidth() / 16), buttonResult[i].getY(), 0.05f),
                            Actions.moveTo(buttonResult[i].getX() + (Gdx.graphics.getWidth() / 16), buttonResult[i].getY(), 0.05f),
                            Actions.moveTo(buttonResult[i].getX(), buttonResult[i].getY(), 0.05f)
                    ));
                }
            }
        }
        if (!error)
            clearStage();
    }

    /**
     * Runs once a level is solved. It locks the letter buttons and cells, awards and saves
     * progress, and advances level. It then slides in the reward label, coin, video button and
     * Next button from the right edge while the letter grid slides out to the left.
     */
    private void clearStage()
    {
        final float buttonSizeX = (Gdx.graphics.getWidth() / 8) * 529 / 200;
        final float buttonSizeY = Gdx.graphics.getWidth() / 8;
        final float buttonSize = Gdx.graphics.getWidth() * 7 / 10;

        try {
            for (int i = 1; i < 17; ++i)
                if (buttonLetter[i] != null) {
                    buttonLetter[i].setTouchable(Touchable.disabled);
                }
        } catch (NullPointerException e) {}
        try {
            for(int i = 0; i < charTrue.size(); ++i)
                if (buttonResult[i] != null) {
                    buttonResult[i].setTouchable(Touchable.disabled);
                }
        } catch (NullPointerException e) {}

        // Coins and the saved level advance only when the solved level equals Parameters.level.
        // Solving a level with any other number gives no coin and saves nothing here.
        if (level == Parameters.level) {
            ++money;
            ++Parameters.level;
            prefs.putInteger("money", money);
            prefs.putInteger("level", Parameters.level);
            prefs.flush();
        }
        // level moves to the next number even when no reward was given, so the later checks
        // against 53 refer to the next level. Solving level 52 makes level 53, which selects the
        // finishing layout.
        ++level;
        moneyLabel.setText(Integer.toString(money));
        finalChecking = true;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = midFont;
        final Label label = new Label( (level == 53 ? "" : "+1"), labelStyle);
        label.setAlignment(Align.center);
        label.setSize(buttonSize, Gdx.graphics.getWidth() / 8);
        // Starts at x = screen width, just off the right edge, and slides in later. Its y at
        // 1080x1920 is (1920 - 135 - 648 - 67 - 135) / 3 = 311.
        label.setPosition(Gdx.graphics.getWidth(),
                (Gdx.graphics.getHeight() - (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                        (Gdx.graphics.getWidth() / 16) - (Gdx.graphics.getWidth() / 8)) / 3);

        final Image moneyImg1 = new Image(skin.getDrawable("money"));
        if (level == 53)
            moneyImg1.setVisible(false);
        moneyImg1.setSize(Gdx.graphics.getWidth() / 8, Gdx.graphics.getWidth() / 8);
        moneyImg1.setPosition(Gdx.graphics.getWidth(),
                (Gdx.graphics.getHeight() - (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                        (Gdx.graphics.getWidth() / 16) - (Gdx.graphics.getWidth() / 8)) / 3);

        final TextButton.TextButtonStyle nextBtnStyle = new  TextButton.TextButtonStyle();
        nextBtnStyle.up = skin.getDrawable("buttonLong");
        // On the finishing layout the Next button reads MoreGames in the small font; otherwise it
        // reads Next in the mid font.
        nextBtnStyle.font = (level == 53 ? smallFont : midFont);
        final TextButton nextButton = new TextButton((level == 53 ? game.langStr.get("MoreGames") : game.langStr.get("Next")), nextBtnStyle);

        final TextButton.TextButtonStyle doubleMoneyStyle = new  TextButton.TextButtonStyle();
        doubleMoneyStyle.up = skin.getDrawable("doubleReward");
        doubleMoneyStyle.font = smallFont;
        // Offers a rewarded video and its label spans two lines. The button is one and a half
        // times the long-button size and is padded on the left.
        final TextButton doubleMoneyButton = new TextButton(game.langStr.get("Watch") + "\n" + game.langStr.get("Video"), doubleMoneyStyle);
        doubleMoneyButton.setSize(3 * buttonSizeX / 2, 3 * buttonSizeY/ 2);
        doubleMoneyButton.padLeft(25 * buttonSize/ 100);
        doubleMoneyButton.setPosition(Gdx.graphics.getWidth(), ((Gdx.graphics.getHeight() - (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                (Gdx.graphics.getWidth() / 16) - (3 * buttonSizeY / 2))) / 3);
        doubleMoneyButton.setOrigin(3 * buttonSizeX / 2   / 2, 3 * buttonSizeY/ 2/ 2);
        doubleMoneyButton.setTransform(true);
        doubleMoneyButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                doubleMoneyButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    doubleMoneyButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // A fresh callback set is registered on each tap, replacing the previous one;
                    // only onRewardedVideoFinished acts.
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
                            // Finishing the video adds one more coin on top of the level reward
                            // and removes the video button. It also doubles the Next button and
                            // moves it to the centre, where the video button had been.
                            label.setText("+2");
                            plusMoney(1);
                            doubleMoneyButton.remove();
                            nextButton.setSize(buttonSizeX * 2, buttonSizeY  * 2);
                            nextButton.addAction(Actions.sequence(
                                    Actions.moveTo((Gdx.graphics.getWidth() - (buttonSizeX * 2)) / 2,
                                            (Gdx.graphics.getHeight() - (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                                                    (Gdx.graphics.getWidth() / 16) - (buttonSizeY * 3 / 2)) / 3, 0.3f, Interpolation.swing)));
                        }

                        @Override
                        public void onRewardedVideoClosed() {

                        }
                    });
                    // When no video is loaded, the platform interface is told through
                    // videoIsNotLoad, and show is still called.
                    if (!GdxAppodeal.isLoaded(GdxAppodeal.REWARDED_VIDEO))
                        game.gameInterface.videoIsNotLoad();
                    GdxAppodeal.show(GdxAppodeal.REWARDED_VIDEO);
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                doubleMoneyButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        nextButton.setSize(buttonSizeX, buttonSizeY);
        // Initial position only; the slide-in action below sets where the button ends up.
        nextButton.setPosition(Gdx.graphics.getWidth(), (level == 53 ? 0 : buttonSizeY / 4));
        nextButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        nextButton.setTransform(true);
        nextButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                nextButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    nextButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // For a normal level, removes the per-level actors. group.clear() drops the
                    // extra buttons and letter table, and the question, result panel and every
                    // answer cell are removed one by one. The top bar, coin counter and cellsGroup
                    // itself stay on the stage.
                    if (level != 53) {
                        group.clear();
                        questionLabel.remove();
                        nextButton.remove();
                        label.remove();
                        moneyImg1.remove();
                        doubleMoneyButton.remove();

                        for(int i = 0; i < buttonResult.length; ++i)
                            buttonResult[i].remove();


                        // createNewGame is scheduled through the Timer with zero delay rather than
                        // called inside this listener, so the new level is built after this touch
                        // event has been handled.
                        Timer.schedule(new Timer.Task(){
                            @Override
                            public void run() {
                                createNewGame();
                            }
                        }, 0);
                    } else {
                        // After the final level, this button opens the app's store page, built
                        // from the package name the platform interface reports.
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + game.gameInterface.getPackageNameLibgdx());
                    }
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                nextButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });
        // Every slide-in waits 0.5 s and takes 0.3 s with a swing curve. The label stops 57% of
        // buttonSize left of the coin, and the coin stops at width/5.
        label.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.moveTo((Gdx.graphics.getWidth() / 5) - ((57 * buttonSize / 100)),
                        (Gdx.graphics.getHeight() - (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                                (Gdx.graphics.getWidth() / 16) - (Gdx.graphics.getWidth() / 8)) / 3, 0.3f, Interpolation.swing)));

        moneyImg1.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.moveTo(Gdx.graphics.getWidth() / 5,
                        (Gdx.graphics.getHeight() -  (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                                (Gdx.graphics.getWidth() / 16) - (Gdx.graphics.getWidth() / 8)) / 3, 0.3f, Interpolation.swing)));

        // The video button ends four fifths of the way across the free width. At width 1080 it is
        // 535.5 px wide (3 * 357 / 2), so x = (1080 - 535.5) * 4 / 5 = 435.6.
        doubleMoneyButton.addAction(Actions.sequence(Actions.delay(0.5f),
                                Actions.moveTo(((Gdx.graphics.getWidth() - (3 * buttonSizeX / 2)) * 4 / 5), (Gdx.graphics.getHeight() -
                                        (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) - (Gdx.graphics.getWidth() / 16) -
                                        (3 * buttonSizeY / 2)) / 3, 0.3f, Interpolation.swing)));

        nextButton.addAction(Actions.sequence(Actions.delay(0.5f),
                        Actions.moveTo((Gdx.graphics.getWidth() - buttonSizeX) / 2, buttonSizeY / 4, 0.3f, Interpolation.swing)));

        // The finishing layout shows the closing messages 0.7 s after solving and never adds the
        // video button; every other level adds it.
        if (level == 53)
            addAction(Actions.sequence(Actions.delay(0.7f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            finishMessages();
                        }
                    })));
        else
            addActor(doubleMoneyButton);
        addActor(nextButton);
        addActor(label);
        addActor(moneyImg1);
        // The extra buttons and letter grid move one screen width to the left over 0.1 s, after
        // the same 0.5 s delay.
        group.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(-Gdx.graphics.getWidth(), 0, 0.1f)));
    }

    /**
     * Adds the closing title and text labels for the layout after the final level. Both are 70% of
     * width and centred horizontally.
     */
    private void finishMessages() {
        final float buttonSize = Gdx.graphics.getWidth() * 7 / 10;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = midFont;

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = smallFont;

        Label label = new Label(game.langStr.get("Congratulations"), labelStyle);
        label.setAlignment(Align.center);
        label.setSize(buttonSize, Gdx.graphics.getWidth() / 8);
        label.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2,
                Gdx.graphics.getHeight() -  (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                        (Gdx.graphics.getWidth() / 16) - ((Gdx.graphics.getWidth() / 8) * 3 / 2) - ((Gdx.graphics.getWidth() / 8) * 3 / 2));

        Label text = new Label(game.langStr.get("FinishText"), textStyle);
        text.setAlignment(Align.center);
        text.setWrap(true);
        text.setSize(buttonSize, Gdx.graphics.getWidth() / 8);
        text.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2,
                (Gdx.graphics.getHeight() -  (Gdx.graphics.getWidth() / 8) - (Gdx.graphics.getWidth() * 6 / 10) -
                        (Gdx.graphics.getWidth() / 16) - ((Gdx.graphics.getWidth() / 8) * 3 / 2)) / 3);

        addActor(label);
        addActor(text);
    }

    /**
     * Public, so code outside this class can credit coins. Like minusMoney, it updates the label
     * and flushes prefs at once.
     */
    public void plusMoney(int plusCount) {
        money = money + plusCount;
        moneyLabel.setText(Integer.toString(money));
        prefs.putInteger("money", money);
        prefs.flush();
    }

    /**
     * help1, help2 and help3 each check the balance before calling this, so their calls never make
     * it negative.
     */
    private void minusMoney(int minusCount) {
        money = money - minusCount;
        moneyLabel.setText(Integer.toString(money));
        prefs.putInteger("money", money);
        prefs.flush();
    }

    /**
     * Paid hint for 10 coins that reveals the correct letter in the first empty cell. With fewer
     * than 10 coins, it hides the game groups and opens MoneyGroup instead.
     */
    public void help1() {
        if (money >= 10) {
            minusMoney(10);

            TextButton.TextButtonStyle helpStyle1 = new TextButton.TextButtonStyle();
            helpStyle1.up = skin.getDrawable("buttonResultEnable");
            helpStyle1.font = bigFont;
            Boolean newFinal = true;
            for (int j = 0; j < charsSize; ++j) {
                if (String.valueOf(buttonResult[j].getText()).isEmpty()) {
                    buttonResult[j].setTransform(true);
                    // Pivot for the pop animation, at the centre of a default-size cell (width/9
                    // by width/8), for example 60,67 in a 120x135 cell.
                    buttonResult[j].setOrigin(Gdx.graphics.getWidth() / 18, Gdx.graphics.getWidth() / 16);
                    // Two actions run together. The first shrinks the cell to 30% over 0.1 s, and
                    // the second waits 0.1 s before growing it back, giving a pop.
                    buttonResult[j].addAction(Actions.sequence(Actions.scaleTo(0.3f, 0.3f, 0.1f)));
                    buttonResult[j].setText(String.valueOf(charTrue.get(j)));
                    // Disabled so tapping this cell cannot clear it, which keeps the -1 stored in
                    // numCheck from being used as a button index.
                    buttonResult[j].setDisabled(true);
                    buttonResult[j].setStyle(helpStyle1);
                    buttonResult[j].addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                    numCheck[j] = -1;
                    // Hides the first letter button showing the same letter, so the grid no longer
                    // offers it.
                    for (int i = 1; i < 17; ++i) {
                        String str1 = charTrue.get(j).toString();
                        String str2 = buttonLetter[i].getText().toString();
                        if (str1.equals(str2)) {
                            buttonLetter[i].setVisible(false);
                            break;
                        }
                    }
                    break;
                }
            }
            // If this hint filled the last empty cell, the answer is checked as if the player had
            // finished it.
            for (int i= 0; i < charsSize; ++i) {
                if (String.valueOf(buttonResult[i].getText()).isEmpty()) {
                    newFinal = false;
                    break;
                }
            }
            if (newFinal == true)
                finalCheck();


        } else {
            allGroup.setVisible(false);
            group.setVisible(false);
            cellsGroup.setVisible(false);

            MoneyGroup moneyGroup = new MoneyGroup(game, skin, sound, allGroup, group, cellsGroup, smallFont,
                    GameStage.this, midFont, prefs);
            addActor(moneyGroup);
        }
    }

    /**
     * Paid hint for 15 coins that leaves only answer letters available. Letter buttons outside the
     * answer stay hidden, and cells holding letters not in the answer are emptied. With fewer than
     * 15 coins, it opens MoneyGroup instead.
     */
    public void help2() {
        if (money >= 15) {
            minusMoney(15);

            Boolean checkNumButLet = false, checkNumButRes = false;
            int numButLet[] = new int[charsSize];
            int numButRes[] = new int[charsSize];
            for (int i = 0; i < charsSize; ++i) {
                numButRes[i] = -1;
            }
            // Assigns each answer letter a distinct letter button with the same text. numButLet
            // starts as zeros and real indices start at 1, so a zero entry never blocks a match.
            // For the answer LOOL, the two Os get two different O buttons.
            for (int i = 0; i < charsSize; ++i) {
                for (int j = 1; j < 17; ++j) {
                    if (String.valueOf(charTrue.get(i)).equals(String.valueOf(buttonLetter[j].getText())) ) {
                        for (int k = 0; k < charsSize; ++k) {
                            if (numButLet[k] == j) {
                                checkNumButLet = false;
                                break;
                            } else
                                checkNumButLet = true;
                        }
                        if (checkNumButLet) {
                            numButLet[i] = j;
                            break;
                        }
                    }
                }
            }
            // Every letter button is hidden, then only the assigned ones may be shown again below.
            for (int i = 1; i < 17; ++i)
                buttonLetter[i].setVisible(false);
            // Checks each assigned button in turn. If its letter already sits in a cell not
            // claimed by an earlier button, that cell is claimed in numButRes and the button stays
            // hidden because its letter is in use. Otherwise the button is shown again.
            for (int z = 0; z < charsSize; ++z) {
                for (int k = 0; k < charsSize; ++k) {
                    if (String.valueOf(buttonResult[k].getText()).equals(String.valueOf(buttonLetter[numButLet[z]].getText()))) {
                        for (int i = 0; i < charsSize; ++i) {
                            if (numButRes[i] == k) {
                                checkNumButRes = false;
                                break;
                            }
                            checkNumButRes = true;
                        }
                        if (checkNumButRes) {
                            checkNumButLet = false;
                            numButRes[z] = k;
                            break;
                        }
                    } else
                        checkNumButLet = true;
                }
                if (checkNumButLet) {
                    buttonLetter[numButLet[z]].setVisible(true);
                }
            }
            // Clears cells whose letter occurs nowhere in the answer; empty cells pass through
            // unchanged.
            Boolean checked = false;
            for (int i = 0; i < charsSize; ++i) {
                for (int j = 0; j < charsSize; ++j) {
                    if (String.valueOf(buttonResult[i].getText()).equals(String.valueOf(charTrue.get(j)))) {
                        checked = false;
                        break;
                    }
                    checked = true;
                }
                if (checked)
                    buttonResult[i].setText("");
            }
        } else {
            allGroup.setVisible(false);
            group.setVisible(false);
            cellsGroup.setVisible(false);

            MoneyGroup moneyGroup = new MoneyGroup(game, skin, sound, allGroup, group, cellsGroup, smallFont,
                    GameStage.this, midFont, prefs);
            addActor(moneyGroup);
        }
    }

    /**
     * Paid hint for 30 coins. It fills every cell with its correct letter, locks the cells and
     * hides matching letter buttons, which completes the answer. With fewer coins, it opens
     * MoneyGroup.
     */
    public void help3() {
        if (money >= 30) {
            minusMoney(30);

            TextButton.TextButtonStyle helpStyle1 = new TextButton.TextButtonStyle();
            helpStyle1.up = skin.getDrawable("buttonResultEnable");
            helpStyle1.font = bigFont;
            Boolean newFinal = true;
            for (int j = 0; j < charsSize; ++j) {
                buttonResult[j].setTransform(true);
                buttonResult[j].setOrigin(Gdx.graphics.getWidth() / 18, Gdx.graphics.getWidth() / 16);
                buttonResult[j].addAction(Actions.sequence(Actions.scaleTo(0.3f, 0.3f, 0.1f)));
                buttonResult[j].setText(String.valueOf(charTrue.get(j)));
                buttonResult[j].setDisabled(true);
                buttonResult[j].setStyle(helpStyle1);
                buttonResult[j].addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                numCheck[j] = -1;
                for (int i = 1; i < 17; ++i) {
                    String str1 = charTrue.get(j).toString();
                    String str2 = buttonLetter[i].getText().toString();
                    if (str1.equals(str2)) {
                        buttonLetter[i].setVisible(false);
                        break;
                    }
                }
            }
            // Every cell was just filled, so newFinal stays true and finalCheck goes on to
            // clearStage.
            for (int i = 0; i < charsSize; ++i) {
                if (String.valueOf(buttonResult[i].getText()).isEmpty()) {
                    newFinal = false;
                    break;
                }
            }
            if (newFinal)
                finalCheck();

        } else {
            allGroup.setVisible(false);
            group.setVisible(false);
            cellsGroup.setVisible(false);

            MoneyGroup moneyGroup = new MoneyGroup(game, skin, sound, allGroup, group, cellsGroup, smallFont,
                    GameStage.this, midFont, prefs);
            addActor(moneyGroup);
        }
    }

    /**
     * Builds a modal prompt over the whole screen: a dimmed backdrop that fades in over 0.5 s, a
     * solid panel drawn from a generated texture, a title and three stacked buttons. Each button
     * removes the whole prompt and disposes the panel texture.
     */
    private void createRateWindow() {
        final Group rateWindowGroup = new Group();
        final Image darkFon = new Image(backSkin.getDrawable("darkFon"));
        darkFon.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        darkFon.setPosition(0, 0);
        darkFon.getColor().a = 0.0f;
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(Actions.fadeIn(0.5f));
        darkFon.addAction(sequenceAction);
        final float buttonSize = Gdx.graphics.getWidth() * 7 / 10;
        final float buttonSizeX = (Gdx.graphics.getWidth() / 8) * 529 / 200;
        final float buttonSizeY = Gdx.graphics.getWidth() / 8;
        // The Pixmap is square (two thirds of width) in RGB888. It is disposed right after being
        // uploaded into fonTexture, which keeps its own copy.
        Pixmap fonPixmap = new Pixmap(Gdx.graphics.getWidth() * 4 / 6, Gdx.graphics.getWidth() * 4 / 6, Pixmap.Format.RGB888);
        fonPixmap.setColor(0.85490197f, 0.4745098f, 0.13333334f, 1);
        fonPixmap.fill();
        Table fonImage = new Table();
        // The panel is two thirds of width wide and half the width plus width/16 tall. It starts
        // at width/6, so it is centred horizontally.
        fonImage.setSize(Gdx.graphics.getWidth() * 4 / 6, Gdx.graphics.getWidth() * 3 / 6 + Gdx.graphics.getWidth() / 16);
        fonImage.setPosition(Gdx.graphics.getWidth() / 6,
                (Gdx.graphics.getHeight() - Gdx.graphics.getWidth() * 3 / 6) / 2 - Gdx.graphics.getWidth() / 32);
        final Texture fonTexture = new Texture(fonPixmap);
        fonPixmap.dispose();
        fonImage.setBackground(new Image(fonTexture).getDrawable());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = midFont;
        Label label = new Label(game.langStr.get("RateApp"), labelStyle);
        label.setAlignment(Align.center);
        label.setSize(buttonSize, Gdx.graphics.getWidth() / 8);
        label.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2,
                (( ( Gdx.graphics.getHeight() - (Gdx.graphics.getWidth() * 3 / 6) ) / 2) + Gdx.graphics.getWidth() * 3 / 6 ) -
                        (Gdx.graphics.getWidth() / 8));

        final TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.getDrawable("buttonLong");
        textButtonStyle.font = smallFont;

        final TextButton likeButton = new TextButton(game.langStr.get("Like"), textButtonStyle);
        likeButton.setSize(buttonSizeX, buttonSizeY);
        // Buttons stack downward from mid-height at x = width/3. At width 1080, a 357 px button
        // spans 360 to 717.
        likeButton.setPosition(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 2);
        likeButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        likeButton.setTransform(true);
        likeButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                likeButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    likeButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    // Opens the app's store page before closing the prompt.
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + game.gameInterface.getPackageNameLibgdx());
                    rateWindowGroup.remove();
                    // The texture is disposed only when one of the three buttons is used.
                    fonTexture.dispose();
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                likeButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        final TextButton dislikeButton = new TextButton(game.langStr.get("Dislike"), textButtonStyle);
        dislikeButton.setSize(buttonSizeX, buttonSizeY);
        dislikeButton.setPosition(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 2 - buttonSizeY);
        dislikeButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        dislikeButton.setTransform(true);
        dislikeButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                dislikeButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    dislikeButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    rateWindowGroup.remove();
                    fonTexture.dispose();
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                dislikeButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        final TextButton laterButton = new TextButton(game.langStr.get("Later"), textButtonStyle);
        laterButton.setSize(buttonSizeX, buttonSizeY);
        laterButton.setPosition(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 2 - buttonSizeY * 2);
        laterButton.setOrigin(buttonSizeX / 2, buttonSizeY / 2);
        laterButton.setTransform(true);
        laterButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                exitButton = false;
                laterButton.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                return true;
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (exitButton == false) {
                    if(Parameters.soundPlay)
                        sound.play(1.0f);
                    laterButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                    rateWindowGroup.remove();
                    fonTexture.dispose();
                }
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                laterButton.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
                exitButton = true;
            }
        });

        rateWindowGroup.addActor(darkFon);
        rateWindowGroup.addActor(fonImage);
        rateWindowGroup.addActor(label);
        rateWindowGroup.addActor(likeButton);
        rateWindowGroup.addActor(dislikeButton);
        rateWindowGroup.addActor(laterButton);
        addActor(rateWindowGroup);
    }

    /**
     * Picks at most one overlay per level build. Every third build (counts 3, 6, 9 and so on)
     * shows an interstitial through the platform interface. Other builds whose count is a multiple
     * of Parameters.CROSSPROMO_COUNT show the cross-promo. A count divisible by both gets the
     * interstitial.
     */
    private void showAds() {
        if (counterLvlForAds % 3  == 0) {
            System.out.print("ads show");
            game.gameInterface.showInterstitial();
        } else if (counterLvlForAds % Parameters.CROSSPROMO_COUNT == 0) {
            System.out.print("promo show");
            showCrossPromo();
        }
    }

    /**
     * Shows a random cross-promotion image from the loading screen's crossPromo lists, with a link
     * opened on tap and a close button. Nothing is shown when the sprite list is empty or the
     * picked sprite is null.
     */
    private void showCrossPromo() {
        // One random index picks both the sprite and its link, so spriteList and linksList must
        // hold matching entries at each index.
        final int rnd = (int)(Math.random()*game.loadScreen.crossPromo.linksList.size());
        if (game.loadScreen.crossPromo.spriteList.size() > 0 && game.loadScreen.crossPromo.spriteList.get(rnd) != null) {
            // This local group hides the group field within this method, so closing clears only
            // this overlay.
            final Group group = new Group();

            final Image background = new Image(backSkin.getDrawable("darkFon"));
            // The backdrop is twice the screen size and centred by starting half a screen beyond
            // each edge. It is touchable, so taps outside the promo land on it instead of the game
            // beneath.
            background.setSize(screenWidth * 2, screenHeight * 2);
            background.setPosition((screenWidth - (screenWidth * 2)) / 2, (screenHeight - (screenHeight * 2)) / 2);
            background.setTouchable(Touchable.enabled);

            // The image keeps the sprite's natural size and is centred on screen.
            ImageButton promoImage = new ImageButton(new TextureRegionDrawable(game.loadScreen.crossPromo.spriteList.get(rnd)));
            promoImage.setPosition((screenWidth - promoImage.getWidth()) / 2, (screenHeight - promoImage.getHeight()) / 2);
            promoImage.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    exitButton = false;

                    return true;
                }
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!exitButton) {
                        Gdx.net.openURI(game.loadScreen.crossPromo.linksList.get(rnd));
                    }
                }

                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {

                    exitButton = true;
                }
            });

            final ImageButton closeButton = new ImageButton(skin.getDrawable("closeBanner"));
            closeButton.setSize(screenWidth / 10, screenWidth / 10);
            // The close button is a width/10 square at the right screen edge, with its top aligned
            // to the top of the promo image.
            closeButton.setPosition(screenWidth - screenWidth / 10, (screenHeight - promoImage.getHeight()) / 2 +
                    promoImage.getHeight() - closeButton.getHeight());
            closeButton.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    exitButton = false;

                    return true;
                }
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!exitButton) {
                        // clear() removes the overlay's children but leaves the empty group on the
                        // stage.
                        group.clear();
                    }
                }

                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {

                    exitButton = true;
                }
            });

            group.addActor(background);
            group.addActor(promoImage);
            group.addActor(closeButton);
            addActor(group);
        }
    }
}
