/*
 * Main menu screen. The constructor copies the stored music and sound flags into the sound
 * manager. show builds the camera, batch, stage, sliding panels and buttons, so it must run before
 * render. render switches on state: while Active it draws the background and steps the stage;
 * after Play sets Loading it draws an hourglass instead and moves to the levels screen on the
 * second such frame. The toggle buttons save their choices to preferences, and the social buttons
 * open Android intents on the UI thread.
 */
package it.evnerel.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.ads.InterstitialAd;

import it.evnerel.images.ImageProvider;
import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Constants;
import it.evnerel.view.UIButton;
import it.evnerel.view.UIImageButton;
import it.evnerel.view.UIPanel;
import it.evnerel.zombieshooting.GameGDX;

@SuppressWarnings("deprecation")
public class MenuScreen implements Screen
{
	private GameGDX game;
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private Stage stage;
	/**
	 * Counts frames rendered in the Loading state; show resets it to 0.
	 */
	private int countShow;
	/**
	 * Holds Constants.State.Active or Constants.State.Loading, which selects what render draws.
	 */
	private Enum<?> state;
	private ImageProvider imageProvider;
	private Skin skin;
	private UIPanel panelMenu, panelSocial;
	private UIButton buttonExit;
	private TextureRegion shooterTr, panelTr;
	private Texture backgroundImage;
	/**
	 * fxS and fyS are the stage size divided by the 1280 by 720 design size; they scale every
	 * layout number in show and in the setUp methods.
	 */
	private float stateTime, fxS, fyS;
	private Image hourGlass;
	private InterstitialAd interstitialAd;
	private Activity context;
    private boolean interstitialLoaded = false;
	private SoundManager soundManager;
    public SharedPreferences preferences;

	public MenuScreen(GameGDX game, Activity context)
	{
		this.context = context;
		this.game = game;
		
		preferences = context
				.getSharedPreferences("zombieshootingxx",
						Context.MODE_PRIVATE);
		
		imageProvider = game.getImageProvider();
		skin = imageProvider.getSkinButton();
		soundManager = game.getSoundManager();
		// The stored flags take effect at once and default to on when nothing has been saved yet.
		soundManager.setMusicOn(preferences.getBoolean("musicenabled",true));
		soundManager.setSoundOn(preferences.getBoolean("soundenabled",true));
	}

	@Override
	public void render(float delta)
	{

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (state == Constants.State.Loading) {
			batch.begin();
			hourGlass.draw(batch, 1f);
			batch.end();
			// Switching on the second Loading frame rather than the first lets a frame with the
			// hourglass reach the screen before gotoLevelsScreen runs.
			countShow++;
			if (countShow == 2) {
				game.gotoLevelsScreen();
			}
		} else if (state == Constants.State.Active) {

			batch.begin();
			// The camera is centred on the origin, so drawing from minus half the viewport covers
			// it exactly.
			batch.draw(backgroundImage, -camera.viewportWidth / 2,
					-camera.viewportHeight / 2, camera.viewportWidth,
					camera.viewportHeight);
			batch.end();

			stage.act(delta);
			stage.draw();
		}

	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void show()
	{
		state = Constants.State.Active;

		countShow = 0;

		stateTime = 0f;

		shooterTr = imageProvider.getAtlas().findRegion("shooterHome");

		panelTr = skin.getRegion("panelT");

		hourGlass = new Image(skin.getRegion("hourglass"));

		Gdx.input.setCatchBackKey(true);

		batch = new SpriteBatch();

		backgroundImage = imageProvider.getBackground();
		// The width is fixed at 1280 and the height follows the device aspect ratio: a 1920 by
		// 1080 screen gives 720, and a 2400 by 1080 screen gives 576.
		camera = new OrthographicCamera(game.getImageProvider().getScreenWidth(),
				game.getImageProvider().getScreenWidth() * ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()));
		camera.update();

		batch.setProjectionMatrix(camera.combined);

		// The stage uses the same world size, truncated to int, and StretchViewport stretches it
		// over the whole screen.
		stage = new Stage(new StretchViewport(imageProvider.getScreenWidth()  , (int)(game.getImageProvider().getScreenWidth() * ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()))));

		// The stage width is always 1280 here, so fxS is 1; fyS is 0.8 for a world 576 high.
		fxS = stage.getWidth() / imageProvider.getScreenWidth();
		fyS = stage.getHeight() / imageProvider.getScreenHeight();

		// The hourglass is a fifth of the viewport height tall and 0.6 of that wide, and it is
		// centred on the origin like the background.
		hourGlass.setSize(camera.viewportHeight * 2 / 10 * 0.6f,
				camera.viewportHeight * 2 / 10);
		hourGlass.setPosition(-hourGlass.getWidth() / 2, -hourGlass.getHeight()
				/ 2);

		Gdx.input.setInputProcessor(stage);

		// A fresh Skin is fetched here. The buttons and social panel below take their styles from
		// it, while panelTr and hourGlass came from the earlier one.
		skin = imageProvider.getSkinButton();

		// Both setUp methods read stage, fxS, fyS, panelTr and shooterTr, so they must run after
		// the lines above.
		setUpPanelMenu();

		setUpPanelSocial();

		// Change events from any Button bubble up to the stage, where this listener plays the
		// click sound at volume 0.2.
		stage.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (actor instanceof Button) {
					game.getSoundManager().playClickSound(0.2f);
				}
			}
		});

		buttonExit = new UIButton(skin, "buttonExit", -(60f * fxS),
				stage.getHeight() - 60f * fyS / 2, 60f * fxS, 60f * fyS);
		buttonExit.setName("buttonExit");

		buttonExit.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				game.endGame();
			}
		});

		// The button starts 60 units left of the edge and slides right by 90 over two seconds,
		// ending at x 30 when fxS is 1.
		buttonExit.addAction(Actions.moveBy(60f * fxS + 60f * fxS / 2, 0, 2f,
				Interpolation.swingOut));

		UIImageButton checkBoxMusic;

		checkBoxMusic = new UIImageButton(skin, "music", (1246f * fxS),
				698f * fyS - (50f * fxS) / 4f, 50f * fxS, 50f * fyS);
		checkBoxMusic.setName("checkBoxMusic");
		// The checked state mirrors the stored flag, and the listener below saves each toggle with
		// commit.
		checkBoxMusic.setChecked(game.preferences.getBoolean("musicenabled",
				true));
		checkBoxMusic.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (((Button) actor).isChecked()) {
					game.getSoundManager().setMusicOn(true);
					game.preferences.edit().putBoolean("musicenabled", true)
							.commit();
				} else {
					game.getSoundManager().setMusicOn(false);
					game.preferences.edit().putBoolean("musicenabled", false)
							.commit();
				}
			}
		});

		game.getSoundManager().setMusicOn(
				game.preferences.getBoolean("musicenabled", true));

		UIImageButton checkBoxSound;

		checkBoxSound = new UIImageButton(skin, "sound", (1246f * fxS),
				fyS * 630f, (50f * fxS), (50f * fyS));
		checkBoxSound.setName("checkBoxSound");
		checkBoxSound.setChecked(game.preferences.getBoolean("soundenabled",
				true));
		game.getSoundManager().setSoundOn(
				game.preferences.getBoolean("soundenabled", true));
		checkBoxSound.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (((Button) actor).isChecked()) {
					game.getSoundManager().setSoundOn(true);
					game.preferences.edit().putBoolean("soundenabled", true)
							.commit();
				} else {
					game.getSoundManager().setSoundOn(false);
					game.preferences.edit().putBoolean("soundenabled", false)
							.commit();
				}
			}
		});

		UIButton buttonPlay = new UIButton(skin, "buttonPlay",
				stage.getWidth() / 2f, stage.getHeight() - 592f * fyS,
				192f * fxS, 55f * fyS);
		buttonPlay.setName("buttonPlay");
		buttonPlay.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// render picks up the new state on the next frame; show has already reset
				// countShow.
				state = Constants.State.Loading;
			}
		});

		stage.addActor(buttonExit);
		stage.addActor(checkBoxSound);
		stage.addActor(checkBoxMusic);
		stage.addActor(buttonPlay);

		// In a world 720 high with fyS 1, the menu panel starts at y 900, above the top, and drops
		// 540 to rest at 360, the vertical middle. The social panel starts half its width past the
		// right edge and slides left by its full width.
		panelMenu.addAction(Actions.moveBy(0, -(stage.getHeight() / 2 + panelMenu.getHeight() / 2), 2f, Interpolation.swingOut));
		panelSocial.addAction(Actions.moveBy(-panelSocial.getWidth(), 0, 2f, Interpolation.swingOut));

		stage.addActor(panelMenu);
		stage.addActor(panelSocial);
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	private void setUpPanelMenu()
	{

		float panelMenuWidth = 200f * fxS;
		float panelMenuHeight = 360f * fyS;
		panelMenu = new UIPanel(stage.getWidth() / 2,
				stage.getHeight() + panelMenuHeight / 2, panelMenuWidth,
				panelMenuHeight);

		panelMenu.setBackground(panelTr);

		Image shooter = new Image(shooterTr);

		shooter.setSize(260f * fxS, 360f * fyS);
		shooter.setPosition(-188f * fxS / 2,
				(-47f * fyS) - 267f * fyS / 2);
		shooter.setName("shooter");
		shooter.setVisible(true);
		panelMenu.addActor(shooter);

	}

	private void setUpPanelSocial()
	{

		// All sizes follow the stage height: at 720, sW is 108, sH and bS are 57.6, and pWidth is
		// 432.
		float sW = stage.getHeight() * 0.15f;
		float sH = (stage.getHeight() * 8) / 100;
		float bS = (stage.getHeight() * 8) / 100;
		float ba = -bS;
		float spazio = bS / 2;
		float pWidth = sW * 4;
		panelSocial = new UIPanel(stage.getWidth() + pWidth / 2, 0, pWidth,
				sH);
		// The x values -3bS, -bS, bS and 3bS space the four buttons 2bS apart, symmetric about
		// zero.
		UIButton buttonStars = new UIButton(skin, "buttonStars", ba * 3, spazio,
				bS, bS);
		buttonStars.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{

				// startActivity is handed to the Android UI thread because touch events arrive on
				// the rendering thread; returning true claims the touch.
				context.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri
								.parse("https://play.google.com/store/apps/details?id=com.example.shooter"));
						context.startActivity(i);
					}
				});
				return true;
			}
		});
		UIButton buttonShare = new UIButton(skin, "buttonShare", ba, spazio,
				bS, bS);

		buttonShare.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{

				context.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[]
								{});
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,
								"Shoot Hungry Zombies");
						i.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"https://play.google.com/store/apps/details?id=com.example.shooter");
						// The message/rfc822 type limits the chooser to email-style apps, and the
						// recipient list is left empty.
						i.setType("message/rfc822");
						context.startActivity(Intent.createChooser(i,
								"Choose :"));
					}
				});
				return true;
			}
		});

		UIButton buttonFace = new UIButton(skin, "buttonFace", bS, spazio, bS,
				bS);
		buttonFace.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{

				context.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("https://www.facebook.com/ExampleStudio"));
						context.startActivity(intent);
					}
				});
				return true;
			}
		});

		UIButton buttonMore = new UIButton(skin, "buttonMore", bS * 3, spazio,
				bS, bS);
		buttonMore.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{

				context.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri
								.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
						context.startActivity(i);
					}
				});
				return true;
			}
		});

		panelSocial.addActor(buttonStars);
		panelSocial.addActor(buttonShare);
		panelSocial.addActor(buttonFace);
		panelSocial.addActor(buttonMore);

	}

	@Override
	public void dispose()
	{
		panelSocial.clearListeners();
		panelSocial.clear();

		panelMenu.clear();


		// batch and stage are created only in show, hence the null checks.
		if (batch != null) {
			batch.dispose();
		}
		if (stage != null) {
			stage.dispose();
		}
	}
}
