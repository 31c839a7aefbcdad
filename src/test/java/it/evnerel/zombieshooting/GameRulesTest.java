/*
 * Plays shipped levels through the Level helpers to pin down the scoring and progress rules. Each
 * test starts a fresh GameDevice, misses with shots at the sky, then hits a target. It then reads
 * the winner panel's labels, the stored best-score record and the unlock counters in preferences.
 * The scores follow one pattern: a hit is worth 1500 and each bullet left at the end adds 3000, so
 * winning with one miss gives 1500 + 3 × 3000 = 10500.
 */
package it.evnerel.zombieshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import it.evnerel.Box2dPhysic.Bat;
import it.evnerel.Box2dPhysic.Kynematic;
import it.evnerel.Box2dPhysic.RagDoll;
import it.evnerel.screens.GameScreen;
import it.evnerel.utils.Constants.State;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private GameDevice device;
	private GameScreen game;

	@Before
	public void start() {
		device = new GameDevice();
	}

	/** Misses with the first shots, then hits the zombie, and returns the winner panel. */
	private Group win(int misses) {
		// Each miss is flown out before the next shot, so the shooter is ready again and each miss
		// costs exactly one bullet.
		for (int shot = 0; shot < misses; shot++) {
			Level.shoot(device, Level.SKY);
			Level.fly(device, game);
		}
		Level.shoot(device, Level.ZOMBIE);
		return Level.winnerPanel(device, game);
	}

	private Group replayAndWin(Group winner, int misses) {
		Level.replay(device, game, winner);
		return win(misses);
	}

	/**
	 * Counts the visible star labels, from 0 to 3.
	 */
	private static int stars(Group winner) {
		int stars = 0;
		for (int i = 1; i <= 3; i++) {
			stars += Level.shown(winner, "labelStar" + i) ? 1 : 0;
		}
		return stars;
	}

	/**
	 * Expects exactly one record in the stored maxscore array, since each test replays the same
	 * level.
	 */
	private JSONObject record() throws Exception {
		JSONArray records = new JSONArray(device.game().preferences.getString("maxscore", "[]"));
		assertEquals(1, records.length());
		return records.getJSONObject(0);
	}

	@Test
	public void starsNeedTheBasePlus9000Or6000OrMoreThanTheBaseAndTheSplitShotGivesOneAtMost() {
		game = Level.open(device, 1);
		Group winner = win(1);
		assertEquals("Score 10500", Level.text(winner, "labelScore"));
		assertEquals(3, stars(winner));

		winner = replayAndWin(winner, 2);
		assertEquals("Score 7500", Level.text(winner, "labelScore"));
		assertEquals(2, stars(winner));

		// With four misses only the hit's 1500 remains, which is no more than the base, so no star
		// shows.
		winner = replayAndWin(winner, 4);
		assertEquals("Score 1500", Level.text(winner, "labelScore"));
		assertEquals(0, stars(winner));

		// The armed split shot clears with no miss for the full 13500 but caps the stars at one.
		Level.replay(device, game, winner);
		Level.tapGold(device);
		winner = win(0);
		assertEquals("Score 13500", Level.text(winner, "labelScore"));
		assertEquals(1, stars(winner));
	}

	@Test
	public void theBestScoreIsKeptUntilBeatenAndStarsCountTowardUnlockingOnlyOnce() throws Exception {
		game = Level.open(device, 1);
		Group winner = win(3);
		// Three misses leave one bullet: 1500 + 3000 = 4500 and one star, and that first clear
		// adds one star to starsunlock.
		assertEquals(4500, record().getInt("score"));
		assertEquals(1, record().getInt("stars"));
		assertEquals(1, device.game().preferences.getInt("starsunlock", 0));

		// A better run replaces the record, but starsunlock stays at 1, so a repeat clear of the
		// same level adds no stars toward unlocking.
		winner = replayAndWin(winner, 0);
		assertEquals(13500, record().getInt("score"));
		assertEquals(3, record().getInt("stars"));
		assertEquals(1, device.game().preferences.getInt("starsunlock", 0));

		// A worse run leaves the 13500 record untouched, and level 2 stays open from the first
		// clear.
		replayAndWin(winner, 4);
		assertEquals(13500, record().getInt("score"));
		assertEquals(3, record().getInt("stars"));
		assertEquals(2, device.game().preferences.getInt("openlevelm1", 0));
	}

	@Test
	public void aBatHitIsKnockedOutScoresLikeAZombieAndTheLevelNeedsIt() {
		// Stored progress makes the picker open mission 4, whose level 1 has a bat as well as the
		// zombie.
		device.game().preferences.edit().putInt("missionunlocked", 4).putInt("lastmission", 4).commit();
		game = Level.open(device, 1);
		Level.shoot(device, Level.ZOMBIE);
		Level.fly(device, game);
		// Two seconds after the zombie hit, the level is still active with zombieCount at 1, so
		// the bat must also be downed to clear it.
		device.frames(2 * 60);
		assertEquals(1500, Level.score(game));
		assertEquals(1, (int) ReflectionHelpers.getField(game, "zombieCount"));
		assertEquals(State.Active, Level.state(game));

		// Keeps the last Bat found in the targets list.
		Bat bat = null;
		for (RagDoll target : ReflectionHelpers.<List<RagDoll>>getField(game, "zombies")) {
			bat = target instanceof Bat ? (Bat) target : bat;
		}
		Level.shoot(device, Level.BAT);
		// Waits at most one second of frames for the hit bat to be knocked out.
		for (int i = 0; i < 60 && bat.isAlive(); i++) {
			device.frame();
		}
		assertFalse(bat.isAlive());
		assertEquals(3000, Level.score(game));
		// Two hits and three bullets left give 3000 + 3 × 3000 = 12000 on the panel.
		Group winner = Level.winnerPanel(device, game);
		assertEquals("Score 12000", Level.text(winner, "labelScore"));
	}

	@Test
	public void moversTurnBackAtInverters() {
		// Opens mission 2, whose level 1 has the moving platforms.
		device.game().preferences.edit().putInt("missionunlocked", 2).putInt("lastmission", 2).commit();
		game = Level.open(device, 1);
		List<Kynematic> kinematics = ReflectionHelpers.getField(game, "kinematics");
		for (Kynematic platform : kinematics) {
			int turns = 0;
			float velocity = platform.getBody().getLinearVelocity().len();
			// Tracks the sign of vx + vy; a turn back flips it, so each change over four seconds
			// of frames counts as one reversal.
			float last = Math.signum(platform.getBody().getLinearVelocity().x + platform.getBody().getLinearVelocity().y);
			for (int i = 0; i < 4 * 60; i++) {
				device.frame();
				float now = Math.signum(platform.getBody().getLinearVelocity().x + platform.getBody().getLinearVelocity().y);
				turns += now != last ? 1 : 0;
				last = now;
			}
			assertTrue(velocity > 0);
			assertTrue(turns >= 2);
		}
	}
}
