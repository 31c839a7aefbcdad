package it.evnerel.zombieshooting;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.robolectric.util.ReflectionHelpers;

import it.evnerel.Box2dPhysic.Shooter;
import it.evnerel.screens.GameScreen;
import it.evnerel.screens.LevelsScreen;
import it.evnerel.screens.MenuScreen;
import it.evnerel.utils.Constants.State;

/** Plays the shipped levels: opens one from the picker, shoots at world points, reads the result. */
final class Level {
	/** On mission 1 level 1: the standing zombie at the gun's height, and a point in the empty sky. */
	static final float[] ZOMBIE = { 23.3f, -15.3f };
	/**
	 * Far from every target, so the shot misses.
	 */
	static final float[] SKY = { -30f, 25f };
	/** The underside of the rock platform, which a bullet bounces off. */
	static final float[] ROCK = { -7.8f, 3.5f };
	/** On missions 2 and 4 level 1: a point 20 degrees up from the gun, on the line through the bat. */
	static final float[] BAT = { -11.7f, -5.05f };

	private Level() {
	}

	/** From the menu through the picker into level n of the mission picked last. */
	static GameScreen open(GameDevice device, int n) {
		// Up to six seconds for the menu to appear.
		device.waitFor(MenuScreen.class, 6 * 60);
		// The menu slides in over two seconds.
		device.frames(2 * 60);
		Ui.tap(device, Ui.actor("buttonPlay"));
		device.waitFor(LevelsScreen.class, 10);
		return pick(device, n);
	}

	/** From the level picker, once it has slid in, into level n of the mission shown. */
	static GameScreen pick(GameDevice device, int n) {
		device.frames(2 * 60 + 10);
		// Level buttons are 137 pixels apart on the first row, starting at 366. For example, level
		// 2 is at x 503.
		device.tap(366 + 137 * (n - 1), 223);
		GameScreen game = device.waitFor(GameScreen.class, 10);
		waitActive(device, game);
		return game;
	}

	/** Loads a level as the winner panel's next button does, once it has set the mission and level. */
	static void load(GameDevice device, GameScreen game, int mission, int level) {
		ReflectionHelpers.setField(game, "mission", mission);
		ReflectionHelpers.setField(game, "level", level);
		// The next button sets mission and level, then restarts.
		ReflectionHelpers.callInstanceMethod(game, "restartLevel");
		waitActive(device, game);
	}

	/** Taps the winner panel's replay button and waits until the level is active again. */
	static void replay(GameDevice device, GameScreen game, Group winner) {
		Ui.tap(device, winner.findActor("buttonRepeatPanel"));
		// The panel slides out before the level restarts.
		device.frames(80);
		waitActive(device, game);
	}

	/** Taps the winner panel's next button and waits until the level it opens is active. */
	static void next(GameDevice device, GameScreen game, Group winner) {
		Ui.tap(device, winner.findActor("buttonRight"));
		device.frames(80);
		waitActive(device, game);
	}

	static void waitActive(GameDevice device, GameScreen game) {
		// the assets load on a thread of their own, in real time: frames are paced until the level is active
		boolean paced = device.paced;
		device.paced = true;
		// At most 120 paced frames, which is two real seconds.
		for (int i = 0; i < 120 && state(game) != State.Active; i++) {
			device.frame();
		}
		// Restores the caller's pacing.
		device.paced = paced;
		// lets the bodies settle on the ground
		device.frames(60);
	}

	static Object state(GameScreen game) {
		return ReflectionHelpers.getField(game, "state");
	}

	static Shooter shooter(GameScreen game) {
		return ReflectionHelpers.getField(game, "shooter");
	}

	static int score(GameScreen game) {
		// Points still counting up are held in scoreToAdd.
		return (Integer) ReflectionHelpers.getField(game, "scorePartial")
				+ (Integer) ReflectionHelpers.getField(game, "scoreToAdd");
	}

	static float screenX(float worldX) {
		// World x -50..50 spans the 1280-pixel width, at 12.8 pixels per unit. For example, 23.3
		// gives 938.24.
		return (worldX + 50) * 12.8f;
	}

	static float screenY(float worldY) {
		// Touch y runs downward, and the view is 56.25 units high. For example, world y 28.125 is
		// pixel 0.
		return (28.125f - worldY) * 12.8f;
	}

	/** Aims by dragging towards a world point and releases there. */
	static void shoot(GameDevice device, float[] target) {
		float x = screenX(target[0]), y = screenY(target[1]);
		// Drags from 100 pixels left of the target and releases on it.
		device.drag(x - 100, y, x, y);
	}

	/** Waits until no bullet is in flight. */
	static void fly(GameDevice device, GameScreen game) {
		// Up to four seconds of flight.
		for (int i = 0; i < 240 && !shooter(game).bullets.isEmpty(); i++) {
			device.frame();
		}
	}

	/** Waits for the winner panel to settle and for its buttons, which show once the stars have landed. */
	static Group winnerPanel(GameDevice device, GameScreen game) {
		Group panel = ReflectionHelpers.getField(game, "panelWinner");
		// The winner panel shows once the state turns Paused, which can take up to twenty seconds.
		for (int i = 0; i < 20 * 60 && state(game) != State.Paused; i++) {
			device.frame();
		}
		// Up to ten seconds more for the stars to land and the buttons to show.
		for (int i = 0; i < 10 * 60 && (panel.hasActions() || !panel.findActor("buttonRight").isVisible()); i++) {
			device.frame();
		}
		return panel;
	}

	static Group pausePanel(GameScreen game) {
		return ReflectionHelpers.getField(game, "panelPaused");
	}

	static boolean shown(Group panel, String name) {
		return panel.findActor(name).isVisible();
	}

	static String text(Group panel, String name) {
		return ((Label) panel.findActor(name)).getText().toString();
	}

	static void tapWorld(GameDevice device, float x, float y) {
		device.tap(screenX(x), screenY(y));
	}

	static void tapPause(GameDevice device) {
		// Bottom-left button: (-47.5, -25.6) is pixel (32, 687.68).
		tapWorld(device, -47.5f, -25.6f);
	}

	static void tapRepeat(GameDevice device) {
		// Bottom-right button, at x 1248.
		tapWorld(device, 47.5f, -25.6f);
	}

	static void tapGold(GameDevice device) {
		// Gold button, at x 960.
		tapWorld(device, 25f, -25.6f);
	}
}
