/*
 * Shows the level-selection screen: four mission tabs, a three-by-five grid of level buttons paged
 * in steps of 15, a credits window and an exit button, plus an interstitial ad. The constructor
 * reads each mission's opened-level count and unlock state from shared preferences, and show()
 * builds the stage. selectMission and refreshPanelLevels then turn that state into which title is
 * visible and which grid buttons are enabled. The mission tabs and the left and right arrows
 * change mission, levelsOpen and levelStep, then call the same refresh. Releasing a touch on an
 * enabled button calls gotoGameScreen, and the exit button sets the Loading state so render shows
 * an hourglass before returning to the menu.
 */
package it.evnerel.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.evnerel.images.ImageProvider;
import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Constants;
import it.evnerel.utils.FontManager;
import it.evnerel.view.ButtonGdx;
import it.evnerel.view.UIButton;
import it.evnerel.view.UILabel;
import it.evnerel.view.UIPanel;
import it.evnerel.view.UITextButton;
import it.evnerel.view.UIWindow;
import it.evnerel.zombieshooting.GameGDX;

/**
 * A libGDX Screen. All widgets are rebuilt in show(), and the per-mission progress is read once,
 * in the constructor.
 */
public class LevelsScreen implements Screen {

    private OrthographicCamera camera;
    private Stage stage;

    private Texture backgroundImage;
    private Skin skin;

    private SpriteBatch batch;

    private UIButton buttonExit;
    private Image hourGlass;

    private UIPanel panelLevels;
    private UIPanel panelSlide;
    private UIPanel panelMission;
    private UIWindow windowsInf;

    private SoundManager soundManager;

    /**
     * Scale factors from a 1280x720 reference layout to the stage size, set in show(). A 1280-wide
     * stage on a 16:9 display gives 720 in height, so both factors are 1.
     */
    float fxS, fyS;

    /**
     * Either Constants.State.Active, where the stage is drawn, or Loading, where the hourglass is
     * drawn and the menu is requested.
     */
    private Enum<?> state;
    /**
     * Frames rendered while in Loading. The menu switch fires when this reaches 2.
     */
    private int countShow;

    /**
     * Zero-based page of the level grid. Page p shows levels 15p+1 to 15p+15, so page 2 shows 31
     * to 45.
     */
    private int levelStep;
    /**
     * Number of 15-level pages, set to 3 in show(), so levelStep stays within 0 to 2.
     */
    private int levelsCountx15;

    private int mission;

    /**
     * Highest opened level for each mission, as stored under openlevelm1 to openlevelm4. Mission 1
     * defaults to 1 and the rest default to 0.
     */
    private int levelsOpenM1;
    private int levelsOpenM2;
    private int levelsOpenM3;
    private int levelsOpenM4;

    /**
     * Opened-level count for the mission now shown. A grid button is enabled only when its level
     * number is at most this value, and 0 disables every button.
     */
    private int levelsOpen;
    private int levelSelected;

    /**
     * Set from the stored missionunlocked value. selectMission shows the lock image instead of the
     * levels for a locked mission.
     */
    private boolean isMission2Locked;
    private boolean isMission3Locked;
    private boolean isMission4Locked;

    private SharedPreferences preferences;
    private ImageProvider imageProvider;

    /**
     * Used to read preferences and to post ad calls to the Android UI thread.
     */
    private Activity context;
    private InterstitialAd interstitialAd;

    private GameGDX game;

    public LevelsScreen(GameGDX game, Activity context) {
        this.levelSelected = 1;
        this.countShow = 0;
        this.mission = 1;
        this.game = game;
        this.context = context;

        // The ad setup below runs once per screen instance, in the constructor.
        game.actionResolver.showAds(true);

        interstitialAd = new InterstitialAd(context);
        interstitialAd
                .setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // As soon as an ad finishes loading, onAdLoaded calls showOrLoadInterstitial, which
        // displays it, so the ad appears without further input.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showOrLoadInterstitial();

            }

            @Override
            public void onAdClosed() {
            }
        });

        // The load request is posted to the Android UI thread instead of running on the caller's
        // thread. Any exception thrown while posting is discarded, and the screen continues
        // without an ad.
        try {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    AdRequest interstitialRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(interstitialRequest);

                }
            });
        } catch (Exception e) {
        }

        imageProvider = game.getImageProvider();

        preferences = context.getSharedPreferences("zombieshootingxx",
                Context.MODE_PRIVATE);

        levelsOpenM1 = preferences.getInt("openlevelm1", 1);
        levelsOpenM2 = preferences.getInt("openlevelm2", 0);
        levelsOpenM3 = preferences.getInt("openlevelm3", 0);
        levelsOpenM4 = preferences.getInt("openlevelm4", 0);

        // Reopens the mission chosen last, which the mission tabs save. A value outside 1 to 4
        // hits the default branch and leaves levelsOpen at 0.
        mission = preferences.getInt("lastmission", 1);

        // The levelsOpen chosen here does not see the adjustments made below. show() calls
        // selectMission, which sets levelsOpen again from the adjusted counts.
        switch (mission) {

            case 1:
                levelsOpen = levelsOpenM1;
                break;

            case 2:
                levelsOpen = levelsOpenM2;
                break;

            case 3:
                levelsOpen = levelsOpenM3;
                break;

            case 4:
                levelsOpen = levelsOpenM4;
                break;

            default:
                break;

        }

        soundManager = game.getSoundManager();

        isMission2Locked = true;
        isMission3Locked = true;
        isMission4Locked = true;

        // Missions up to this number are playable. The default of 1 leaves missions 2 to 4 locked.
        int missionUnlocked = preferences.getInt("missionunlocked", 1);

        switch (missionUnlocked) {

            case 2:

                isMission2Locked = false;

                // A newly unlocked mission with no stored progress is raised to one open level.
                // This happens only in memory, because nothing here writes it back to preferences.
                if (levelsOpenM2 == 0) {
                    levelsOpenM2 = 1;
                }

                isMission3Locked = true;
                isMission4Locked = true;

                break;

            case 3:

                isMission2Locked = false;
                isMission3Locked = false;

                isMission4Locked = true;

                if (levelsOpenM3 == 0) {
                    levelsOpenM3 = 1;
                }

                break;

            case 4:

                if (levelsOpenM4 == 0) {
                    levelsOpenM4 = 1;
                }

                isMission2Locked = false;
                isMission3Locked = false;
                isMission4Locked = false;

                break;

            default:
                break;

        }

    }

    @Override
    public void show() {

        // Three pages of 15 levels each, so the right arrow stops at levelStep 2.
        levelsCountx15 = 3;

        Gdx.input.setCatchBackKey(true);

        batch = new SpriteBatch();

        levelStep = 0;

        // Every show() starts Active with a zeroed frame counter, even if an earlier visit ended
        // in Loading.
        state = Constants.State.Active;
        countShow = 0;

        backgroundImage = game.getImageProvider().getBackgroundScreenLevels();

        float w = game.getImageProvider().getScreenWidth();
        // The world height keeps the display's aspect ratio at the provider's fixed width. For
        // example, width 1280 on a 1920x1080 display gives 1280 x 1080/1920 = 720.
        float h = w * ((float) Gdx.graphics.getHeight() / Gdx.graphics
                .getWidth());

        // A new OrthographicCamera is centered on the origin. The background and hourglass are
        // therefore placed at minus half their size.
        camera = new OrthographicCamera(game.getImageProvider()
                .getScreenWidth(), h);

        camera.update();

        batch.setProjectionMatrix(camera.combined);

        // The stage uses the same width and height as the camera, so the fxS and fyS computed next
        // follow the real aspect ratio.
        stage = new Stage(new StretchViewport(imageProvider.getScreenWidth(), (int) (game.getImageProvider()
                .getScreenWidth() * ((float) Gdx.graphics.getHeight() / Gdx.graphics
                .getWidth()))));


        fxS = stage.getWidth() / 1280;
        fyS = stage.getHeight() / 720;

        // The stage must be the input processor for any listener below to receive touches.
        Gdx.input.setInputProcessor(stage);

        skin = game.getImageProvider().getSkinButton();

        hourGlass = new Image(skin.getRegion("hourglass"));
        // The hourglass is 20% of the view height tall and 60% of that wide. A 720 view gives 144
        // by 86.4, and the next line centers it on the origin.
        hourGlass.setSize((camera.viewportHeight * 2 / 10) * 0.6f,
                camera.viewportHeight * 2 / 10);
        hourGlass.setPosition(-hourGlass.getWidth() / 2, -hourGlass.getHeight() / 2);

        // The exit button starts at x = -60·fxS, off the left edge, and 30·fyS below the top. Its
        // animation below slides it in.
        buttonExit = new UIButton(skin, "buttonExit", -(60f * fxS), stage.getHeight() - (60f * fyS) / 2, 60f * fxS, 60f * fyS);
        buttonExit.setName("buttonExit");
        buttonExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the state changes here. render() then draws the hourglass and, on its
                // second frame, switches to the menu.
                state = Constants.State.Loading;
                game.getSoundManager().playClickSound(0.2f);

            }
        });

        // The order matters. selectMission looks children up by the names given in
        // setUpPanelLevels, so the panels must exist before selectMission and refreshPanelLevels
        // run.
        setUpPanelSlide();

        setUpPanelLevels();

        setUpWindowInfo();

        setUpPanelMission();

        selectMission(mission);

        refreshPanelLevels();

        // This root listener reports every touch down as handled.
        stage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                return true;
            }

        });

        // Touches on the grid are hit-tested here by hand against each ButtonGdx, using the x and
        // y that scene2d passes in the panel's local coordinates.
        panelLevels.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                Vector3 hp = new Vector3();
                hp.set(x, y, 0);

                // While the credits window is open the panel is hidden, so no button is marked.
                if (panelLevels.isVisible()) {

                    Array<Actor> children = panelLevels.getChildren();

                    for (int i = 0; i < children.size; i++) {

                        if (children.get(i) instanceof ButtonGdx) {

                            ButtonGdx b = (ButtonGdx) children.get(i);
                            b.isPressed(hp.x, hp.y);

                        }

                    }

                }

                // Returning true from touchDown is what makes scene2d deliver the matching touchUp
                // to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                Vector3 hp = new Vector3();
                hp.set(x, y, 0);

                int levelN = 0, level;

                if (panelLevels.isVisible()) {

                    Array<Actor> children = panelLevels.getChildren();

                    for (int i = 0; i < children.size; i++) {

                        if (children.get(i) instanceof ButtonGdx) {

                            ButtonGdx b = (ButtonGdx) children.get(i);

                            // Each grid button's name is its zero-based slot, 0 to 14. Every
                            // ButtonGdx child must therefore have a numeric name, or parseInt
                            // throws.
                            level = Integer.parseInt(b.getName());

                            // The slot becomes a one-based level on the current page. Slot 4 on
                            // page 2 gives 4 + 30 + 1 = 35.
                            levelN = level + levelStep * 15 + 1;

                            // All operands are always evaluated, so a button the release is not on
                            // loses its pressed flag. Disabled buttons, meaning levels beyond
                            // levelsOpen, never start a game. The pressed flag is cleared before
                            // leaving the screen.
                            if (!b.isDisabled() & b.isPressed & b.isPressed(hp.x, hp.y)) {

                                game.getSoundManager().playClickSound(0.2f);
                                // The flag is cleared before the screen changes, so the button
                                // does not come back pressed.
                                b.setPressed(false);

                                levelSelected = levelN;

                                // The current mission travels with the level number, so the game
                                // screen knows which mission's level 35 is meant.
                                game.gotoGameScreen(levelSelected, mission);

                            }

                        }

                    }

                }

            }

        });

        // Drops the level panel from above the stage, at y = height + panelHeight/2, by height/2 +
        // panelHeight/2. Its y ends at half the stage height after 2 seconds.
        panelLevels.addAction(Actions.moveBy(0,
                -(stage.getHeight() / 2 + panelLevels.getHeight() / 2), 2f,
                Interpolation.swingOut));
        // The side panels start one panel width past the right edge and slide left by that width,
        // which puts their x at the stage width.
        panelSlide.addAction(Actions.moveBy(-panelSlide.getWidth(), 0, 2f,
                Interpolation.swingOut));
        panelMission.addAction(Actions.moveBy(-panelMission.getWidth(), 0, 2f,
                Interpolation.swingOut));
        // This moves the button right by 90·fxS, from -60·fxS to 30·fxS.
        buttonExit.addAction(Actions.moveBy((60f * fxS) + ((60f * fxS) / 2), 0, 2f,
                Interpolation.swingOut));

        // Actors are drawn in the order they are added, so the credits window, added last, draws
        // over the panels.
        stage.addActor(buttonExit);
        stage.addActor(panelSlide);
        stage.addActor(panelLevels);
        stage.addActor(panelMission);
        stage.addActor(windowsInf);

        // The window is built visible and hidden here. The info button shows it, and its OK button
        // hides it again.
        windowsInf.setVisible(false);

        // The stored music and sound switches are applied before playMusic, so music stays off
        // when the player disabled it.
        soundManager.setMusicOn(preferences.getBoolean("musicenabled", true));
        soundManager.setSoundOn(preferences.getBoolean("soundenabled", true));

        soundManager.playMusic();

    }

    @Override
    public void render(float delta) {

        // In Loading the screen is cleared to black and only the hourglass is drawn with the
        // camera's projection.
        if (state == Constants.State.Loading) {

            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.begin();

            hourGlass.draw(batch, 1);

            batch.end();

            countShow++;

            // Waiting for the second frame means at least one frame showing the hourglass is
            // presented before the menu call runs. Later frames do not repeat the call, because
            // the count passes 2.
            if (countShow == 2) {
                game.gotoMenuScreen();
            }

        } else if (state == Constants.State.Active) {

            // No clear is needed in Active, because the background covers the whole camera view
            // every frame before the stage is drawn over it.
            batch.begin();

            batch.draw(backgroundImage, -camera.viewportWidth / 2,
                    -camera.viewportHeight / 2, camera.viewportWidth,
                    camera.viewportHeight);

            batch.end();

            // act() advances the slide-in actions and button states, and draw() renders all stage
            // actors.
            stage.act(delta);
            stage.draw();

        }

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Only the batch and stage created in show() are released. The background and skin come from
     * the image provider and are not disposed here.
     */
    @Override
    public void dispose() {

        if (batch != null) {
            batch.dispose();
        }

        if (stage != null) {
            stage.dispose();
        }

    }

    /**
     * Builds the small panel that holds the info button. The panel is 30% of the stage height wide
     * and 8% high, and the button is a square of 8% of the height.
     */
    private void setUpPanelSlide() {

        float w = stage.getHeight() * 0.15f * 2;
        float h = stage.getHeight() * 8 / 100;

        float btWidth = stage.getHeight() * 8 / 100;
        float btHeight = stage.getHeight() * 8 / 100;

        panelSlide = new UIPanel(stage.getWidth() + w, 0, w, h);

        UIButton buttonInfo = new UIButton(skin, "buttonInf", -btWidth,
                (btHeight / 2), btWidth, btHeight);

        // Opening the credits hides the level panel, which also makes the grid's touch listener
        // ignore input. It also makes the window modal so the panels behind it do not react.
        buttonInfo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                game.getSoundManager().playClickSound(0.2f);

                panelLevels.setVisible(false);
                windowsInf.setVisible(true);
                windowsInf.setModal(true);

                return true;
            }

        });

        panelSlide.addActor(buttonInfo);

    }

    /**
     * Builds the column of four mission tabs. All tabs share the same x and are spaced 109·fyS
     * apart vertically, from 157 down to -170 on the reference layout.
     */
    private void setUpPanelMission() {

        float w = 160f * fxS;
        float h = 464f * fyS;

        float m1h = 116f * fyS;
        float m1w = 160f * fxS;

        float m2h = 116f * fyS;
        float m2w = 160f * fxS;

        float m3h = 116f * fyS;
        float m3w = 160f * fxS;

        float m4h = 116f * fyS;
        float m4w = 160f * fxS;

        // Starts one panel width past the right edge and is slid in by show(). Its y is half the
        // stage height plus half a tab height.
        panelMission = new UIPanel(stage.getWidth() + w,
                (stage.getHeight() / 2 + m1h / 2), w, h);

        panelMission.setBackground(new TextureRegion(skin.getRegion("panelT")));

        UIButton buttonM1 = new UIButton(skin, "buttonMission1", 0 - 118f * fxS / 2,
                157 * fyS - 88f * fyS / 2, m1w, m1h);
        buttonM1.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                // Each tab runs the same sequence, with only the mission number and its
                // opened-level count changing.
                mission = 1;

                // commit() writes synchronously, so the constructor of the next LevelsScreen
                // reopens this mission.
                preferences.edit().putInt("lastmission", mission).commit();

                levelsOpen = levelsOpenM1;

                // Switching missions always returns to page 1-15.
                levelStep = 0;

                game.getSoundManager().playClickSound(0.2f);

                // The panel slides up by the same distance it came down, taking 1 second. The
                // content is swapped at once, and a second move back down starts at 0.5 seconds.
                // Both moves are relative and overlap, so the net offset is zero and the panel
                // settles back at the centre after 1.5 seconds.
                panelLevels.addAction(Actions.delay(0, Actions.moveBy(0,
                        stage.getHeight() / 2 + panelLevels.getHeight() / 2,
                        1f, Interpolation.swingOut)));
                // selectMission may set levelsOpen again, to 0 when the mission is locked, so it
                // must run before refreshPanelLevels.
                selectMission(mission);
                refreshPanelLevels();
                panelLevels
                        .addAction(Actions.delay(
                                0.5f,
                                Actions.moveBy(0,
                                        -(stage.getHeight() / 2 + panelLevels
                                                .getHeight() / 2), 1f,
                                        Interpolation.swingOut)));

                return true;
            }

        });

        UIButton buttonM2 = new UIButton(skin, "buttonMission2", 0 - 118f * fxS / 2,
                48 * fyS - 88f * fyS / 2, m2w, m2h);
        buttonM2.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                mission = 2;

                preferences.edit().putInt("lastmission", mission).commit();

                levelsOpen = levelsOpenM2;

                levelStep = 0;

                game.getSoundManager().playClickSound(0.2f);

                panelLevels.addAction(Actions.delay(0, Actions.moveBy(0,
                        stage.getHeight() / 2 + panelLevels.getHeight() / 2,
                        1f, Interpolation.swingOut)));
                selectMission(mission);
                refreshPanelLevels();
                panelLevels
                        .addAction(Actions.delay(
                                0.5f,
                                Actions.moveBy(0,
                                        -(stage.getHeight() / 2 + panelLevels
                                                .getHeight() / 2), 1f,
                                        Interpolation.swingOut)));

                return true;
            }

        });

        UIButton buttonM3 = new UIButton(skin, "buttonMission3", 0 - 118f * fxS / 2,
                -61 * fyS - 88f * fyS / 2, m3w, m3h);
        buttonM3.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                mission = 3;

                preferences.edit().putInt("lastmission", mission).commit();

                levelsOpen = levelsOpenM3;

                levelStep = 0;

                game.getSoundManager().playClickSound(0.2f);

                panelLevels.addAction(Actions.delay(0, Actions.moveBy(0,
                        stage.getHeight() / 2 + panelLevels.getHeight() / 2,
                        1f, Interpolation.swingOut)));
                selectMission(mission);
                refreshPanelLevels();

                panelLevels
                        .addAction(Actions.delay(
                                0.5f,
                                Actions.moveBy(0,
                                        -(stage.getHeight() / 2 + panelLevels
                                                .getHeight() / 2), 1f,
                                        Interpolation.swingOut)));

                return true;
            }

        });

        UIButton buttonM4 = new UIButton(skin, "buttonMission4", 0 - 118f * fxS / 2,
                -170 * fyS - 88f * fyS / 2, m4w, m4h);
        buttonM4.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                mission = 4;

                preferences.edit().putInt("lastmission", mission).commit();

                levelsOpen = levelsOpenM4;

                levelStep = 0;

                game.getSoundManager().playClickSound(0.2f);

                panelLevels.addAction(Actions.delay(0, Actions.moveBy(0,
                        stage.getHeight() / 2 + panelLevels.getHeight() / 2,
                        1f, Interpolation.swingOut)));
                selectMission(mission);
                refreshPanelLevels();
                panelLevels
                        .addAction(Actions.delay(
                                0.5f,
                                Actions.moveBy(0,
                                        -(stage.getHeight() / 2 + panelLevels
                                                .getHeight() / 2), 1f,
                                        Interpolation.swingOut)));

                return true;
            }

        });

        panelMission.addActor(buttonM1);
        panelMission.addActor(buttonM2);
        panelMission.addActor(buttonM3);
        panelMission.addActor(buttonM4);

    }

    /**
     * Builds the credits window at the stage centre, two thirds of the stage wide and three
     * quarters high. It holds a title, a block of credit text and an OK button.
     */
    private void setUpWindowInfo() {

        float panelWidth = stage.getWidth() * 2 / 3;
        float panelHeight = stage.getHeight() * 3 / 4;

        // The OK button is a square, one tenth of the window height on each side.
        float tbH = panelHeight / 10;
        float tbW = panelHeight / 10;

        windowsInf = new UIWindow("", skin, "default",
                stage.getWidth() / 2, stage.getHeight() / 2, panelWidth,
                panelHeight);
        windowsInf.setName("windowsInf");

        // The fonts are initialised before the title and body fonts are fetched below.
        FontManager.init();

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = FontManager.getTitleFont();
        labelStyle.fontColor = new Color(1, 1, 1, 1);

        Label titleCredits = new Label("Credits", labelStyle);
        // The title is centred horizontally from its own width and placed its own height below the
        // window's top edge.
        titleCredits.setPosition(panelWidth / 2 - titleCredits.getWidth() / 2,
                panelHeight - titleCredits.getHeight());
        titleCredits.setAlignment(Align.center);

        UITextButton okButton = new UITextButton("OK", skin, "default",
                panelWidth / 2, tbH / 2, tbW, tbH);
        okButton.setName("buttonOk");
        okButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                game.getSoundManager().playClickSound(0.2f);

                // Undoes what the info button did: the modal flag is cleared, the window is hidden
                // and the level grid is shown again.
                windowsInf.setModal(false);
                windowsInf.setVisible(false);

                panelLevels.setVisible(true);

                return true;
            }

        });

        // The credit lines are built as one newline-separated string and shown in a single
        // left-aligned label.
        String text = "libgdx.badlogicgames.com\n\n";
        text += "Music-Sound:\n";
        text += "www.freesound.org\n";
        text += "Tone Studio\n\n";
        text += "Grafics:\n";
        text += "www.vecteezy.com\n";
        text += "eu4.flamingtext.com\n";
        text += "artist-blog.example\n";
        text += "www.codester.com\n";

        Label.LabelStyle labelStyle1 = new Label.LabelStyle();
        labelStyle1.font = FontManager.getNormalFont();
        labelStyle1.fontColor = new Color(1, 1, 1, 1);

        Label credits = new Label(text, labelStyle1);
        // The label is centred in the window from its measured width and height.
        credits.setPosition(panelWidth / 2 - credits.getWidth() / 2,
                panelHeight / 2 - credits.getHeight() / 2);

        credits.setAlignment(Align.left);

        windowsInf.addActor(titleCredits);
        windowsInf.addActor(credits);
        windowsInf.addActor(okButton);

    }

    /**
     * Builds the level panel: four mission titles and a lock image that share one spot, a page
     * label, left and right arrows, and 15 grid buttons.
     */
    private void setUpPanelLevels() {

        // Both fxS and fyS appear in these sizes. On a 1280x720 stage with factors of 1, the panel
        // is 768 wide and about 507 high, and each grid button is 768/7, about 110.
        float panelLevelW = stage.getWidth() * 0.6f * fxS;
        float panelLevelh = 0.66f * panelLevelW * fyS;

        float labelMissionW = (panelLevelW * 3) / 4;
        float labelMissionH = (fxS * panelLevelW) / 7;

        float lockTextW = labelMissionW;
        float lockTextH = labelMissionH;

        float tbSize = panelLevelW / 7;

        float px = stage.getWidth() / 2;
        // The panel starts centred horizontally with its y half a panel height above the stage
        // top. show() animates it down from there.
        float py = stage.getHeight() + panelLevelh / 2;

        panelLevels = new UIPanel(px, py, panelLevelW, panelLevelh);
        panelLevels.setBackground(imageProvider.getSkinButton().getRegion(
                "panelT"));

        panelLevels.addListener(new EventListener() {

            @Override
            public boolean handle(Event event) {

                if (event.getTarget() instanceof ButtonGdx) {

                    event.getTarget().getName();

                }

                return true;
            }
        });

        // The lock image and the four mission titles have the same size and position.
        // selectMission keeps exactly one of them visible.
        Image imageLock = new Image(skin.getRegion("lockedBlood"));
        imageLock.setName("labelLock");
        imageLock.setSize(lockTextW * 3 / 5, lockTextH * 3 / 5);
        imageLock.setVisible(false);

        imageLock.setPosition(-(lockTextW * 3 / 5) / 2, (panelLevelh / 2)
                - labelMissionH / 2);

        Image labelTitleM1 = new Image(skin.getRegion("missionlabel1"));
        labelTitleM1.setName("labelTitleM1");
        labelTitleM1.setSize(lockTextW * 3 / 5, lockTextH * 3 / 5);
        labelTitleM1.setPosition(-(lockTextW * 3 / 5) / 2, (panelLevelh / 2)
                - labelMissionH / 2);

        Image labelTitleM2 = new Image(skin.getRegion("missionlabel2"));
        labelTitleM2.setName("labelTitleM2");
        labelTitleM2.setSize(lockTextW * 3 / 5, lockTextH * 3 / 5);
        labelTitleM2.setPosition(-(lockTextW * 3 / 5) / 2, (panelLevelh / 2)
                - labelMissionH / 2);
        labelTitleM2.setVisible(false);

        Image labelTitleM3 = new Image(skin.getRegion("missionlabel3"));
        labelTitleM3.setName("labelTitleM3");
        labelTitleM3.setSize(lockTextW * 3 / 5, lockTextH * 3 / 5);
        labelTitleM3.setPosition(-(lockTextW * 3 / 5) / 2, (panelLevelh / 2)
                - labelMissionH / 2);
        labelTitleM3.setVisible(false);
        Image labelTitleM4 = new Image(skin.getRegion("missionlabel4"));
        labelTitleM4.setName("labelTitleM4");
        labelTitleM4.setSize(lockTextW * 3 / 5, lockTextH * 3 / 5);
        labelTitleM4.setPosition(-(lockTextW * 3 / 5) / 2, (panelLevelh / 2)
                - labelMissionH / 2);
        labelTitleM4.setVisible(false);

        // The page label and arrow buttons are sized at 15% of the panel height.
        float levelText = panelLevelh * 0.15f;

        // The page label is named labelCount, and the refresh loops find it by that name to
        // rewrite its text.
        UILabel panelLevelsLabel = new UILabel("1-15", skin, "title-label", 0,
                -panelLevelh / 2, levelText,
                levelText, Align.center);

        panelLevelsLabel.setName("labelCount");
        panelLevels.addActor(panelLevelsLabel);

        UIButton btLeft = new UIButton(skin, "buttonLeft", -panelLevelW / 2, 0,
                levelText, levelText);

        btLeft.setName("buttonLeft");

        // The left arrow goes back one page when not already on page 0. It then re-labels the grid
        // the same way refreshPanelLevels does.
        btLeft.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (levelStep > 0) {

                    levelStep = levelStep - 1;

                    game.getSoundManager().playClickSound(0.2f);

                    int level;
                    Array<Actor> children = panelLevels.getChildren();

                    for (int i = 0; i < children.size; i++) {

                        if (children.get(i) instanceof ButtonGdx) {

                            ButtonGdx b = (ButtonGdx) children.get(i);

                            level = Integer.parseInt(b.getName());

                            // After moving from page 1 to page 0, slot 0 is level 1 again.
                            level = level + levelStep * 15 + 1;

                            // A level above the opened count is disabled and its number is
                            // blanked, so the player sees no number on a locked level.
                            if (level <= levelsOpen) {
                                b.setText(String.valueOf(level));
                                b.setDisabled(false);
                            } else {
                                b.setDisabled(true);
                                b.setText("");

                            }

                        } else if (children.get(i) instanceof Label) {

                            Label label = (Label) children.get(i);

                            // getName() is dereferenced on every Label child, so any Label added
                            // to this panel needs a name.
                            if (label.getName().equalsIgnoreCase("labelCount")) {

                                // Page 0 gives "1-15", page 1 "16-30" and page 2 "31-45".
                                label.setText(String.valueOf(levelStep * 15 + 1)+"-"+String.valueOf(levelStep * 15 + 15));

                            }

                        }

                    }
                }

            }
        });

        UIButton btRight = new UIButton(skin, "buttonRight", panelLevelW / 2, 0,
                levelText, levelText);
        btRight.setName("buttonRight");
        // The right arrow advances one page up to levelsCountx15 - 1. With 3 pages it stops at
        // levelStep 2.
        btRight.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (levelStep < levelsCountx15 - 1) {

                    levelStep = levelStep + 1;

                    game.getSoundManager().playClickSound(0.2f);

                    int level;

                    Array<Actor> children = panelLevels.getChildren();

                    for (int i = 0; i < children.size; i++) {

                        if (children.get(i) instanceof ButtonGdx) {

                            ButtonGdx b = (ButtonGdx) children.get(i);

                            level = Integer.parseInt(b.getName());

                            // On page 1, slot 0 becomes level 16. It is enabled only if levelsOpen
                            // is at least 16.
                            level = level + levelStep * 15 + 1;

                            if (level <= levelsOpen) {
                                b.setText(String.valueOf(level));
                                b.setDisabled(false);
                            } else {
                                b.setDisabled(true);
                                b.setText("");
                            }

                        } else if (children.get(i) instanceof Label) {

                            Label label = (Label) children.get(i);

                            if (label.getName().equalsIgnoreCase("labelCount")) {

                                label.setText(String.valueOf(levelStep * 15 + 1)+"-"+String.valueOf(levelStep * 15 + 15));

                            }

                        }

                    }

                }

            }
        });

        FontManager.init();

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = FontManager.getTitleFont();
        labelStyle.fontColor = new Color(1, 1, 1, 1);

        // Three rows of five level buttons; each button's name is its zero-based slot index
        for (int i = 1; i <= 5; i++) {

            ButtonGdx l;

            // The initial build labels the buttons as page 0 using the levelsOpen set in the
            // constructor. show() then calls refreshPanelLevels, which corrects them for the
            // selected mission.
            if (i <= levelsOpen) {

                l = new ButtonGdx(new TextureRegion(skin.getRegion("levelOpen")),
                        new TextureRegion(skin.getRegion("levelP")),
                        new TextureRegion(skin.getRegion("levelClosed")),
                        tbSize * fxS, tbSize * fyS);

                // x = -3t + 1.25t·i - 0.75t, where t is the button size. This runs from -2.5t at
                // i=1 to +2.5t at i=5 in steps of 1.25t, symmetric about the panel origin. The top
                // row sits 1.25t above centre.
                l.setPosition(-3 * tbSize * fxS + (fxS * tbSize) * i * 1.25f - (fxS * tbSize) * 0.75f,
                        (fyS * tbSize + (fyS * tbSize) / 4));

                l.setLabel(String.valueOf(i), labelStyle);

                // The name is the zero-based slot, and the page arithmetic in the listeners
                // depends on it.
                l.setName(String.valueOf(i - 1));

            } else {

                l = new ButtonGdx(new TextureRegion(skin.getRegion("levelOpen")),
                        new TextureRegion(skin.getRegion("levelP")),
                        new TextureRegion(skin.getRegion("levelClosed")),
                        tbSize * fxS, tbSize * fyS);

                l.setPosition(-3 * tbSize * fxS + (fxS * tbSize) * i * 1.25f - (fxS * tbSize) * 0.75f,
                        (fyS * tbSize + (fyS * tbSize) / 4));

                l.setLabel("", labelStyle);

                l.setDisabled(true);

                l.setName(String.valueOf(i - 1));

            }

            panelLevels.addButtonGdx(l);

        }

        for (int i = 6; i <11; i++) {

            ButtonGdx l;

            if (i <= levelsOpen) {

                l = new ButtonGdx(new TextureRegion(skin.getRegion("levelOpen")),
                        new TextureRegion(skin.getRegion("levelP")),
                        new TextureRegion(skin.getRegion("levelClosed")),
                        tbSize * fxS, tbSize * fyS);

                // i - 5 maps levels 6 to 10 onto the same five columns as the first row. This row
                // sits on the centre line.
                l.setPosition(-3 * tbSize * fxS + (fxS * tbSize) * (i - 5) * 1.25f - (fxS * tbSize) * 0.75f,
                        0);

                l.setLabel(String.valueOf(i), labelStyle);

                l.setName(String.valueOf(i - 1));

            } else {

                l = new ButtonGdx(new TextureRegion(skin.getRegion("levelOpen")),
                        new TextureRegion(skin.getRegion("levelP")),
                        new TextureRegion(skin.getRegion("levelClosed")),
                        tbSize * fxS, tbSize * fyS);

                l.setPosition(-3 * tbSize * fxS + (fxS * tbSize) * (i - 5) * 1.25f - (fxS * tbSize) * 0.75f,
                        0);

                l.setDisabled(true);

                l.setLabel("", labelStyle);

                l.setName(String.valueOf(i - 1));

            }

            panelLevels.addButtonGdx(l);

        }

        for (int i = 11; i < 16; i++) {

            ButtonGdx l;

            if (i <= levelsOpen) {

                l = new ButtonGdx(new TextureRegion(skin.getRegion("levelOpen")),
                        new TextureRegion(skin.getRegion("levelP")),
                        new TextureRegion(skin.getRegion("levelClosed")),
                        tbSize * fxS, tbSize * fyS);

                // i - 10 maps levels 11 to 15 onto the same columns. This row sits 1.25t below
                // centre.
                l.setPosition(-3 * tbSize * fxS + (fxS * tbSize) * (i - 10) * 1.25f - (fxS * tbSize) * 0.75f,
                        -(fyS * tbSize + (fyS * tbSize) / 4));

                l.setLabel(String.valueOf(i), labelStyle);

                l.setName(String.valueOf(i - 1));

            } else {

                l = new ButtonGdx(new TextureRegion(skin.getRegion("levelOpen")),
                        new TextureRegion(skin.getRegion("levelP")),
                        new TextureRegion(skin.getRegion("levelClosed")),
                        tbSize * fxS, tbSize * fyS);

                l.setPosition(-3 * tbSize * fxS + (fxS * tbSize) * (i - 10) * 1.25f - (fxS * tbSize) * 0.75f,
                        -(fyS * tbSize + (fyS * tbSize) / 4));

                l.setDisabled(true);

                l.setName(String.valueOf(i - 1));

                l.setLabel("", labelStyle);

            }

            panelLevels.addButtonGdx(l);

        }

        panelLevels.addActor(labelTitleM1);
        panelLevels.addActor(labelTitleM2);
        panelLevels.addActor(labelTitleM3);
        panelLevels.addActor(labelTitleM4);
        panelLevels.addActor(panelLevelsLabel);
        panelLevels.addActor(btLeft);
        panelLevels.addActor(btRight);
        panelLevels.addActor(imageLock);

    }

    /**
     * Re-labels all 15 grid buttons and the page label from levelStep and levelsOpen. Call it
     * after any change to either value, because the buttons keep their old text and disabled state
     * until then.
     */
    private void refreshPanelLevels() {

        int level;

        Array<Actor> children = panelLevels.getChildren();

        for (int i = 0; i < children.size; i++) {

            if (children.get(i) instanceof ButtonGdx) {

                ButtonGdx b = (ButtonGdx) children.get(i);

                level = Integer.parseInt(b.getName());

                // Slot 0 on page 0 is level 1, and slot 14 on page 2 is level 45.
                level = level + levelStep * 15 + 1;

                if (level <= levelsOpen) {
                    b.setText(String.valueOf(level));
                    b.setDisabled(false);
                } else {
                    b.setDisabled(true);
                    b.setText("");
                }

            } else if (children.get(i) instanceof Label) {

                Label label = (Label) children.get(i);

                if (label.getName().equalsIgnoreCase("labelCount")) {

                    label.setText(String.valueOf(levelStep * 15 + 1)+"-"+String.valueOf(levelStep * 15 + 15));

                }

            }

        }

    }

    /**
     * Hides every title and the lock image, then shows only the one that fits the mission and sets
     * levelsOpen to match. A locked mission shows the lock and sets levelsOpen to 0, so the next
     * refresh disables every button. Mission numbers outside 1 to 4 leave all of them hidden and
     * levelsOpen unchanged.
     */
    private void selectMission(int mission) {

        // The names looked up here are the ones set in setUpPanelLevels, so that method must have
        // run first.
        panelLevels.getActor("labelTitleM1").setVisible(false);
        panelLevels.getActor("labelTitleM2").setVisible(false);
        panelLevels.getActor("labelTitleM3").setVisible(false);
        panelLevels.getActor("labelTitleM4").setVisible(false);
        panelLevels.getActor("labelLock").setVisible(false);

        switch (mission) {

            case 1:
                panelLevels.getActor("labelTitleM1").setVisible(true);
                levelsOpen = levelsOpenM1;
                break;
            case 2:

                if (!isMission2Locked) {

                    panelLevels.getActor("labelTitleM2").setVisible(true);
                    levelsOpen = levelsOpenM2;

                } else {

                    panelLevels.getActor("labelLock").setVisible(true);
                    levelsOpen = 0;

                }

                break;
            case 3:

                if (!isMission3Locked) {

                    panelLevels.getActor("labelTitleM3").setVisible(true);
                    levelsOpen = levelsOpenM3;

                } else {

                    panelLevels.getActor("labelLock").setVisible(true);
                    levelsOpen = 0;

                }

                break;
            case 4:

                if (!isMission4Locked) {

                    panelLevels.getActor("labelTitleM4").setVisible(true);
                    levelsOpen = levelsOpenM4;

                } else {

                    panelLevels.getActor("labelLock").setVisible(true);
                    levelsOpen = 0;

                }

                break;
            default:
                break;

        }

    }

    /**
     * Shows the interstitial if its load has finished, and otherwise does nothing. The check and
     * the show both run on the Android UI thread.
     */
    public void showOrLoadInterstitial() {

        try {

            context.runOnUiThread(new Runnable() {
                public void run() {

                    if (interstitialAd.isLoaded()) {

                        interstitialAd.show();

                    }

                }
            });
        } catch (Exception e) {
        }

    }

}
