/*
 * Drives whole play sessions on a GameDevice: opening a level from the menu, shooting, pausing,
 * replaying, moving to the next level or mission, and checking what is saved in preferences. The
 * Level helpers turn world points into screen drags and taps. They also wait on the screen's
 * private fields through ReflectionHelpers, so these tests depend on field names such as state,
 * scorePartial and zombies. Preferences are shared with the game, so values written before
 * Level.open are what the screens read when they appear.
 */
package it.evnerel.zombieshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import it.evnerel.Box2dPhysic.Bullet;
import it.evnerel.Box2dPhysic.RagDoll;
import it.evnerel.screens.GameScreen;
import it.evnerel.screens.LevelsScreen;
import it.evnerel.screens.MenuScreen;
import it.evnerel.utils.Constants.State;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private GameDevice device;
	private SharedPreferences preferences;

	@Before
	public void start() {
		device = new GameDevice();
		preferences = device.game().preferences;
	}

	/**
	 * A single hit on the standing zombie is enough to clear mission 1 level 1 and bring up the
	 * winner panel.
	 */
	private void clearLevelOne(GameScreen game) {
		Level.shoot(device, Level.ZOMBIE);
	}

	@Test
	public void levelLoadsWithTheBannerHiddenAndAShotUsesABulletAndScoresAHit() {
		GameScreen game = Level.open(device, 1);
		assertEquals(State.Active, Level.state(game));
		// The ad banner is hidden while a level is played.
		assertEquals(View.GONE, device.activity.admobView.getVisibility());
		assertSame(game, Gdx.input.getInputProcessor());
		// The level starts with five bullets, one sprite each.
		assertEquals(5, game.bulletsCountSprite.size());
		// a zombie's head is hit where the head is: its hit box is as wide as the head
		RagDoll zombie = ReflectionHelpers.<List<RagDoll>>getField(game, "zombies").get(0);
		assertEquals(2 * zombie.head.getFixtureList().first().getShape().getRadius(), zombie.targetHead.width, 0.01f);

		Level.shoot(device, Level.ZOMBIE);
		// The shot takes a bullet sprite at once and puts exactly one bullet in flight.
		assertEquals(4, game.bulletsCountSprite.size());
		assertEquals(1, Level.shooter(game).bullets.size());
		Level.fly(device, game);
		// A hit is worth at least 1500 once the bullet has landed.
		assertTrue(Level.score(game) >= 1500);
	}

	@Test
	public void goldButtonArmsOneSplitShotPerAttempt() {
		GameScreen game = Level.open(device, 1);
		// The gold button arms the split shot before the drag.
		Level.tapGold(device);
		assertTrue((Boolean) ReflectionHelpers.getField(game, "isGoldBullet"));

		float x = Level.screenX(Level.ROCK[0]), y = Level.screenY(Level.ROCK[1]);
		device.drag(x - 100, y, x, y);
		// Samples 120 frames, keeps the largest number of bullets in flight at once and takes the
		// angles from the first frame that shows three.
		int most = 0;
		float[] angles = null;
		for (int i = 0; i < 120; i++) {
			device.frame();
			List<Bullet> bullets = Level.shooter(game).bullets;
			if (angles == null && bullets.size() == 3) {
				angles = new float[3];
				for (int b = 0; b < 3; b++) {
					angles[b] = bullets.get(b).body.getLinearVelocity().angleDeg();
				}
			}
			most = Math.max(most, bullets.size());
		}
		assertEquals(3, most);
		// the three bullets fly off in a fan, each 15 degrees from the last
		for (int b = 0; b < 2; b++) {
			// The difference is wrapped into -180 to 180 before taking its size: headings 350 and
			// 5 give (5 - 350 + 540) % 360 - 180 = 15.
			assertEquals(15, Math.abs((angles[b + 1] - angles[b] + 540) % 360 - 180), 0.5f);
		}

		// Once the split shot is spent, tapping gold does not arm it again in the same attempt;
		// only a restart lets it be armed again.
		Level.tapGold(device);
		assertFalse((Boolean) ReflectionHelpers.getField(game, "isGoldBullet"));
		Level.tapRepeat(device);
		Level.waitActive(device, game);
		Level.tapGold(device);
		assertTrue((Boolean) ReflectionHelpers.getField(game, "isGoldBullet"));
	}

	@Test
	public void clearingPaysTheBonusShowsScoreAndStarsSavesProgressAndUnlocksAt40Stars() throws Exception {
		// Starting at 37 stars, the three won here reach 40, which unlocks mission 2 and resets
		// the counter to 0.
		preferences.edit().putInt("starsunlock", 37).commit();
		GameScreen game = Level.open(device, 1);
		clearLevelOne(game);
		Group winner = Level.winnerPanel(device, game);

		// The clearing bonus uses up the four bullets left: 1500 + 4 × 3000 = 13500.
		assertEquals(0, game.bulletsCountSprite.size());
		assertEquals("Score 13500", Level.text(winner, "labelScore"));
		assertTrue(Level.shown(winner, "labelStar1") && Level.shown(winner, "labelStar2") && Level.shown(winner, "labelStar3"));
		JSONObject record = new JSONArray(preferences.getString("maxscore", "[]")).getJSONObject(0);
		assertEquals(13500, record.getInt("score"));
		assertEquals(3, record.getInt("stars"));
		// The clear opens level 2 of mission 1 and level 1 of the newly unlocked mission.
		assertEquals(2, preferences.getInt("openlevelm1", 0));
		assertTrue(Level.shown(winner, "labelUnLock5"));
		assertEquals(2, preferences.getInt("missionunlocked", 0));
		assertEquals(1, preferences.getInt("openlevelm2", 0));
		assertEquals(0, preferences.getInt("starsunlock", -1));
	}

	@Test
	public void pausePanelShowsBestScoreStarsAndHintAndItsButtonsWork() {
		// A stored record of 10500 with three stars for this level, and 3 stars toward unlocking,
		// feed the pause panel.
		preferences.edit().putString("maxscore", "[{\"mission\":1,\"level\":1,\"score\":10500,\"stars\":3}]")
				.putInt("starsunlock", 3).commit();
		GameScreen game = Level.open(device, 1);
		Level.tapPause(device);
		// Three seconds let the pause panel come in before its labels are read.
		device.frames(3 * 60);
		Group pause = Level.pausePanel(game);
		assertEquals(State.Paused, Level.state(game));
		assertEquals("High score 10500", Level.text(pause, "labelHighScore"));
		assertTrue(Level.shown(pause, "labelStar1") && Level.shown(pause, "labelStar2") && Level.shown(pause, "labelStar3"));
		// The hint counts what is missing to 40: 40 - 3 = 37.
		assertEquals("37 more stars !!!", Level.text(pause, "labelUnLock2"));

		Ui.tap(device, pause.findActor("checkBoxMusic"));
		assertFalse(preferences.getBoolean("musicenabled", true));
		Ui.tap(device, pause.findActor("checkBoxSound"));
		assertFalse(preferences.getBoolean("soundenabled", true));
		assertFalse(((Button) pause.findActor("checkBoxSound")).isChecked());

		// Repeat from the pause panel restarts the level and gives input back to the game screen.
		Ui.tap(device, pause.findActor("buttonRepeatPanel"));
		device.frames(80);
		assertEquals(State.Active, Level.state(game));
		assertSame(game, Gdx.input.getInputProcessor());

		Level.tapPause(device);
		device.frames(3 * 60);
		Ui.tap(device, pause.findActor("buttonLevels"));
		device.waitFor(LevelsScreen.class, 10);

		// Level 1 is picked again so the home button is tried from a new game screen.
		game = Level.pick(device, 1);
		Level.tapPause(device);
		device.frames(3 * 60);
		Ui.tap(device, Level.pausePanel(game).findActor("buttonHome"));
		device.waitFor(MenuScreen.class, 10);
	}

	@Test
	public void repeatRestartsTheLevelAndOutOfAmmoBlinksWhenTargetsStand() {
		GameScreen game = Level.open(device, 1);
		float standing = Level.shooter(game).body.getPosition().y;
		// Five shots at the empty sky spend every bullet without a hit.
		for (int shot = 0; shot < 5; shot++) {
			Level.shoot(device, Level.SKY);
			Level.fly(device, game);
		}
		assertEquals(0, game.bulletsCountSprite.size());
		// With no ammo and the targets still standing, the elapsed timer keeps running.
		float before = ReflectionHelpers.getField(game, "elapsed");
		device.frames(30);
		assertTrue((Float) ReflectionHelpers.getField(game, "elapsed") > before);

		// A drag with no bullets left fires nothing and scores nothing.
		Level.shoot(device, Level.ZOMBIE);
		assertEquals(0, Level.score(game));
		// Repeat restores the five bullets.
		Level.tapRepeat(device);
		Level.waitActive(device, game);
		assertEquals(5, game.bulletsCountSprite.size());
		// the restarted level's bodies still collide: the shooter stands on the ground as before
		assertEquals(standing, Level.shooter(game).body.getPosition().y, 0.5f);
		Level.shoot(device, Level.ZOMBIE);
		assertEquals(4, game.bulletsCountSprite.size());
	}

	@Test
	public void winnerPanelReplaysLeadsToLevelsAndHomeAndGoesToTheNextLevel() {
		GameScreen game = Level.open(device, 1);
		clearLevelOne(game);
		// Replay from the winner panel restarts the same level with a full load of bullets.
		Level.replay(device, game, Level.winnerPanel(device, game));
		assertEquals(5, game.bulletsCountSprite.size());

		clearLevelOne(game);
		Ui.tap(device, Level.winnerPanel(device, game).findActor("buttonLevels"));
		device.waitFor(LevelsScreen.class, 10);
		// The picker opens a new game screen, which the later calls use.
		game = Level.pick(device, 1);

		clearLevelOne(game);
		Ui.tap(device, Level.winnerPanel(device, game).findActor("buttonHome"));
		device.waitFor(MenuScreen.class, 10);

		game = Level.open(device, 1);
		clearLevelOne(game);
		// Next moves to level 2 of the same mission, with the level label and the bullets reset.
		Level.next(device, game, Level.winnerPanel(device, game));
		assertEquals(2, (int) ReflectionHelpers.getField(game, "level"));
		assertEquals("Level 2", Level.text(Level.pausePanel(game), "labelLevel"));
		assertEquals(5, game.bulletsCountSprite.size());
	}

	@Test
	public void nextAfterLevel150OpensLevelOneOfTheNextMissionAndUnlocksIt() {
		GameScreen game = Level.open(device, 1);
		// Jumps straight to the last level of mission 1 through restartLevel, as the next button
		// would.
		Level.load(device, game, 1, 150);
		Level.shoot(device, Level.ZOMBIE);
		Group winner = Level.winnerPanel(device, game);
		// 37 stars are stored so that a three-star clear afterwards reaches 40.
		preferences.edit().putInt("starsunlock", 37).commit();
		// Next after level 150 opens level 1 of mission 2, saves it as the last mission and
		// unlocks it.
		Level.next(device, game, winner);
		assertEquals(2, (int) ReflectionHelpers.getField(game, "mission"));
		assertEquals("Level 1", Level.text(Level.pausePanel(game), "labelLevel"));
		assertEquals(2, preferences.getInt("lastmission", 0));
		assertEquals(2, preferences.getInt("missionunlocked", 0));
		assertEquals(1, preferences.getInt("openlevelm2", 0));

		// 40 stars on the same game screen unlock the mission after that
		Level.shoot(device, Level.ZOMBIE);
		Level.fly(device, game);
		Level.shoot(device, Level.BAT);
		winner = Level.winnerPanel(device, game);
		assertTrue(Level.shown(winner, "labelUnLock5"));
		assertEquals(3, preferences.getInt("missionunlocked", 0));
		assertEquals(1, preferences.getInt("openlevelm3", 0));

		// after level 150 of mission 2 the next mission is already open: nothing more is unlocked
		ReflectionHelpers.setField(game, "level", 150);
		Level.next(device, game, winner);
		assertEquals(3, (int) ReflectionHelpers.getField(game, "mission"));
		assertEquals(3, preferences.getInt("missionunlocked", 0));
		assertEquals(0, preferences.getInt("openlevelm4", 0));
	}

	@Test
	public void everyShippedLevelLoadsAsTheNextButtonDoesWithTargetsThatStandAndTheShooterOnTheGround() {
		// All four missions are unlocked so every mission's levels can be loaded.
		preferences.edit().putInt("missionunlocked", 4).commit();
		GameScreen game = Level.open(device, 1);
		float standing = Level.shooter(game).body.getPosition().y;
		// 600 levels: once a level is active, frames follow each other without waiting; game time still moves 1/60 s a frame
		device.paced = false;
		for (int mission = 1; mission <= 4; mission++) {
			for (int level = 1; level <= 150; level++) {
				// Each level is loaded in place on the same game screen and must reach the active
				// state.
				Level.load(device, game, mission, level);
				String name = "mission " + mission + " level " + level;
				assertEquals(name, State.Active, Level.state(game));
				// At least one zombie or monster must be present.
				assertTrue(name, (Integer) ReflectionHelpers.getField(game, "zombieCount")
						+ (Integer) ReflectionHelpers.getField(game, "monsterCount") > 0);
				assertEquals(name, standing, Level.shooter(game).body.getPosition().y, 0.5f);
				// no target falls by itself: twenty seconds without a shot score nothing
				device.frames(20 * 60);
				assertEquals(name, 0, Level.score(game));
			}
		}
	}

	@Test
	public void interstitialsAreAskedForButNeverFilled() {
		GameScreen game = Level.open(device, 1);
		// Opening a level logs two interstitial requests under the Ads tag.
		assertEquals(2, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("interstitial requested")).count());
		// Seven replays raise interstCount to just 1; no activity is started and no show is
		// logged.
		for (int replay = 0; replay < 7; replay++) {
			Level.tapRepeat(device);
			Level.waitActive(device, game);
		}
		assertEquals(1, (int) ReflectionHelpers.getField(game, "interstCount"));
		assertNull(shadowOf(device.activity).getNextStartedActivity());
		assertEquals(0, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("interstitial show")).count());
	}
}
