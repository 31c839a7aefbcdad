/*
 * Runs one level of a Box2D shooting game as a libGDX screen, driven by a state field that moves
 * through Loading, Active, Paused and Completed. The constructor takes shared services and
 * preferences and starts loading an interstitial ad. show builds the camera, HUD, panels and
 * physics world and starts asset loading; render polls that loading until loadLevel turns the
 * level JSON into entity lists and sets Active. Active frames resolve bullet hits, remove dead
 * entities, drain pending score and detect a cleared level or an empty magazine. Completed awards
 * stars, saves progress and shows the winner panel in Paused, where the Stage takes input.
 */
package it.evnerel.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.evnerel.Box2dPhysic.Barrel;
import it.evnerel.Box2dPhysic.Bat;
import it.evnerel.Box2dPhysic.Box;
import it.evnerel.Box2dPhysic.Bullet;
import it.evnerel.Box2dPhysic.CustomContactListener;
import it.evnerel.Box2dPhysic.Inverter;
import it.evnerel.Box2dPhysic.Kynematic;
import it.evnerel.Box2dPhysic.Monster;
import it.evnerel.Box2dPhysic.Mover;
import it.evnerel.Box2dPhysic.RagDoll;
import it.evnerel.Box2dPhysic.Ring;
import it.evnerel.Box2dPhysic.Shooter;
import it.evnerel.Box2dPhysic.StaticBodies;
import it.evnerel.Box2dPhysic.StaticBodyGDX;
import it.evnerel.Box2dPhysic.SurfaceGDX;
import it.evnerel.Box2dPhysic.WindMill;
import it.evnerel.images.ImageProvider;
import it.evnerel.images.Sprites;
import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Constants.State;
import it.evnerel.utils.FontManager;
import it.evnerel.utils.Meter;
import it.evnerel.utils.NumberBoard;
import it.evnerel.utils.Pixel;
import it.evnerel.utils.TimesAnimation;
import it.evnerel.utils.TimesScoreAnimation;
import it.evnerel.view.ButtonGdx;
import it.evnerel.view.UIButton;
import it.evnerel.view.UIImageButton;
import it.evnerel.view.UIPanel;
import it.evnerel.zombieshooting.GameGDX;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen extends InputAdapter implements Screen {

	final int PARTICLES = 32;
	private Texture backgroundImage;

	private Image hourGlass;

	private Image num3;

	/**
	 * Seconds per blink of the out-of-ammo sprites; render feeds (elapsed / FADE_TIME) % 1 to the
	 * fade curve, so at elapsed 2.5 the phase is 0.5.
	 */
	private static final float FADE_TIME = 1f;
	private SpriteBatch batch;

	private NumberBoard counter;

	private Stage stage;

	private TextureRegion imageBullet;

	UIButton buttonPaused;
	private boolean isGoldBullet;
	private UIButton buttonRepeat;

	private ButtonGdx buttonGoldGdx;

	/**
	 * Current State constant; render branches on it every frame, and touchDown, touchDragged and
	 * touchUp ignore input while it is Loading.
	 */
	private Enum<?> state;
	private String lblScore = "";
	private String lblLevel = "";
	private String lblBullets = "";
	private String lblMaxScore = "";
	/**
	 * Stored best score for the current mission and level, filled by loadMaxScore; the pause panel
	 * grades its stars against this value, not against the running score.
	 */
	private int maxScore = 0;
	private int level;
	private int mission;

	/**
	 * Stars earned by the latest completion; loadLevel zeroes it, the Completed branch adds to it
	 * and saveMaxScore stores it next to the score.
	 */
	private int stars = 0;


	/**
	 * Stars that must be gathered from first-time level wins before the next mission opens; the
	 * panels show starsToUnLock - starsUnLock as the number still missing, e.g. 40 - 31 = 9.
	 */
	private int starsToUnLock = 40;

	private OrthographicCamera camera;
	private Shooter shooter;

	private Skin skin;
	/**
	 * Static, so every GameScreen shares it; the constructor assigns it, and the progress keys
	 * missionunlocked, maxscore, starsunlock, openlevelm1 to openlevelm4 and lastmission are read
	 * and written through it.
	 */
	static SharedPreferences preferences;

	private ImageProvider imageProvider;
	private SoundManager soundManager;
	private int mX = 3;

	/**
	 * Magazine size, set to 5 by loadLevel to match the five HUD bullet icons; touchUp uses it to
	 * compute which icon to remove.
	 */
	private int maxBullets;
	/**
	 * Shots fired in the current attempt; touchUp refuses to fire once it reaches 5, and
	 * killBodies resets it to 0.
	 */
	private int bulletsCount;
	/**
	 * Live target counts: monsterCount and zombieCount fall as monsters and ragdolls (bats
	 * included) die, and zombieCount == 0 is part of the level-clear test in render.
	 */
	private int monsterCount;
	private int zombieCount;
	private World world;
	private ArrayList<Monster> monsters;
	private ArrayList<Mover> movers;
	private ArrayList<Barrel> barrels;
	private ArrayList<Box> boxes;
	private ArrayList<Ring> rings;
	private ArrayList<WindMill> windmills;
	private ArrayList<Sprites> sprites;
	private ArrayList<Sprites> bloods;
	/**
	 * Ragdoll targets, bats included; unlike the other entity lists it is created at construction
	 * rather than in show or restartLevel.
	 */
	private ArrayList<RagDoll> zombies = new ArrayList<RagDoll>();
	private ArrayList<Inverter> inverters;
	private ArrayList<Kynematic> kinematics;

	/**
	 * Floating score pop-ups; render casts every element to TimesScoreAnimation, which holds
	 * because only that type is ever added, and the level completes only once this list is empty.
	 */
	private ArrayList<TimesAnimation> timesTwoAnimations;

	private Box2DDebugRenderer debugRenderer;

	/**
	 * Screen width over the 1280-pixel reference layout, e.g. 1.5 on a 1920-wide screen; level
	 * coordinates and HUD pixel sizes are multiplied by it before conversion to meters.
	 * screenScaleY does the same against 720.
	 */
	private float screenScaleX;

	private float screenScaleY;

	private SurfaceGDX surface;
	private StaticBodyGDX staticbody;
	private StaticBodies staticbodies;

	private Box boxgdx;

	/**
	 * Score shown on the HUD counter; it climbs 50 per Active frame while scoreToAdd is pending
	 * and jumps by scoreBullet for each leftover bullet.
	 */
	private int scorePartial = 0;

	/**
	 * Countdown between leftover-bullet bonuses; render lowers it by 5 per frame and resets it to
	 * timeScoreBullet, so 300 / 5 = 60 frames pass between bonuses. Its initial 0 makes the very
	 * first bonus immediate.
	 */
	private int timeCountScoreBullet;
	private int timeScoreBullet = 300;

	/**
	 * Points per unused bullet once the level is cleared; two icons left add 2 × 3000 = 6000.
	 */
	private int scoreBullet = 3000;
	/**
	 * Kill points not yet shown; each kill adds zombieScore or monsterScore here and render moves
	 * 50 per frame into scorePartial, so a 1500 kill takes 30 frames. Both values are multiples of
	 * 50, so it lands exactly on 0.
	 */
	private int scoreToAdd = 0;
	private int zombieScore = 1500;
	private int monsterScore = 2000;
	/**
	 * Monsters and zombies placed by loadLevel; the star thresholds use monsterScore ×
	 * monstersLevel + zombieScore × zombieLevel as their base score.
	 */
	private int monstersLevel;
	private int zombieLevel;
	private int score;

	/**
	 * Running total of stars from first completions, loaded from and saved to the starsunlock
	 * preference; reaching starsToUnLock unlocks the next mission and resets it to 0.
	 */
	private int starsUnLock = 0;

	private UIPanel panelPaused;
	private UIPanel panelWinner;

	private GameGDX game;

	/**
	 * Area, in camera meters, where releasing a touch fires; the bottom strip holding the HUD
	 * buttons and a thin top strip lie outside it.
	 */
	private Rectangle gameSurface;
	/**
	 * One HUD icon per remaining bullet; touchUp and the bonus countdown remove from it, and its
	 * emptiness drives the level-clear, completion and out-of-ammo checks in render.
	 */
	public ArrayList<Sprite> bulletsCountSprite;
	private Sprite blackBackground;
	/**
	 * Highest unlocked mission, read from missionunlocked; unlockMission refreshes it after
	 * writing the preference.
	 */
	private int missionUnlocked;
	private Kynematic elev;
	private WindMill wind;
	/**
	 * Blast rectangle of an exploding barrel, set by the barrel loop and cleared at the end of
	 * each Active frame; the box, zombie and ring loops that run after the barrel loop read it in
	 * the same frame.
	 */
	private Rectangle explPos;
	/**
	 * Counts repeat-button taps, while interstCountWinner counts completions;
	 * showOrLoadInterstitial shows an ad once either passes its threshold and then resets both.
	 */
	private int interstCount = 0;
	private InterstitialAd interstitialAd;
	private Activity context;
	private Sprite outAmmo;
	/**
	 * Time accumulated while the out-of-ammo prompt is shown; it sets the blink phase of the
	 * banner and the retry hint.
	 */
	private float elapsed;
	private Sprite repeatAmmo;
	private int interstCountWinner = 0;

	/**
	 * Takes the game's image provider, skin and sound manager, starts the ambient zombie sound,
	 * computes the reference-layout scales and reads missionunlocked before setting up the
	 * interstitial ad. The ad listener ties into showOrLoadInterstitial: a finished load asks it
	 * whether to show, and closing an ad requests the next one, so an ad keeps loading in the
	 * background.
	 */
	public GameScreen(final GameGDX game, Activity activity, int level, int mission) // constructor
	{
		this.context = activity;
		this.game = game;
		this.level = level;
		this.mission = mission;
		lblLevel = String.valueOf(level);
		this.imageProvider = game.getImageProvider();
		skin = imageProvider.getSkinButton();
		this.soundManager = game.getSoundManager();
		soundManager.playZombieSound();
		screenScaleX = (float) Gdx.graphics.getWidth() / 1280f;
		screenScaleY = (float) Gdx.graphics.getHeight() / 720f;

		bulletsCountSprite = new ArrayList<Sprite>();
		preferences = activity.getSharedPreferences("zombieshootingxx", Context.MODE_PRIVATE);
		missionUnlocked = preferences.getInt("missionunlocked", 1);
		game.actionResolver.showAds(false);

		interstitialAd = new InterstitialAd(activity);

		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showOrLoadInterstitial();
			}

			@Override
			public void onAdClosed() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		// load Interstitial Advertisements
		try {
			// The first ad request is posted to the activity's UI thread with runOnUiThread; an
			// exception thrown while posting is dropped.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					AdRequest interstitialRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(interstitialRequest);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Builds everything that needs the GL context and input, in a fixed order: the camera first,
	 * since every HUD size is in its meters; the stage before the panels, since setUpPanelWinner
	 * and setUpPanelPaused size themselves from it; the entity lists before the first render; and
	 * state set to Loading before LoadLevelAssets starts, so render polls progress instead of
	 * drawing an empty level.
	 */
	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);

		// The camera is 100 units wide and as tall as the screen aspect gives, centered on the
		// origin; on 1280×720 it spans x from -50 to 50 and y from -28.125 to 28.125.
		camera = new OrthographicCamera(100f, (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 100f);
		camera.update();

		// 64 reference pixels scaled to this screen and converted to camera meters; the HUD
		// buttons are sized in multiples of this.
		float buttonWidth = Pixel.toMeter(camera, screenScaleX * 64);
		float buttonHeight = Pixel.toMeter(camera, screenScaleY * 64);

		// The stage keeps the image provider's reference width and derives its height from the
		// screen aspect, so the panels are not distorted across devices.
		stage = new Stage(new StretchViewport(imageProvider.getScreenWidth(),
				(int) (game.getImageProvider().getScreenWidth()
						* ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()))));
		skin = imageProvider.getSkinButton();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		counter = new NumberBoard(imageProvider);

		// Out-of-ammo banner: 30% of the view wide, 10% tall, centered horizontally with its
		// bottom edge on the view's midline.
		outAmmo = new Sprite(new TextureRegion(skin.getRegion("labelOutAmmo")));
		outAmmo.setSize(camera.viewportWidth * 3 / 10, camera.viewportHeight * 1 / 10);
		outAmmo.setPosition(-outAmmo.getWidth() / 2, 0);

		// Retry hint shown when ammo runs out, placed two button widths left of the right edge and
		// a quarter button above the bottom.
		repeatAmmo = new Sprite(new TextureRegion(skin.getRegion("buttonPlayP")));
		repeatAmmo.setSize(buttonWidth, buttonHeight / 2);
		repeatAmmo.setPosition(camera.viewportWidth / 2 - buttonWidth * 2,
				-camera.viewportHeight / 2 + buttonHeight / 4);

		// area of the screen where a touch fires the shooter
		gameSurface = new Rectangle(-Pixel.toMeter(camera, screenScaleX * 1234) / 2,
				-Pixel.toMeter(camera, screenScaleY * 622) / 2 + Pixel.toMeter(camera, screenScaleY * 29),
				Pixel.toMeter(camera, screenScaleX * 1234), Pixel.toMeter(camera, screenScaleY * 622));

		// Dimming layer for the Paused state: the panel region tinted black at 70% alpha and sized
		// to 4/3 of the view so it covers the screen with margin.
		blackBackground = new Sprite(new TextureRegion(skin.getRegion("panel")));
		blackBackground.setColor(0f, 0f, 0f, 1f);
		blackBackground.setAlpha(0.7f);
		blackBackground.setSize(camera.viewportWidth + camera.viewportWidth * 1f / 3f,
				camera.viewportHeight + camera.viewportHeight * 1f / 3f);
		blackBackground.setPosition(-blackBackground.getWidth() / 2, -blackBackground.getHeight() / 2);

		// Pause button at the bottom-left corner; its listener snapshots the level into the pause
		// panel and opens it.
		buttonPaused = new UIButton(skin, "buttonPause", -camera.viewportWidth / 2 + buttonWidth / 2,
				-camera.viewportHeight / 2 + buttonHeight / 2, buttonWidth, buttonHeight);
		buttonPaused.setName("buttonPaused");
		// Freezes play and hands input to the stage, so taps reach the panel instead of this
		// screen's touch methods. Stars are graded on maxScore against base = 2000 × monstersLevel
		// + 1500 × zombieLevel: with 2 monsters and 3 zombies the base is 8500, so 17500 shows
		// three stars, 14500 two, and anything above 8500 one.
		buttonPaused.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.getSoundManager().playClickSound(0.2f);
				soundManager.stopZombieSound();
				state = State.Paused;
				setStoppedMovers(true);
				Gdx.input.setInputProcessor(stage);

				Label labelHighScore = (Label) panelPaused.getActor("labelHighScore");
				labelHighScore.setText(lblMaxScore);
				labelHighScore.setPosition(-labelHighScore.getWidth() / 2, labelHighScore.getY());

				int monsterHard = monsterScore * monstersLevel;
				int zombieHard = zombieScore * zombieLevel;

				panelPaused.findActor("labelStar1").setVisible(false);
				panelPaused.findActor("labelStar2").setVisible(false);
				panelPaused.findActor("labelStar3").setVisible(false);

				if (maxScore >= monsterHard + zombieHard + 9000) {
					panelPaused.findActor("labelStar1").setVisible(true);
					panelPaused.findActor("labelStar2").setVisible(true);
					panelPaused.findActor("labelStar3").setVisible(true);
				} else if (maxScore >= monsterHard + zombieHard + 6000) {
					panelPaused.findActor("labelStar1").setVisible(true);
					panelPaused.findActor("labelStar2").setVisible(true);
				} else if (maxScore > monsterHard + zombieHard) {
					panelPaused.findActor("labelStar1").setVisible(true);
				}

				// The unlock hint is filled only while a mission is still locked; once
				// missionUnlocked reaches 4 the labels keep whatever text they held.
				if (missionUnlocked < 4) {
					((Label) panelPaused.findActor("labelUnLock1")).setText("To unlock the next mission need");
					((Label) panelPaused.findActor("labelUnLock2")).setText(String.valueOf(starsToUnLock
							- starsUnLock)
							+ " more stars !!!");
				}

				// After half a second the panel swings from its parked spot above the stage to the
				// stage center over two seconds.
				panelPaused.addAction(Actions.delay(0.5f, Actions.moveTo(stage.getWidth() / 2,
						stage.getHeight() / 2, 2.0f, Interpolation.swingOut)));
				return true;
			}
		});
		stage.addActor(buttonPaused);

		buttonRepeat = new UIButton(skin, "buttonRepeatGame", camera.viewportWidth / 2 - buttonWidth / 2,
				-camera.viewportHeight / 2 + buttonHeight / 2, buttonWidth, buttonHeight);
		buttonRepeat.setName("buttonRepeat");
		// Restarts from scratch: the displayed score resets, the tap counts toward the
		// interstitial threshold only after showOrLoadInterstitial has checked it, and
		// restartLevel rebuilds the level through the Loading state.
		buttonRepeat.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				scorePartial = 0;
				state = State.Loading;
				showOrLoadInterstitial();
				interstCount = interstCount + 1;
				restartLevel();
				return true;
			}
		});
		stage.addActor(buttonRepeat);

		num3 = new Image(skin.getRegion("num3"));
		imageBullet = skin.getRegion("bulletCount");

		// Gold-bullet toggle, 1.5 button widths by 0.75 button heights, placed a quarter view
		// right of center; touchDown arms it once per attempt and restartLevel re-enables it.
		buttonGoldGdx = new ButtonGdx(skin.getRegion("buttonDuplex"), skin.getRegion("buttonDuplexP"),
				skin.getRegion("buttonDuplexD"), buttonWidth * 2 * 3 / 4, buttonHeight * 3 / 4);
		buttonGoldGdx.setPosition(camera.viewportWidth / 4, -camera.viewportHeight / 2 + buttonHeight / 2);

		// Both panels are built only after the stage exists, since their sizes come from it, and
		// they start parked above the visible stage.
		setUpPanelWinner(this);
		setUpPanelPaused(this);
		stage.addActor(panelPaused);
		stage.addActor(panelWinner);

		// Gravity of 9.81 downward with body sleeping allowed; CustomContactListener receives the
		// world's contact callbacks for the entities loadLevel creates.
		world = new World(new Vector2(0, -9.81f), true);
		world.setContactListener(new CustomContactListener());

		monsters = new ArrayList<Monster>();
		barrels = new ArrayList<Barrel>();
		boxes = new ArrayList<Box>();
		windmills = new ArrayList<WindMill>();
		rings = new ArrayList<Ring>();
		kinematics = new ArrayList<Kynematic>();
		inverters = new ArrayList<Inverter>();
		movers = new ArrayList<Mover>();
		sprites = new ArrayList<Sprites>();
		bloods = new ArrayList<Sprites>();
		timesTwoAnimations = new ArrayList<TimesAnimation>();

		state = State.Loading;
		// Previous level assets are released before loading starts; render then polls
		// LoadLevelAssets.getProgress while state is Loading.
		LoadLevelAssets.destroy(false);
		LoadLevelAssets.loadAll(level, mission);

		// Loading indicator centered on screen, 20% of the view tall with a width 0.6 of its
		// height.
		hourGlass = new Image(skin.getRegion("hourglass"));
		hourGlass.setSize(camera.viewportHeight * 2 / 10 * 0.6f, camera.viewportHeight * 2 / 10);
		hourGlass.setPosition(-hourGlass.getWidth() / 2, -hourGlass.getHeight() / 2);

		// Sound switches come from the saved preferences, both defaulting to on.
		soundManager.setMusicOn(preferences.getBoolean("musicenabled", true));
		soundManager.setSoundOn(preferences.getBoolean("soundenabled", true));
	}

	/**
	 * Runs once per frame: clears the screen, draws and updates the branch for the current state,
	 * then steps the physics world. Within Active the order matters: bullets are tested against
	 * targets before the target loops draw them, the barrel loop records explPos before boxes,
	 * zombies and rings react to it, and the win and ammo checks run only after that frame's
	 * removals.
	 */
	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (state == State.Loading)
		{
			batch.begin();
			hourGlass.draw(batch, 1f);
			// Progress is truncated to a whole percent, so loadLevel waits until getProgress
			// returns exactly 1; 0.995 still reads as 99.
			int perc = (int) (LoadLevelAssets.getProgress() * 100);
			batch.end();
			if (perc == 100)
			{
				// loadLevel builds the level and sets state to Active, so this branch loads only
				// once per restart.
				loadLevel();
				soundManager.stopMusic();
				// The background drawn during play is then taken from LoadLevelAssets, replacing
				// the one loadLevel read from the image provider.
				backgroundImage = LoadLevelAssets.background;

			}

		} else if (state == State.Active)
		{

			batch.begin();

			batch.draw(backgroundImage, -camera.viewportWidth / 2, -camera.viewportHeight / 2,
					camera.viewportWidth, camera.viewportHeight);
			// Decorative sprites from the level's sprite file are drawn over the background and
			// under everything else.
			for (int i = 0; i < sprites.size(); i++)
			{
				sprites.get(i).display(batch);
			}
			batch.end();

			batch.begin();

			// Walks bullets from the end so removing index j never skips one; bullets appended
			// during the walk sit above j and wait until the next frame.
			for (int j = shooter.bullets.size() - 1; j >= 0; j--)
			{
				Bullet b = shooter.bullets.get(j);
				b.done();
				if (!b.isValid)
				{
					b.killBody();
					shooter.bullets.remove(j);
				} else if (b.isBulletMultiplex() & b.isSmashed)
				{
					// a smashed gold bullet splits into three bullets
					shooter.bullets.remove(j);
					// ang keeps the parent's heading and picks the spread direction, while angy
					// steps 15 degrees per child: heading 30 gives children at 30, 45 and 60
					// degrees, heading 200 gives 200, 185 and 170. Each child gets an impulse of
					// 75 along its angle, and the parent body is destroyed only after all three
					// were spawned at its position.
					float ang = b.body.getLinearVelocity().angle();
					float angy = b.body.getLinearVelocity().angle();
					for (int i = 0; i < 3; i++)
					{
						Bullet bc = new Bullet(world, camera, imageProvider.getAtlas().findRegion("bullet"),
								b.body.getPosition(), camera.viewportHeight / 85f, imageProvider);
						bc.setSoundManager(soundManager);
						bc.createFixture();
						bc.sprite.setRotation(angy);
						Vector2 sv = new Vector2(b.body.getLinearVelocity().x, b.body.getLinearVelocity().y);
						sv = sv.nor();
						sv.setAngleDeg(angy);

						sv = sv.scl(75);
						bc.sprite.setRotation(sv.angle());
						bc.body.applyLinearImpulse(sv, b.body.getMassData().center, true);
						if (ang > 180)
						{
							angy = angy - 15;
						} else
						{
							angy = angy + 15;
						}
						shooter.bullets.add(bc);
					}
					b.killBody();

				} else if (b.contactCount > 7)
				{
					// A bullet with more than seven contacts is marked checked; it is still tested
					// against targets and drawn this frame.
					b.setIsCheckedTrue();
				}
				// A bullet overlapping a live monster starts that monster's explosion once; the
				// monster loop later removes it when it reports invalid.
				for (int i = monsters.size() - 1; i >= 0; i--)
				{
					Monster m = monsters.get(i);
					if (m.isOverlapping(b.rect) & !m.getExplosion() & m.isValid)
					{
						m.setExplosionTrue();
					}
				}
				// A head hit also breaks the head joint and pushes head and bust, while a bust hit
				// pushes only the bust. Either way the impulse is the bullet direction scaled to
				// length 2, blood spawns at the bullet, the zombie is marked dead so a later
				// bullet cannot score it twice, and 1500 points are queued in scoreToAdd.
				for (int i = zombies.size() - 1; i >= 0; i--)
				{
					RagDoll rg = zombies.get(i);

					if (rg.isOverlappingHead(b.rect) & rg.isAlive())
					{
						rg.particles.setPosition(b.body.getPosition().x, b.body.getPosition().y);
						rg.particles.createBlood(b.body.getPosition().x, b.body.getPosition().y);

						Vector2 sv = new Vector2(b.body.getLinearVelocity().x, b.body.getLinearVelocity().y);
						sv = sv.nor();
						sv = sv.scl(2f);
						soundManager.playSmash(1f);
						rg.bust.applyLinearImpulse(sv, rg.bust.getMassData().center, true);
						rg.head.applyLinearImpulse(sv, rg.head.getMassData().center, true);
						rg.destroyHeadJoint();
						rg.setIsAlive(false);
						zombieCount--;
						scoreToAdd = scoreToAdd + zombieScore;
						timesTwoAnimations.add(new TimesScoreAnimation(camera, skin.getAtlas(), "score1500",
								rg.posScore.x, rg.posScore.y, 6, 3));
					} else if (rg.isOverlappingBust(b.rect) & rg.isAlive())
					{
						rg.particles.setPosition(b.body.getPosition().x, b.body.getPosition().y);
						rg.particles.createBlood(b.body.getPosition().x, b.body.getPosition().y);

						Vector2 sv = new Vector2(b.body.getLinearVelocity().x, b.body.getLinearVelocity().y);
						sv = sv.nor();
						sv = sv.scl(2f);
						soundManager.playSmash(1f);
						rg.bust.applyLinearImpulse(sv, rg.bust.getMassData().center, true);
						rg.setIsAlive(false);
						zombieCount--;

						scoreToAdd = scoreToAdd + zombieScore;
						timesTwoAnimations.add(new TimesScoreAnimation(camera, skin.getAtlas(), "score1500",
								rg.posScore.x, rg.posScore.y, 6, 3));

					}

				}

				b.display(batch, delta);

			}
			batch.end();

			batch.begin();
			// Static scenery first, then blood stains, so stains left by removed monsters sit on
			// top of it.
			staticbodies.display(batch, delta);

			for (int i = 0; i < bloods.size(); i++)
			{
				bloods.get(i).display(batch);
			}
			// Each kinematic platform is updated from its body before it is drawn.
			for (int i = kinematics.size() - 1; i >= 0; i--)
			{
				Kynematic k = kinematics.get(i);
				k.update(k.getBody());
				k.display(batch, delta);
			}

			for (int i = windmills.size() - 1; i >= 0; i--)
			{
				WindMill w = windmills.get(i);
				w.display(batch, delta);
			}

			// Monsters that turned invalid leave a blood stain, lose their body and are removed,
			// each queuing 2000 points and a pop-up at posScore. Vertical-left monsters get
			// bloodVL half a width left of rect.x, vertical-right ones bloodVR one and a half
			// widths right of rect.x, others bloodOA shifted half a width right and one and a half
			// heights up.
			for (int i = monsters.size() - 1; i >= 0; i--)
			{
				Monster o = monsters.get(i);

				if (explPos != null)
				{
					if (o.isOverlapping(explPos) & !o.getExplosion())
					{
						o.setExplosionTrue();
					}
				}
				if (!o.isValid)
				{

					if (o.isVertical & o.isVerticalLeft)
					{
						bloods.add(new Sprites(camera, "blood",
								imageProvider.getAtlas().findRegion("bloodVL"),
								(o.rect.x - o.rect.width / 2f), (o.rect.y +o.rect.height / 2f),
								Meter.toPixelN(camera, o.rect.width), Meter.toPixelN(camera, o.rect.height), 0));
					} else if (o.isVertical & !o.isVerticalLeft)
					{
						bloods.add(new Sprites(camera, "blood",
								imageProvider.getAtlas().findRegion("bloodVR"),
								(o.rect.x + o.rect.width + 1f * o.rect.width / 2f), (o.rect.y + o.rect.height / 2f),
								Meter.toPixelN(camera, o.rect.width), Meter.toPixelN(camera, o.rect.height), 0));
					} else
					{
						bloods.add(new Sprites(camera, "blood", imageProvider.getAtlas().findRegion("bloodOA"),
								(o.rect.x + o.rect.width / 2f), (o.rect.y + o.rect.height * 1.5f),
								Meter.toPixelN(camera, o.rect.width), Meter.toPixelN(camera, o.rect.height), 0));

					}
					o.killBody();

					monsters.remove(i);
					monsterCount--;
					scoreToAdd = scoreToAdd + monsterScore;
					timesTwoAnimations.add(new TimesScoreAnimation(camera, skin.getAtlas(), "score1500", o.posScore.x,
							o.posScore.y, 6, 3));
				}
				o.update(o.getBody());
				o.display(batch, delta);
			}

			for (int i = barrels.size() - 1; i >= 0; i--)
			{
				Barrel b = barrels.get(i);

				// An exploding barrel publishes its blast rectangle for the loops below; with
				// several exploding in one frame, the one visited last, the lowest index, wins.
				if (b.explosion)
				{
					explPos = b.explRec;
				}
				b.display(batch, delta);
				if (!b.isValid)
				{
					b.killBody();
					barrels.remove(i);
				}
			}

			// Boxes inside the blast get an impulse of 100 pointing away from its center; invalid
			// boxes are removed from the list and their bodies destroyed.
			for (int i = boxes.size() - 1; i >= 0; i--)
			{
				Box o = boxes.get(i);

				if (explPos != null)
				{
					if (o.isOverlappingRect(explPos))
					{
						Vector2 pos = new Vector2();
						explPos.getCenter(pos);
						this.applyPulse(pos, o.body, 100f);
					}
				}
				o.display(batch, delta);
				if (!o.isValid)
				{
					boxes.remove(i);
					o.killBody();
				}
			}

			// A blast catching a live bust pushes it with impulse 200, kills it and queues 1500
			// points. Without a blast, a zombie flagged isSmashed and still alive dies the same
			// way without the push; on a blast frame the isSmashed check is not made.
			for (int i = zombies.size() - 1; i >= 0; i--)
			{
				RagDoll rg = zombies.get(i);

				if (explPos != null)
				{
					if (rg.isOverlappingBust(explPos) & rg.isAlive())
					{
						soundManager.playSmash(1f);
						Vector2 pos = new Vector2();
						explPos.getCenter(pos);
						this.applyPulse(pos, rg.bust, 200f);
						rg.setIsAlive(false);
						zombieCount--;
						scoreToAdd = scoreToAdd + zombieScore;
						rg.particles.setPosition(rg.bust.getPosition().x, rg.bust.getPosition().y);
						rg.particles.createBlood(rg.bust.getPosition().x, rg.bust.getPosition().y);
						timesTwoAnimations.add(new TimesScoreAnimation(camera, skin.getAtlas(), "score1500",
								rg.bust.getPosition().x, rg.bust.getPosition().y, 6, 3));
					}
				} else if (rg.isSmashed & rg.isAlive)
				{
					rg.setIsAlive(false);
					soundManager.playSmash(1f);
					zombieCount--;

					scoreToAdd = scoreToAdd + zombieScore;
					rg.particles.setPosition(rg.bust.getPosition().x, rg.bust.getPosition().y);
					rg.particles.createBlood(rg.bust.getPosition().x, rg.bust.getPosition().y);
					timesTwoAnimations.add(new TimesScoreAnimation(camera, skin.getAtlas(), "score1500",
							rg.bust.getPosition().x, rg.bust.getPosition().y, 6, 3));

				}
				rg.Draw(batch, delta);

			}

			// Rings in the blast are pushed away from its center with impulse 100, like boxes;
			// invalid rings are dropped from the list.
			for (int i = rings.size() - 1; i >= 0; i--)
			{
				Ring o = rings.get(i);
				if (explPos != null)
				{
					if (o.isOverlapping(explPos))
					{
						Vector2 pos = new Vector2();
						explPos.getCenter(pos);
						this.applyPulse(pos, o.body, 100f);
					}
				}
				o.display(batch, delta);
				if (!o.isValid)
				{
					rings.remove(i);
				}
			}

			// The blast lasts a single frame; a barrel still reporting explosion next frame sets
			// it again.
			explPos = null;

			batch.end();

			// draw shooter
			batch.begin();
			// The shooter is refreshed before drawing; touchDragged also calls update so the aim
			// follows the finger.
			shooter.update();
			shooter.display(batch);
			batch.end();
			// end draw shooter

			for (int i = 0; i < inverters.size(); i++)
			{
				// A mover overlapping an inverter reverses direction; the test repeats every
				// frame, so it flips again on each frame the overlap lasts.
				for (int j = 0; j < movers.size(); j++)
				{
					if (movers.get(j).isOverlappingRect(inverters.get(i).rect))
					{
						movers.get(j).toggleDirection();
					}
				}
			}

			// Level cleared with bullets left and none in flight: every 60 frames (countdown 300
			// stepped by 5) the last icon becomes a 3000-point pop-up added straight to
			// scorePartial. With two icons left the bonus is 6000 over about 120 frames, and the
			// completion branch below cannot run until the icons are gone.
			if (zombieCount == 0 && monsters.isEmpty() && !bulletsCountSprite.isEmpty()
					&& shooter.bullets.isEmpty())
			{
				// level cleared: each unused bullet is converted into bonus score
				if (timeCountScoreBullet > 0)
				{
					timeCountScoreBullet = timeCountScoreBullet - 5;

				} else
				{
					timesTwoAnimations.add(new TimesScoreAnimation(camera, skin.getAtlas(), "score3000",
							bulletsCountSprite.get(bulletsCountSprite.size() - 1).getX(),
							bulletsCountSprite.get(bulletsCountSprite.size() - 1).getY()
									+ bulletsCountSprite.get(bulletsCountSprite.size() - 1).getHeight(),
							6, 3));
					bulletsCountSprite.remove(bulletsCountSprite.size() - 1);
					timeCountScoreBullet = timeScoreBullet;
					scorePartial = scorePartial + scoreBullet;
					soundManager.playCoins(0.3f);

				}
			}

			else if (timesTwoAnimations.isEmpty() && zombieCount == 0 && monsters.isEmpty()
					&& bulletsCountSprite.isEmpty())
{
// Reached only when every target is gone, every leftover bullet has been converted and every
// pop-up has finished; the Completed branch runs on the next frame.
state = State.Completed;
			soundManager.stopZombieSound();

} else if (bulletsCountSprite.isEmpty() & !zombies.isEmpty() & shooter.bullets.isEmpty()
					& (zombieCount != 0 | monsterCount != 0))
{
// Out of ammo with targets left: the banner and retry hint blink, each FADE_TIME-second cycle
// running the fade curve from phase 0 to 1.
elapsed += delta;
			outAmmo.setAlpha(Interpolation.fade.apply((elapsed / FADE_TIME) % 1f));
			repeatAmmo.setAlpha(Interpolation.fade.apply((elapsed / FADE_TIME) % 1f));

			batch.begin();

			repeatAmmo.draw(batch);

			outAmmo.draw(batch);

			batch.end();
		}
batch.begin();
buttonPaused.draw(batch, 1f);

buttonRepeat.draw(batch, 1f);

if (scoreToAdd > 0)
{
scoreToAdd = scoreToAdd - 50;
			scorePartial = scorePartial + 50;
}

// Score counter anchored at the bottom-left corner, sized from 40 reference pixels.
counter.draw(batch, -(int) camera.viewportWidth / 2, -(int) camera.viewportHeight / 2,
					Pixel.toMeter(camera, screenScaleY * 40), scorePartial);
batch.end();

batch.begin();
// The last icon, the next bullet to fire, is drawn 1.3 times the size of icon 0, which is never
// enlarged, so the growth does not compound over frames. With one icon left it is both first and
// last and keeps its normal size; with the gold bullet armed, num3 is drawn over the enlarged
// icon.
for (
Sprite s: bulletsCountSprite)
{
float w = bulletsCountSprite.get(0).getWidth() * 1.3f;
				float h = bulletsCountSprite.get(0).getHeight() * 1.3f;
				boolean isLast = bulletsCountSprite.indexOf(s) == bulletsCountSprite.size() - 1;
				boolean isNotFirst = bulletsCountSprite.indexOf(s) != 0;
				if (isLast & isNotFirst)
{
s.setSize(w,h);

					s.draw(batch);

					if (isGoldBullet)
{
num3.setSize(w*2f/3, h*2f/3);
num3.setPosition(s.getX()+w/6f, s.getY()+ h*1f/3f);
num3.draw(batch, 1f);

}
				} else
{
s.draw(batch);
}
			}
// Finished pop-ups are removed through the iterator, which avoids a
// ConcurrentModificationException while walking the list.
Iterator<TimesAnimation> it = timesTwoAnimations.iterator();
			while(it.hasNext())
{
TimesScoreAnimation a=(TimesScoreAnimation)it.next();
				if(a.isFinished(delta))
{
it.remove();
				}else
				{
a.draw(batch);
				}
			}

buttonGoldGdx.draw(batch, 1f);
batch.end();

}else if(state==State.Paused)
{
// Paused shows the frozen scene behind the dimming layer, then acts and draws the stage, the only
// place the panels move and render.
batch.begin();

batch.draw(backgroundImage, -camera.viewportWidth/2,-camera.viewportHeight/2,camera.viewportWidth,camera.viewportHeight);
	for (int i=0;i<sprites.size();i++)
{
sprites.get(i).display(batch);
	}		
blackBackground.draw(batch);
batch.end();
// Because the stage acts only here, the winner panel's star fly-in actions progress only while the
// state is Paused.
stage.act(delta);
stage.draw();
}
else if(state==State.Completed)
{
// Runs for a single frame: grades the result, saves it, fills the winner panel and switches to
// Paused so the panel animates in.
soundManager.playSuccess(1.0f);
score=scorePartial;
// Same base as the pause panel. Without the gold bullet, base + 9000 earns three stars, base +
// 6000 two and above base one; with base 8500 a score of 15000 earns two. Using the gold bullet
// caps the result at one star.
int monsterHard=monsterScore*monstersLevel;
			int zombieHard=zombieScore*zombieLevel;

			panelWinner.findActor("labelStar1").setVisible(false);
panelWinner.findActor("labelStar2").setVisible(false);
panelWinner.findActor("labelStar3").setVisible(false);

// The panel buttons stay hidden until the middle star's action reveals them.
panelWinner.findActor("buttonLevels").setVisible(false);
panelWinner.findActor("buttonRepeatPanel").setVisible(false);
panelWinner.findActor("buttonHome").setVisible(false);
panelWinner.findActor("buttonRight").setVisible(false);

if(!buttonGoldGdx.isDisabled())
{
	if(score>= monsterHard+zombieHard+9000)
{
panelWinner.findActor("labelStar1").setVisible(true);

	panelWinner.findActor("labelStar2").setVisible(true);

	panelWinner.findActor("labelStar3").setVisible(true);
stars=stars+3;
}	
else if(score>= monsterHard+zombieHard+6000)
{
panelWinner.findActor("labelStar1").setVisible(true);

	panelWinner.findActor("labelStar2").setVisible(true);
	stars=stars+2;
}
else if(score> monsterHard+zombieHard)
{
panelWinner.findActor("labelStar1").setVisible(true);

	stars=stars+1;

}	
}
else
{
if(score> monsterHard+zombieHard)
{
panelWinner.findActor("labelStar1").setVisible(true);

	stars=1;
}	
}
// saveMaxScore runs before the unlock test because it is what adds this win's stars to starsUnLock
// on a first completion.
saveMaxScore();

Label lblScore=panelWinner.findActor("labelScore");
lblScore.setText("Score "+String.valueOf(score));
lblScore.setPosition(-lblScore.getWidth()/2, lblScore.getY());

// Once first-time stars reach starsToUnLock, the counter resets in memory and in preferences and
// the next mission is unlocked; otherwise the panel shows how many stars are still missing.
if(missionUnlocked<4 & (starsToUnLock-starsUnLock)<=0)
{
Label lblUnLock5=panelWinner.findActor("labelUnLock5");
lblUnLock5.setText("Congratulations unlocked next mission !!!");
lblUnLock5.setVisible(true);	

	Label lblUnLock1=panelWinner.findActor("labelUnLock1");
Label lblUnLock2=panelWinner.findActor("labelUnLock2");
lblUnLock1.setVisible(false);
	lblUnLock2.setVisible(false);
starsUnLock=0;
unlockMission();
saveNextMission();
}
else if(missionUnlocked<4)
{
Label lblUnLock1=panelWinner.findActor("labelUnLock1");
lblUnLock1.setText("To unlock the next mission need");

		Label lblUnLock2=panelWinner.findActor("labelUnLock2");
lblUnLock2.setText(String.valueOf((starsToUnLock-starsUnLock))+" more stars !!!");
		lblUnLock1.setVisible(true);	
			lblUnLock2.setVisible(true);	
					Label lblUnLock5=panelWinner.findActor("labelUnLock5");
lblUnLock5.setVisible(false);
}

Gdx.input.setInputProcessor(stage);
// The panel rests at y = stage height + panel height / 2; moving down by half the stage plus half
// the panel lands its center on the stage center after a one-second delay.
SequenceAction seq= new SequenceAction();
seq.addAction(Actions.delay(1.0f, Actions.moveBy(0, -(stage.getHeight()/2+panelWinner.getHeight()/2), 1.0f, Interpolation.swingOut)));

panelWinner.addAction(seq);
state=State.Paused;

// Bullets still in flight are destroyed so nothing keeps moving behind the panel.
if(!shooter.bullets.isEmpty())
{
	for (int i=0;i<shooter.bullets.size() ;i++)
	{
		shooter.bullets.get(i).killBody();
	}
shooter.bullets.clear();
}

// Counts this win before asking, so the fourth completion since the last reset is the first to
// pass the > 3 test.
interstCountWinner++;
showOrLoadInterstitial();

}

// The world steps a fixed 1/60 s with 6 velocity and 2 position iterations in every state, Loading
// and Paused included; the pause button freezes movers and bullets through setStoppedMovers.
world.step(1 / 60f, 6, 2);

}

@Override
public void dispose() {
// Each resource is null-checked because dispose can arrive before show created it.
if(batch!=null)
{
batch.dispose();
	}

	if(stage!=null){
		stage.dispose();
	}
	if(world!=null){
		world.dispose();
	}

	}

	/**
	 * Pushes a body away from a point: the unit vector from pos to the body times force, applied
	 * at the body's position. A body at (3, 4) with pos at the origin and force 100 gets (60, 80);
	 * a body exactly at pos gets the zero vector and no push.
	 */
	void applyPulse(Vector2 pos, Body body, float force) {

		Vector2 direction = new Vector2(body.getPosition()).sub(pos);
		direction.nor();
		body.applyLinearImpulse(direction.scl(force), body.getPosition(), true);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	/**
	 * Destroys every body and entity first, since killBodies needs the current shooter and lists,
	 * then updates both panels' level labels, recreates the lists that must restart empty and
	 * returns to Loading. render's Loading branch calls loadLevel once the reloaded assets reach
	 * 100%, and the gold bullet becomes available again.
	 */
	void restartLevel() {
		killBodies();

		((Label) panelWinner.findActor("labelLevel")).setText("Level " + level);
		((Label) panelPaused.findActor("labelLevel")).setText("Level " + level);

		inverters = new ArrayList<Inverter>();
		movers = new ArrayList<Mover>();
		monsters = new ArrayList<Monster>();
		state = State.Loading;

		LoadLevelAssets.destroy(false);

		LoadLevelAssets.loadAll(level, mission);
		buttonGoldGdx.setDisabled(false);
		isGoldBullet=false;
		

	}

	/**
	 * Resets per-attempt counters and scores, recreates the five bullet icons, the ground and
	 * static bodies, reads the decoration file and then builds each object in
	 * LoadLevelAssets.values by its name, compared case-insensitively. It ends with loadMaxScore
	 * and sets Active, so the Loading branch stops calling it.
	 */
	void loadLevel() {

		surface = null;
		staticbody = null;
		staticbodies = null;
		stars = 0;

		imageProvider.disposeBackgroundLevel();
		if (backgroundImage != null) {
			backgroundImage.dispose();
		}

		// Icons are 27 by 54 reference pixels; the first sits 145.8 reference pixels from the left
		// edge (2 × 18.9 + 108), each next one 37.8 further, 0.35 above the bottom.
		bulletsCountSprite.clear();
		for (int i = 0; i < 5; i++) {
			Sprite s = new Sprite(imageBullet);
			s.setSize(Pixel.toMeter(camera, screenScaleX * 54 * 0.5f), Pixel.toMeter(camera, screenScaleY * 54));
			s.setPosition(-camera.viewportWidth / 2 + Pixel.toMeter(camera, screenScaleX * 54 * 0.35f) * 2
					+ Pixel.toMeter(camera, screenScaleX * 54 * 0.7f ) * i
					+ Pixel.toMeter(camera, (screenScaleX * 54 * 2f)), -camera.viewportHeight / 2 + 0.35f);

			bulletsCountSprite.add(s);

		}

		shooter = null;

		surface = new SurfaceGDX(world, camera, mission, mission);
		staticbodies = new StaticBodies(world, camera, imageProvider, mission, level);
		backgroundImage = imageProvider.getBackgroundLevel(mission);

		final JSONArray values = LoadLevelAssets.values;

		// Counts are rebuilt from the objects below, so zombieLevel and monstersLevel end as the
		// totals placed.
		zombieCount = 0;
		monsterCount = 0;
		monstersLevel = 0;
		zombieLevel = 0;
		score = 0;
		scorePartial = 0;
		scoreToAdd = 0;

		try {

			// The file name joins mission then level, e.g. mission 1 level 12 reads
			// data/sprites112.json. Any failure here, a missing file included, silently skips all
			// decorations.
			FileHandle file = Gdx.files.internal("data/sprites" + String.valueOf(mission) + String.valueOf(level) + ".json");
			JSONArray spriteGroups = new JSONArray(file.readString());
			for (int i = 0; i < spriteGroups.length(); i++) {
				JSONArray spriteGroup = spriteGroups.getJSONArray(i);

				for (int j = 0; j < spriteGroup.length(); j++) {
					JSONObject spriteObject = spriteGroup.getJSONObject(j);
					// Only the position is scaled and converted to meters; w, h and ang are passed
					// as stored.
					Vector2 vecPosSp = Pixel.toMeter(camera, spriteObject.getLong("x") * screenScaleX,
							spriteObject.getLong("y") * screenScaleY);
					
					Sprites s = new Sprites(camera, spriteObject.getString("nameobject"),
							imageProvider.getAtlas().findRegion(spriteObject.getString("name")), vecPosSp.x,
							vecPosSp.y, spriteObject.getLong("w"), spriteObject.getLong("h"), spriteObject.getLong("ang"));

					sprites.add(s);

				}
			}
		} catch (Exception e) {

		}
		Vector2 vecPos = null;
		// A JSONException stops the loop at the failing object, so later objects are not created,
		// and its stack trace is printed.
		try {
			for (int i = 0; i < values.length(); i++) {

				JSONObject object = values.getJSONObject(i);
				// The shooter must come before any zombi entry, because each ragdoll reads
				// shooter.body to learn whether the shooter is at or left of it.
				if (object.getString("name").equalsIgnoreCase("shooter1")) {
					vecPos = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					shooter = new Shooter(game, world, camera, vecPos.x, vecPos.y, imageProvider);
					shooter.setSoundManager(soundManager);
				} else if (object.getString("name").equalsIgnoreCase("zombi")) {
					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);

					RagDoll rg = new RagDoll(world, camera, position.x, position.y, object.getInt("type"),
							imageProvider, shooter.body.getPosition().x <= position.x);
					zombies.add(rg);
					zombieCount++;
					zombieLevel = zombieCount;

				} else if (object.getString("name").equalsIgnoreCase("monster")) {

					FixtureDef fd = new FixtureDef();
					fd.density = 1f;
					fd.friction = 0.3f;
					fd.restitution = 0.01f;
					fd.isSensor = false;
					Monster m;
					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					// Vertical and horizontal monsters differ only in the 5, 1 versus 1, 5
					// arguments and the final flag; every monster also joins movers so inverters
					// can turn it.
					if (object.getBoolean("vertical")) {

						m = new Monster(world, camera, imageProvider.getAtlas().findRegion(object.getString("type")),
								fd, 5, 1, object.getLong("w") * screenScaleX,
								object.getLong("h") * screenScaleY, object.getString("type"), position.x,
								position.y, 0, object.getLong("speed"), true);

					} else {
						m = new Monster(world, camera, imageProvider.getAtlas().findRegion(object.getString("type")),
								fd, 1, 5, object.getLong("w") * screenScaleX, object.getLong("h") * screenScaleY,
								object.getString("type"), position.x, position.y, 0, object.getLong("speed"),
								false);

					}
					m.setSoundManager(soundManager);
					m.setExplosion(imageProvider.getAtlas().findRegion("bloodSheet"), 3, 3, 140 * screenScaleX,
							140 * screenScaleY);
					movers.add(m);
					monsters.add(m);
					monsterCount++;
					monstersLevel = monsterCount;

				} else if (object.getString("name").equalsIgnoreCase("box")) {
					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					FixtureDef fd = new FixtureDef();
					fd.density = 0.1f;
					fd.friction = 0.5f;
					fd.restitution = 0.01f;
					fd.isSensor = false;
					Box box = new Box(world, camera, imageProvider.getAtlas().findRegion(object.getString("type")),
							fd, position.x, position.y, object.getLong("w") * screenScaleX,
							object.getLong("h") * screenScaleY, object.getLong("ang"), BodyType.DynamicBody,
							(short) 32, (short) 110, object.getString("type"));
					box.setSoundManager(soundManager);
					box.setExplosion(imageProvider.getAtlas().findRegion("explglass"), 3, 6, 140 * screenScaleX,
							140 * screenScaleY);

					boxes.add(box);

				} else if (object.getString("name").equalsIgnoreCase("windmill")) {
					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					// The hub region name is center plus the type's last character, e.g. type
					// windmill2 uses center2.
					String s = object.getString("type");
					WindMill w = new WindMill(world, camera,
							imageProvider.getAtlas().findRegion(object.getString("type")),
							imageProvider.getAtlas().findRegion("center" + s.substring(s.length() - 1)), position.x,
							position.y, object.getLong("w") * screenScaleX, object.getLong("h") * screenScaleY);

					windmills.add(w);

				} else if (object.getString("name").equalsIgnoreCase("ring")) {

					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					FixtureDef fd = new FixtureDef();
					fd.density = 0.1f;
					fd.friction = 1.0f;
					fd.restitution = 0.1f;
					fd.isSensor = false;
					Ring ring = new Ring(world, camera, imageProvider.getAtlas().findRegion(object.getString("type")),
							fd, position.x, position.y, object.getLong("radius") * screenScaleX,
							(short) 32, (short) 110);
					ring.setSoundManager(soundManager);
					rings.add(ring);

				} else if (object.getString("name").equalsIgnoreCase("kynematic")) {
					// Types map to the two flags as V → (true, false), O → (false, false), EV →
					// (false, true) and EO → (true, true); each platform also joins movers.
					Kynematic k = null;
					String tp = object.getString("type");
					if (tp.equalsIgnoreCase("V")) {

						Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
								object.getLong("y") * screenScaleY);
						k = new Kynematic(world, camera, position.x, position.y, object.getLong("w") * screenScaleX,
								object.getLong("h") * screenScaleY, object.getLong("speed"),
								imageProvider.getAtlas().findRegion(object.getString("texture")), true, false);
					} else if (tp.equalsIgnoreCase("O")) {

						Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
								object.getLong("y") * screenScaleY);

						k = new Kynematic(world, camera, position.x, position.y, object.getLong("w") * screenScaleX,
								object.getLong("h") * screenScaleY, object.getLong("speed"),
								imageProvider.getAtlas().findRegion(object.getString("texture")), false, false);

					} else if (tp.equalsIgnoreCase("EV")) {
						Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
								object.getLong("y") * screenScaleY);
						k = new Kynematic(world, camera, position.x, position.y, object.getLong("w") * screenScaleX,
								object.getLong("h") * screenScaleY, object.getLong("speed"),
								imageProvider.getAtlas().findRegion(object.getString("texture")), false, true);

					} else if (tp.equalsIgnoreCase("EO")) {
						Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
								object.getLong("y") * screenScaleY);
						k = new Kynematic(world, camera, position.x, position.y, object.getLong("w") * screenScaleX,
								object.getLong("h") * screenScaleY, object.getLong("speed"),
								imageProvider.getAtlas().findRegion(object.getString("texture")), true, true);

					}
					kinematics.add(k);
					movers.add(k);
				} else if (object.getString("name").equalsIgnoreCase("barrel")) {
					FixtureDef fd = new FixtureDef();
					fd.density = 2f;
					fd.friction = 2f;
					fd.restitution = 0.1f;
					fd.isSensor = false;

					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					Barrel barrel = new Barrel(world, camera, imageProvider.getAtlas().findRegion("barrel"), fd,
							position.x, position.y, object.getLong("w") * screenScaleX,
							object.getLong("h") * screenScaleY, object.getLong("ang"), BodyType.DynamicBody,
							(short) 32, (short) 110);
					barrel.setSoundManager(soundManager);
					barrel.setExplosion(imageProvider.getAtlas().findRegion("explbarrel"), 3, 3, 140 * screenScaleX,
							140 * screenScaleY);
					barrels.add(barrel);

				} else if (object.getString("name").equalsIgnoreCase("inverter")) {
					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);

					Inverter iv = new Inverter(world, camera, position.x, position.y, null);
					inverters.add(iv);
				} else if (object.getString("name").equalsIgnoreCase("bat")) {
					String tp = object.getString("type");

					Vector2 position = Pixel.toMeter(camera, object.getLong("x") * screenScaleX,
							object.getLong("y") * screenScaleY);
					// Bats join the zombie list and count, so they too must be shot before the
					// level clears.
					Bat bat = new Bat(world, camera, position.x, position.y, 1, imageProvider);
					zombies.add(bat);
					zombieCount++;
					zombieLevel = zombieCount;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		maxBullets = 5;

		lblScore = String.valueOf(score);
		lblBullets = String.valueOf(maxBullets);
		// Loads the stored best score and starsUnLock before play starts, so the pause panel and
		// the Completed branch see current values.
		loadMaxScore();
		state = State.Active;
	}

	/**
	 * Keys are not handled here; with the back key caught in show, pressing it has no effect on
	 * this screen.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		super.touchDown(screenX, screenY, pointer, button);

		if (state == State.Loading) {
			return false;
		} else {

			// Screen pixels are unprojected into camera meters, with y flipped, so they compare
			// with HUD sprites and gameSurface.
			Vector3 touchPoint = new Vector3();
			touchPoint.set(screenX, screenY, 0);
			camera.unproject(touchPoint);

			if (state == State.Active) {

				// HUD buttons are hit-tested by hand because this screen, not the stage, receives
				// input while Active.
				if (buttonPaused.isPressed(touchPoint)) {
					buttonPaused.touchDown();
				} else if (buttonRepeat.isPressed(touchPoint)) {
					buttonRepeat.touchDown();

				}

				buttonGoldGdx.isPressed(touchPoint.x, touchPoint.y);

				// The gold bullet can be armed once per attempt: the button stays disabled until
				// restartLevel, and isGoldBullet waits for the next shot.
				if (!buttonGoldGdx.isDisabled() && buttonGoldGdx.isPressed(touchPoint.x, touchPoint.y)) {
					buttonGoldGdx.setDisabled(true);
					isGoldBullet=true;

				}

			}
			return true;
		}
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		if (state == State.Loading) {
			return false;

		} else {

			// Dragging only refreshes the shooter's aim; firing waits for touchUp.
			if (shooter != null) {
				shooter.update();
			}
			return super.touchDragged(screenX, screenY, pointer);
		}

	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		if (state == State.Loading) {
			return false;

		} else
		{
			try
			{

				Vector3 touchPoint = new Vector3();
				touchPoint.set(screenX, screenY, 0);
				camera.unproject(touchPoint);

				// Fires only when released inside gameSurface with fewer than 5 shots taken, no
				// bullet in flight, icons left and a zombie or monster remaining.
				if (gameSurface.contains(touchPoint.x, touchPoint.y))
				{

					if (bulletsCount < 5 & shooter.bullets.isEmpty() & !bulletsCountSprite.isEmpty() & (zombieCount > 0 | !monsters.isEmpty()) )
					{
						// isBulletMultiplex is raised only around this one fire call, so only that
						// bullet is gold, and the armed state is consumed.
						if(isGoldBullet)
						{
							shooter.isBulletMultiplex=true;
							shooter.fire();
							shooter.isBulletMultiplex=false;
							isGoldBullet=false;
						}
						else
						{
						shooter.fire();
						}
						lblScore = String.valueOf(score);
						// Icons left equal 5 - bulletsCount, so maxBullets - bulletsCount - 1 is
						// always the last icon: index 4 on the first shot, 3 on the second.
						bulletsCountSprite.remove(maxBullets - bulletsCount - 1);
						bulletsCount = bulletsCount + 1;
						lblBullets = String.valueOf(bulletsCount);
						

					}


				}
			} catch (Exception e) {
			}
			// Pressed states are cleared on every release, inside or outside the firing area.
			buttonPaused.touchUp();
			buttonRepeat.touchUp();
			buttonGoldGdx.setPressed(false);
			

			
			return true;
		}

	}

	/**
	 * Builds the pause panel, 2/3 of the stage wide and 3/4 tall, parked above the stage top at y
	 * = stage height + panel height / 2. Children carry names because the pause listener looks
	 * them up with findActor.
	 */
	private void setUpPanelPaused(final GameScreen me) {

		float PANEL_WIDTH = stage.getWidth() * 2 / 3;
		float PANEL_HEIGHT = stage.getHeight() * 3 / 4;
		float BUTTON_SIZE = PANEL_HEIGHT * 0.15f;
		float IMAGE_WIDTH_BUTTON = BUTTON_SIZE + BUTTON_SIZE / 4;
		float IMAGE_HEIGHT_BUTTON = IMAGE_WIDTH_BUTTON;

		panelPaused = new UIPanel(stage.getWidth() / 2, stage.getHeight()
				+ PANEL_HEIGHT / 2, PANEL_WIDTH, PANEL_HEIGHT);
		panelPaused.setBackground(new TextureRegion(skin.getRegion("panel")));

		FontManager.init();

		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = FontManager.getTitleFont();
		labelStyle.fontColor = new Color(1f, 1f, 1f, 1f);

		Label labelHighScore = new Label("", labelStyle);
		labelHighScore.setPosition(-labelHighScore.getWidth() / 2,
				PANEL_HEIGHT / 4 - labelHighScore.getHeight() / 2);
		labelHighScore.setAlignment(Align.center);
		labelHighScore.setName("labelHighScore");

		LabelStyle labelStyle0 = new LabelStyle();
		labelStyle0.font = FontManager.getNormalFont();
		labelStyle0.fontColor = new Color(1f, 1f, 1f, 1f);

		Label labelLevel = new Label(" ", labelStyle0);
		labelLevel.setPosition(-labelLevel.getWidth() / 2, PANEL_HEIGHT / 3 - labelLevel.getHeight() / 2);
		labelLevel.setAlignment(Align.center);
		labelLevel.setText("Level " + level);
		labelLevel.setName("labelLevel");

		LabelStyle labelStyle1 = new LabelStyle();
		labelStyle1.font = FontManager.getNormalFont();
		// libGDX clamps color components to the 0 to 1 range, so (227, 219, 0) becomes full
		// yellow.
		labelStyle1.fontColor = new Color(227, 219, 0, 1f);

		Label labelUnLock1 = new Label(" ", labelStyle1);
		labelUnLock1.setPosition(-labelUnLock1.getWidth() / 2, -IMAGE_HEIGHT_BUTTON * 3 / 4);
		labelUnLock1.setAlignment(Align.center);

		labelUnLock1.setName("labelUnLock1");

		Label labelUnLock2 = new Label(" ", labelStyle1);
		labelUnLock2.setPosition(-labelUnLock2.getWidth() / 2, -IMAGE_HEIGHT_BUTTON);
		labelUnLock2.setAlignment(Align.center);

		labelUnLock2.setName("labelUnLock2");

		Image labelPaused = new Image(new TextureRegion(skin.getRegion("labelPaused")));
		labelPaused.setSize(panelPaused.getWidth() * 1 / 3, panelPaused.getHeight() * 1 / 8);
		labelPaused.setPosition(-panelPaused.getWidth() * 1 / 3 / 2,
				panelPaused.getHeight() / 2 - labelPaused.getHeight() * 2 / 3);
		labelPaused.setName("paused");

		// Music toggle at the top right; its initial state and every change go through
		// game.preferences under musicenabled, and turning music on restarts the zombie sound.
		final UIImageButton checkBoxMusic = new UIImageButton(skin, "music",
				PANEL_WIDTH / 2 - panelPaused.getHeight() * 1 / 6,
				(PANEL_HEIGHT / 2) - panelPaused.getHeight() * 1 / 10 / 2 * 1.5f, panelPaused.getHeight() * 1 / 10,
				panelPaused.getHeight() * 1 / 10);
		checkBoxMusic.setName("checkBoxMusic");
		checkBoxMusic.setChecked(game.preferences.getBoolean("musicenabled", true));

		checkBoxMusic.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if (((Button) actor).isChecked()) {
					game.getSoundManager().setMusicOn(true);
					game.getSoundManager().playZombieSound();
					game.preferences.edit().putBoolean("musicenabled", true).commit();
				} else {
					game.getSoundManager().setMusicOn(false);
					game.preferences.edit().putBoolean("musicenabled", false).commit();
				}
			}
		});
		game.getSoundManager().setMusicOn(game.preferences.getBoolean("musicenabled", true));

		final UIImageButton checkBoxSound = new UIImageButton(skin, "sound", PANEL_WIDTH / 2
				- panelPaused.getHeight() * 1 / 6, (PANEL_HEIGHT / 2)
				- panelPaused.getHeight() * 1 / 10 * 1.8f, panelPaused.getHeight() * 1 / 10, panelPaused.getHeight()
				* 1 / 10);
		checkBoxSound.setName("checkBoxSound");
		checkBoxSound.setChecked(game.preferences.getBoolean("soundenabled", true));
		game.getSoundManager().setSoundOn(game.preferences.getBoolean("soundenabled", true));
		checkBoxSound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if (((Button) actor).isChecked()) {
					game.getSoundManager().setSoundOn(true);
					game.preferences.edit().putBoolean("soundenabled", true).commit();

				} else {
					game.getSoundManager().setSoundOn(false);
					game.preferences.edit().putBoolean("soundenabled", false).commit();
				}
			}
		});

		// Grey stars always mark the three slots; named gold stars at the same positions start
		// hidden and are shown by grading.
		Image labelstar1 = new Image(new TextureRegion(skin.getRegion("starGrey")));
		labelstar1.setSize(IMAGE_WIDTH_BUTTON, IMAGE_HEIGHT_BUTTON);
		labelstar1.setPosition(-PANEL_WIDTH / 4 - IMAGE_WIDTH_BUTTON / 2,
				-IMAGE_HEIGHT_BUTTON / 2);


		Image star1 = new Image(new TextureRegion(skin.getRegion("star")));
		star1.setSize(IMAGE_WIDTH_BUTTON, IMAGE_HEIGHT_BUTTON);
		star1.setPosition(-PANEL_WIDTH / 4 - IMAGE_WIDTH_BUTTON / 2,
				-IMAGE_HEIGHT_BUTTON / 2);
		star1.setName("labelStar1");
		star1.setVisible(false);

		Image labelstar2 = new Image(new TextureRegion(skin.getRegion("starGrey")));
		labelstar2.setSize(IMAGE_WIDTH_BUTTON, IMAGE_HEIGHT_BUTTON);
		labelstar2.setPosition(-IMAGE_WIDTH_BUTTON / 2, IMAGE_HEIGHT_BUTTON / 8);


		Image star2 = new Image(new TextureRegion(skin.getRegion("star")));
		star2.setSize(IMAGE_WIDTH_BUTTON, IMAGE_HEIGHT_BUTTON);
		star2.setPosition(-IMAGE_WIDTH_BUTTON / 2, IMAGE_HEIGHT_BUTTON / 8);
		star2.setName("labelStar2");
		star2.setVisible(false);


		Image labelstar3 = new Image(new TextureRegion(skin.getRegion("starGrey")));
		labelstar3.setSize(IMAGE_WIDTH_BUTTON, IMAGE_HEIGHT_BUTTON);
		labelstar3.setPosition(PANEL_WIDTH / 4 - IMAGE_WIDTH_BUTTON / 2,
				-IMAGE_HEIGHT_BUTTON / 2);


		Image star3 = new Image(new TextureRegion(skin.getRegion("star")));
		star3.setSize(IMAGE_WIDTH_BUTTON, IMAGE_HEIGHT_BUTTON);
		star3.setPosition(PANEL_WIDTH / 4 - IMAGE_WIDTH_BUTTON / 2,
				-IMAGE_HEIGHT_BUTTON / 2);
		star3.setName("labelStar3");
		star3.setVisible(false);

		UIButton buttonHome = new UIButton(skin, "buttonHome", (-PANEL_WIDTH / 2) + 2 * BUTTON_SIZE,
				-PANEL_HEIGHT / 2 + BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
		buttonHome.setName("buttonHome");

		// Home and levels destroy all bodies before switching screens.
		buttonHome.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				killBodies();
				soundManager.stopZombieSound();
				game.gotoMenuScreen();

			}
		});

		UIButton buttonLevels = new UIButton(skin, "buttonLevels", 0, -PANEL_HEIGHT
				/ 2 + BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
		buttonLevels.setName("buttonLevels");
		buttonLevels.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				killBodies();
				soundManager.stopZombieSound();
				game.gotoLevelsScreen();
			}
		});

		UIButton buttonContinue = new UIButton(skin, "buttonRepeatPanel", (PANEL_WIDTH / 2)
				- 2 * BUTTON_SIZE, -PANEL_HEIGHT / 2 + BUTTON_SIZE, BUTTON_SIZE,
				BUTTON_SIZE);
		buttonContinue.setName("buttonRepeatPanel");
		// Continue slides the panel back to its parked spot over one second, then restores Active,
		// unfreezes movers and bullets and returns input to this screen.
		buttonContinue.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				soundManager.playZombieSound();
				panelPaused.addAction(Actions.sequence(Actions.delay(0.0f,
						Actions.moveTo(stage.getWidth() / 2, stage.getHeight() + PANEL_HEIGHT / 2, 1.0f,
								Interpolation.swingOut)), Actions.delay(0.0f, Actions.run(new Runnable() {

							@Override
							public void run() {
								state = State.Active;
								setStoppedMovers(false);
								Gdx.input.setInputProcessor(me);
							}

						}))));
			}
		});
		panelPaused.addActor(checkBoxMusic);
		panelPaused.addActor(checkBoxSound);

		panelPaused.addActor(labelstar1);
		panelPaused.addActor(labelstar2);
		panelPaused.addActor(labelstar3);
		panelPaused.addActor(labelPaused);

		panelPaused.addActor(labelHighScore);
		panelPaused.addActor(labelLevel);

		panelPaused.addActor(star1);
		panelPaused.addActor(star2);
		panelPaused.addActor(star3);
		
		panelPaused.addActor(labelUnLock1);
		panelPaused.addActor(labelUnLock2);
		panelPaused.addActor(buttonHome);
		panelPaused.addActor(buttonContinue);
		panelPaused.addActor(buttonLevels);

	}

	/**
	 * Builds the winner panel with the same size and parking spot as the pause panel. Its buttons
	 * start hidden and are revealed by the middle star's action; its gold stars start off-screen
	 * with their fly-in actions already attached.
	 */
	private void setUpPanelWinner(final GameScreen me) {

		float PANEL_WIDTH = stage.getWidth() * 2 / 3;
		float PANEL_HEIGHT = stage.getHeight() * 3 / 4;
		float BUTTON_SIZE = PANEL_HEIGHT * 0.15f;
		float IMAGE_WIDTH = BUTTON_SIZE + BUTTON_SIZE / 4;
		float IMAGE_HEIGHT = IMAGE_WIDTH;

		panelWinner = new UIPanel(stage.getWidth() / 2, stage.getHeight()
				+ PANEL_HEIGHT / 2, PANEL_WIDTH, PANEL_HEIGHT);

		panelWinner.setBackground(new TextureRegion(skin.getRegion("panel")));

		FontManager.init();

		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = FontManager.getTitleFont();
		labelStyle.fontColor = new Color(1f, 1f, 1f, 1f);

		Label labelScore = new Label(" ", labelStyle);
		labelScore.setPosition(-labelScore.getWidth() / 2, PANEL_HEIGHT / 4 - labelScore.getHeight() / 2);
		labelScore.setAlignment(Align.center);
		labelScore.setName("labelScore");

		LabelStyle labelStyle0 = new LabelStyle();
		labelStyle0.font = FontManager.getNormalFont();
		labelStyle0.fontColor = new Color(1f, 1f, 1f, 1f);

		Label labelLevel = new Label(" ", labelStyle0);
		labelLevel.setPosition(-labelLevel.getWidth() / 2, PANEL_HEIGHT / 3 - labelLevel.getHeight() / 2);
		labelLevel.setAlignment(Align.center);
		labelLevel.setText("Level " + level);
		labelLevel.setName("labelLevel");

		LabelStyle labelStyle1 = new LabelStyle();
		labelStyle1.font = FontManager.getNormalFont();
		labelStyle1.fontColor = new Color(227, 219, 0, 1f);

		Label labelUnLock1 = new Label(" ", labelStyle1);
		labelUnLock1.setPosition(-labelUnLock1.getWidth() / 2, -IMAGE_HEIGHT * 3 / 4);
		labelUnLock1.setAlignment(Align.center);
		labelUnLock1.setName("labelUnLock1");

		Label labelUnLock2 = new Label(" ", labelStyle1);
		labelUnLock2.setPosition(-labelUnLock2.getWidth() / 2, -IMAGE_HEIGHT);
		labelUnLock2.setAlignment(Align.center);
		labelUnLock2.setName("labelUnLock2");

		LabelStyle labelStyle2 = new LabelStyle();
		labelStyle2.font = FontManager.getTitleFont();
		// Clamped the same way, (235, 0, 0) gives full red.
		labelStyle2.fontColor = new Color(235, 0, 0, 1f);

		Label labelUnLock5 = new Label("", labelStyle2);
		labelUnLock5.setPosition(-labelUnLock2.getWidth() / 2, -IMAGE_HEIGHT);
		labelUnLock5.setAlignment(Align.center);
		labelUnLock5.setName("labelUnLock5");
		labelUnLock5.setVisible(false);

		Image completed = new Image(new TextureRegion(skin.getRegion("labelCompleted")));
		completed.setSize(panelWinner.getWidth() * 1 / 2, panelWinner.getHeight() * 1 / 6);
		completed.setPosition(-panelWinner.getWidth() * 1 / 2 / 2,
				panelWinner.getHeight() / 2 - completed.getHeight() * 2 / 3);

		Image labelstar1 = new Image(new TextureRegion(skin.getRegion("starGrey")));
		labelstar1.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
		labelstar1.setPosition(-PANEL_WIDTH / 4 - IMAGE_WIDTH / 2,
				-IMAGE_HEIGHT / 2);

		Image star1 = new Image(new TextureRegion(skin.getRegion("star")));
		star1.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
		star1.setPosition(-PANEL_WIDTH / 4 - IMAGE_WIDTH / 2,
				-IMAGE_HEIGHT / 2);
		star1.setName("labelStar1");
		star1.setVisible(false);

		Image labelstar2 = new Image(new TextureRegion(skin.getRegion("starGrey")));
		labelstar2.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
		labelstar2.setPosition(-IMAGE_WIDTH / 2, IMAGE_HEIGHT / 8);


		Image star2 = new Image(new TextureRegion(skin.getRegion("star")));
		star2.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
		star2.setPosition(-IMAGE_WIDTH / 2, IMAGE_HEIGHT / 8);
		star2.setName("labelStar2");
		star2.setVisible(false);

		Image labelstar3 = new Image(new TextureRegion(skin.getRegion("starGrey")));
		labelstar3.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
		labelstar3.setPosition(PANEL_WIDTH / 4 - IMAGE_WIDTH / 2,
				-IMAGE_HEIGHT / 2);


		Image star3 = new Image(new TextureRegion(skin.getRegion("star")));
		star3.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
		star3.setPosition(PANEL_WIDTH / 4 - IMAGE_WIDTH / 2,
				-IMAGE_HEIGHT / 2);
		star3.setName("labelStar3");
		star3.setVisible(false);

		// The levels button also gives the interstitial a chance, without counting toward either
		// threshold.
		UIButton buttonStages = new UIButton(skin, "buttonLevels", -BUTTON_SIZE,
				-PANEL_HEIGHT / 2 + BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
		buttonStages.setName("buttonLevels");
		buttonStages.setVisible(false);
		buttonStages.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				killBodies();
				soundManager.stopZombieSound();
				showOrLoadInterstitial();
				game.gotoLevelsScreen();

			}
		});

		UIButton buttonRepeat = new UIButton(skin, "buttonRepeatPanel", BUTTON_SIZE, -PANEL_HEIGHT
				/ 2 + BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
		buttonRepeat.setName("buttonRepeatPanel");
		buttonRepeat.setVisible(false);
		// Repeat slides the panel up by the same distance it came down, then re-arms the three
		// star fly-ins from off-screen start points, returns input to this screen and restarts the
		// level.
		buttonRepeat.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				scorePartial = 0;
				soundManager.playZombieSound();
				panelWinner.addAction(Actions.sequence(Actions.moveBy(0,
						stage.getHeight() / 2 + panelWinner.getHeight() / 2, 1.0f, Interpolation.swingOut), Actions
						.delay(0.0f, Actions.run(new Runnable() {
							@Override
							public void run() {
								state = State.Active;

								star1.clearActions();

								star1.setVisible(false);
								star1.setPosition(-stage.getWidth() / 2 - IMAGE_WIDTH, stage.getHeight() / 2
										+ IMAGE_WIDTH);
								star1.addAction(getStarAction(1));

								star2.clearActions();

								star2.setVisible(false);
								star2.setPosition(0, stage.getHeight() / 2 + IMAGE_WIDTH);
								star2.addAction(getStarAction(2));

								star3.clearActions();

								star3.setVisible(false);
								star3.setPosition(stage.getWidth() / 2 + IMAGE_WIDTH, stage.getHeight() / 2
										+ IMAGE_WIDTH);
								star3.addAction(getStarAction(3));

								Gdx.input.setInputProcessor(me);
								restartLevel();

							}

						}))));

			}
		});
		UIButton buttonHome = new UIButton(skin, "buttonHome", -BUTTON_SIZE * 3, -PANEL_HEIGHT
				/ 2 + BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
		buttonHome.setName("buttonHome");
		buttonHome.setVisible(false);
		buttonHome.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				killBodies();
				soundManager.stopZombieSound();
				game.gotoMenuScreen();
			}
		});

		UIButton buttonNextLevel = new UIButton(skin, "buttonNext", BUTTON_SIZE * 3,
				-PANEL_HEIGHT / 2 + BUTTON_SIZE, BUTTON_SIZE, BUTTON_SIZE);
		buttonNextLevel.setName("buttonRight");
		buttonNextLevel.setVisible(false);
		// Advances the level, or the mission after level 150, then does the same reset as repeat;
		// lastmission is saved only when the mission changes.
		buttonNextLevel.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				soundManager.playZombieSound();

				// Each mission has 150 levels. After level 150 play continues at level 1 of the
				// next mission, up to mission 4, and that mission is unlocked if it is not yet.
				if (level < 150) {
					level = level + 1;
				} else {
					level = 1;
					if (mission < 4) {
						mission = mission + 1;
						preferences.edit().putInt("lastmission", mission).commit();
						if (missionUnlocked < mission)
							unlockMission();
					}
				}

				panelWinner.addAction(Actions.sequence(Actions.delay(0.0f, Actions.moveBy(0, stage.getHeight() / 2
						+ panelWinner.getHeight() / 2, 1.0f, Interpolation.swingOut)), Actions.delay(0.0f, Actions
						.run(new Runnable() {
							@Override
							public void run() {
								state = State.Active;

								star1.clearActions();

								star1.setVisible(false);
								star1.setPosition(-stage.getWidth() / 2 - IMAGE_WIDTH, stage.getHeight() / 2
										+ IMAGE_WIDTH);
								star1.addAction(getStarAction(1));

								star2.clearActions();

								star2.setVisible(false);
								star2.setPosition(0, stage.getHeight() / 2 + IMAGE_WIDTH);
								star2.addAction(getStarAction(2));

								star3.clearActions();

								star3.setVisible(false);
								star3.setPosition(stage.getWidth() / 2 + IMAGE_WIDTH, stage.getHeight() / 2
										+ IMAGE_WIDTH);
								star3.addAction(getStarAction(3));

								Gdx.input.setInputProcessor(me);

								restartLevel();

							}

						}))));

				return true;
			}

		});

		// Initial star setup: each gold star waits off-screen, to the left, top center and right,
		// with its fly-in queued.
		star1.clearActions();

		star1.setVisible(false);
		star1.setPosition(-stage.getWidth() / 2 - IMAGE_WIDTH * 1.5f, stage.getHeight() / 2 + IMAGE_WIDTH * 1.5f);
		star1.addAction(getStarAction(1));

		star2.clearActions();

		star2.setVisible(false);
		star2.setPosition(0, stage.getHeight() / 2 + IMAGE_WIDTH * 1.5f);
		star2.addAction(getStarAction(2));

		star3.clearActions();

		star3.setVisible(false);
		star3.setPosition(stage.getWidth() / 2 + IMAGE_WIDTH * 1.5f, stage.getHeight() / 2 + IMAGE_WIDTH * 1.5f);
		star3.addAction(getStarAction(3));

		
		panelWinner.addActor(labelstar1);
		panelWinner.addActor(labelstar2);
		panelWinner.addActor(labelstar3);
		panelWinner.addActor(star1);
		panelWinner.addActor(star2);
		panelWinner.addActor(star3);

		panelWinner.addActor(completed);
		panelWinner.addActor(labelScore);
		panelWinner.addActor(labelLevel);

panelWinner.addActor(labelUnLock1);
		panelWinner.addActor(labelUnLock2);
		panelWinner.addActor(labelUnLock5);

		panelWinner.addActor(buttonStages);
		panelWinner.addActor(buttonRepeat);
		panelWinner.addActor(buttonHome);
		panelWinner.addActor(buttonNextLevel);

	}

	/**
	 * Freezes or unfreezes kinematics, monsters and bullets in flight; it reads shooter, so it
	 * needs a level already loaded.
	 */
	private void setStoppedMovers(boolean stopped) {

		for (int i = kinematics.size() - 1; i >= 0; i--) {
			Kynematic k = kinematics.get(i);
			k.setStopped(stopped);
		}

		for (int i = monsters.size() - 1; i >= 0; i--) {
			Monster m = monsters.get(i);
			m.setStopped(stopped);
		}

		for (int i = shooter.bullets.size() - 1; i >= 0; i--) {
			Bullet b = shooter.bullets.get(i);
			b.setStopped(stopped);
		}
	}

	/**
	 * Destroys every Box2D body this screen created and empties the entity lists, resetting
	 * bulletsCount and monsterCount. It dereferences shooter, so it must run after loadLevel
	 * created one; home, levels and restart all call it.
	 */
	private void killBodies() {

		bulletsCount = 0;
		monsterCount = 0;
		if (surface != null) {
			surface.killBody();
		}
		if (staticbody != null) {
			staticbody.killBody();
		}
		if (staticbodies != null) {
			staticbodies.killBody();
		}

		for (int i = shooter.bullets.size() - 1; i >= 0; i--) {
			Bullet b = shooter.bullets.get(i);
			b.killBody();

		}
		shooter.bullets.clear();
		shooter.dispose();

		for (int i = monsters.size() - 1; i >= 0; i--) {
			Monster m = monsters.get(i);
			m.killBody();

		}
		monsters.clear();



		for (int i = boxes.size() - 1; i >= 0; i--) {
			Box o = boxes.get(i);
			o.killBody();

		}
		boxes.clear();

		for (int i = rings.size() - 1; i >= 0; i--) {
			Ring o = rings.get(i);
			o.killBody();

		}
		rings.clear();

		for (int i = kinematics.size() - 1; i >= 0; i--) {
			Kynematic o = kinematics.get(i);
			o.killBody();

		}
		kinematics.clear();

		sprites.clear();

		bloods.clear();
		for (int i = inverters.size() - 1; i >= 0; i--) {
			Inverter iv = inverters.get(i);
			iv.killBody();
		}
		inverters.clear();
		for (int i = barrels.size() - 1; i >= 0; i--) {
			Barrel b = barrels.get(i);
			b.killBody();
		}
		barrels.clear();
		for (int i = windmills.size() - 1; i >= 0; i--) {
			WindMill w = windmills.get(i);
			w.killBody();
		}
		windmills.clear();
		for (int i = zombies.size() - 1; i >= 0; i--) {
			RagDoll rg = zombies.get(i);
			rg.Dispose();
		}
		zombies.clear();
		movers.clear();

	}

	/**
	 * Builds the fly-in for gold star i: wait 2 s, grow to 2× over 0.5 s, then in parallel bounce
	 * into its slot over 1 s, scale back to 1 and play the star sound if grading made the star
	 * visible. Star 1 sounds after 1 s, star 2 at once with its move delayed 1 s, star 3 sound and
	 * move both after 2 s. Any other i gives an empty sequence.
	 */
	private Action getStarAction(int i) {
		float PANEL_WIDTH = stage.getWidth() * 2 / 3;
		float PANEL_HEIGHT = stage.getHeight() * 3 / 4;
		float IMAGE_WIDTH = PANEL_HEIGHT * 0.15f;
		float IMAGE_HEIGHT = IMAGE_WIDTH;
		// Same star size as the panels: 0.15 of panel height plus a quarter of that.
		IMAGE_WIDTH = IMAGE_WIDTH + IMAGE_WIDTH / 4;
		IMAGE_HEIGHT = IMAGE_WIDTH;

		SequenceAction seq = new SequenceAction();
		ParallelAction par = new ParallelAction();
		switch (i) {
		case 1:
			par.addAction(Actions.delay(1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					if (panelWinner.findActor("labelStar1").isVisible()) {
						soundManager.playStars(1.3f);
					}
				}
			})));

			par.addAction(Actions.moveTo(-PANEL_WIDTH / 4 - IMAGE_WIDTH / 2, -IMAGE_HEIGHT / 2,
					1.0f, Interpolation.bounceOut));
			par.addAction(Actions.scaleTo(1.0f, 1.0f, 1, Interpolation.linear));

			seq.addAction(Actions.delay(2f, Actions.scaleTo(2.0f, 2.0f, 0.5f, Interpolation.linear)));
			seq.addAction(par);
			break;
		case 2:
			par.addAction(Actions. run(new Runnable() {
				@Override
				public void run() {
					if (panelWinner.findActor("labelStar2").isVisible()) {
						soundManager.playStars(1.3f);
					}
				}
			}));

			par.addAction(Actions.delay(1f, Actions.moveTo(-IMAGE_WIDTH / 2, (IMAGE_HEIGHT / 8),
					1.0f, Interpolation.bounceOut)));

			par.addAction(Actions.scaleTo(1f, 1f, 1, Interpolation.exp5Out));

			seq.addAction(Actions.delay(2f, Actions.scaleTo(2.0f, 2.0f, 0.5f, Interpolation.linear)));
			seq.addAction(par);

			// once the middle star has landed, the panel buttons are shown
			seq.addAction(new Action() {

				@Override
				public boolean act(float delta) {
					panelWinner.findActor("buttonLevels").setVisible(true);
					panelWinner.findActor("buttonRepeatPanel").setVisible(true);
					panelWinner.findActor("buttonHome").setVisible(true);
					panelWinner.findActor("buttonRight").setVisible(true);

					// Returning false keeps this action running, so the four buttons are re-shown
					// on every act after star 2 lands.
					return false;
				}
			});

			break;
		case 3:
			par.addAction(Actions.delay(2f, Actions.run(new Runnable() {
				@Override
				public void run() {
					if (panelWinner.findActor("labelStar3").isVisible()) {
						soundManager.playStars(1.3f);
					}
				}
			})));

			par.addAction(Actions.delay(2f, Actions.moveTo(PANEL_WIDTH / 4 - IMAGE_WIDTH / 2, -IMAGE_HEIGHT / 2,
					1.0f, Interpolation.bounceOut)));
			par.addAction(Actions.scaleTo(1.0f, 1.0f, 1, Interpolation.exp5Out));
			seq.addAction(Actions.delay(2f, Actions.scaleTo(2.0f, 2.0f, 0.5f, Interpolation.linear)));
			seq.addAction(par);
			break;
		default:
			break;
		}

		return seq;
	}

	/**
	 * Resets the persisted starsunlock counter after a mission unlock.
	 */
	private void saveNextMission()
	{

		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("starsunlock", 0);
		editor.commit();
		}

		/**
		 * Keeps a JSON array of mission, level, score and stars in maxscore. A matching record is
		 * updated only when this score beats it; a level without a record gets one appended, and
		 * only then are its stars added to starsUnLock, so replays never feed the unlock count. A
		 * first win with 2 stars adds 2, a later 3-star replay updates the record only.
		 */
		private void saveMaxScore() {
			try {
				JSONArray data = new JSONArray(preferences.getString("maxscore", "[]"));
				boolean newScore = true;
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					if ((obj.getInt("mission") == mission)&(obj.getInt("level") == level)) {
						obj.put("mission", mission);
						obj.put("level", level);

						if (score > obj.getInt("score")) {
							obj.put("score", score);
							obj.put("stars", stars);

						}
						newScore = false;
					}
				}
				if (newScore) {
					JSONObject json = new JSONObject();
					json.put("mission", mission);
					json.put("level", level);
					json.put("score", score);
					json.put("stars", stars);
					data.put(data.length(), json);
					starsUnLock=stars+starsUnLock;
					preferences.edit().putInt("starsunlock", starsUnLock).commit();
				}

				// If this level is the mission's open frontier, the next level opens.
				switch (mission) {
				case 1:
					// Mission 1 defaults its frontier to level 1, the others to 0 until
					// unlockMission sets them to 1; beating level 1 of mission 1 stores
					// openlevelm1 = 2.
					int openM1 = preferences.getInt("openlevelm1", 1);
					if (level == openM1) {
						preferences.edit().putInt("openlevelm1", level + 1).commit();
					}
					break;
				case 2:
					int openM2 = preferences.getInt("openlevelm2", 0);
					if (level == openM2) {
						preferences.edit().putInt("openlevelm2", level + 1).commit();
					}
					break;

				case 3:
					int openM3 = preferences.getInt("openlevelm3", 0);
					if (level == openM3) {
						preferences.edit().putInt("openlevelm3", level + 1).commit();
					}
					break;

				case 4:
					int openM4 = preferences.getInt("openlevelm4", 0);
					if (level == openM4) {
						preferences.edit().putInt("openlevelm4", level + 1).commit();
					}
					break;
				default:
					break;
				}
				// The array is written back on every call, changed or not.
				preferences.edit().putString("maxscore", data.toString()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Reads starsUnLock and this mission and level's best score from the maxscore array; a
		 * malformed array leaves the earlier values in place.
		 */
		void loadMaxScore() {

			try {
				starsUnLock=preferences.getInt("starsunlock", 0);
				JSONArray data = new JSONArray(preferences.getString("maxscore", "[]"));
				boolean newScore = true;
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					if ((obj.getInt("mission") == mission)&(obj.getInt("level") == level)) {

						maxScore = obj.getInt("score");

						lblMaxScore = "High score " + maxScore;
						newScore = false;
					}
				}

				// A level with no record shows a best score of 0. stars stays at the 0 set by
				// loadLevel, so a win records only the stars it earns itself.
				if (newScore) {
					lblMaxScore = "High score " + 0;
					maxScore = 0;
				}

			} catch (JSONException e) {
			}

		}

		/**
		 * Raises the persisted missionunlocked by one while below 4. From 2 it writes 3, opens
		 * openlevelm3 at 1 and refreshes the field to 3; from 4 nothing is written and the switch
		 * value 5 opens nothing.
		 */
		private void unlockMission() {
			SharedPreferences.Editor editor = preferences.edit();
			if (missionUnlocked < 4) {
				editor.putInt("missionunlocked", missionUnlocked + 1);
				editor.commit();
			}

			// The field missionUnlocked still holds the old value here, so missionUnlocked + 1 is
			// the mission just unlocked. Its first level is then opened and the field refreshed.
			switch (missionUnlocked + 1) {
			case 2:
				preferences.edit().putInt("openlevelm2", 1).commit();
				break;
			case 3:
				preferences.edit().putInt("openlevelm3", 1).commit();
				break;
			case 4:
				preferences.edit().putInt("openlevelm4", 1).commit();
				break;
			default:
				break;

			}
			missionUnlocked = preferences.getInt("missionunlocked", 1);

		}
		/**
		 * Shows a loaded interstitial once more than 5 repeats or more than 3 wins have been
		 * counted, resetting both counters whether or not an ad was ready. Because the repeat
		 * button asks before counting, the ad comes on the 7th tap after a reset. It also runs
		 * when an ad finishes loading, where it shows nothing unless a threshold is already
		 * passed.
		 */
		public void showOrLoadInterstitial() {
		if(interstCount>5||interstCountWinner>3)
		{
			interstCount = 0;
			interstCountWinner = 0;
			try
			{
				context.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// The check and show run on the activity's UI thread; if no ad has loaded,
						// this chance is lost until a counter passes its threshold again.
						if (interstitialAd.isLoaded())
						{
							interstitialAd.show();
						}
					}
				});
			} catch (Exception ex) {
			}
		}
	}
}
