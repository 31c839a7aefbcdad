/*
 * Checks the level picker: mission tabs, locks, paging through levels, and the info and exit
 * buttons. openPicker writes the unlocked missions and the open level count of mission 1 once the
 * menu is up, then taps play. The level buttons and the page label are found as siblings of
 * labelCount.
 */
package it.evnerel.zombieshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.evnerel.screens.LevelsScreen;
import it.evnerel.screens.MenuScreen;
import it.evnerel.view.ButtonGdx;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	private GameDevice device;

	/** Starts the game with the given progress stored and opens the level picker. */
	private void openPicker(int missionUnlocked, int openLevelsM1) {
		device = new GameDevice();
		device.waitFor(MenuScreen.class, 6 * 60);
		device.game().preferences.edit().putInt("missionunlocked", missionUnlocked)
				.putInt("openlevelm1", openLevelsM1).commit();
		device.frames(2 * 60);
		playToPicker();
	}

	private void playToPicker() {
		Ui.tap(device, Ui.actor("buttonPlay"));
		device.waitFor(LevelsScreen.class, 10);
		// Waits for the picker to slide in before its actors are tapped.
		device.frames(2 * 60 + 10);
	}

	/**
	 * Collects the ButtonGdx siblings of the page label, in child order, as the level buttons.
	 */
	private static List<ButtonGdx> levelButtons() {
		List<ButtonGdx> buttons = new ArrayList<ButtonGdx>();
		for (Actor actor : Ui.actor("labelCount").getParent().getChildren()) {
			if (actor instanceof ButtonGdx) {
				buttons.add((ButtonGdx) actor);
			}
		}
		return buttons;
	}

	private static boolean shown(String name) {
		return Ui.actor(name).isVisible();
	}

	/**
	 * Finds the stage root's one group with five children, the mission tabs, and taps its child at
	 * the mission's index; the assertion fails if no group or more than one matches.
	 */
	private void tapMission(int mission) {
		Group missions = Ui.<Actor>actor("labelCount").getStage().getRoot();
		int found = 0;
		for (Actor actor : missions.getChildren()) {
			if (actor instanceof Group && ((Group) actor).getChildren().size == 5) {
				Ui.tap(device, ((Group) actor).getChildren().get(mission));
				found++;
			}
		}
		assertEquals(1, found);
		device.frames(2 * 60);
	}

	@Test
	public void missionTabsShowTitleOrLockAndTheLastMissionIsRemembered() {
		openPicker(2, 1);
		assertTrue(shown("labelTitleM1"));

		// Mission 2 is unlocked, so its title shows, its first level is enabled and it is saved as
		// the last mission.
		tapMission(2);
		assertEquals(2, device.game().preferences.getInt("lastmission", 0));
		assertTrue(shown("labelTitleM2"));
		assertFalse(shown("labelLock"));
		assertFalse(levelButtons().get(0).isDisabled());
		assertEquals("1", levelButtons().get(0).getText());

		// Mission 3 is beyond missionunlocked, so its lock shows and every level button is
		// disabled.
		tapMission(3);
		assertEquals(3, device.game().preferences.getInt("lastmission", 0));
		assertTrue(shown("labelLock"));
		assertFalse(shown("labelTitleM3"));
		for (ButtonGdx button : levelButtons()) {
			assertTrue(button.isDisabled());
		}

		Ui.tap(device, Ui.actor("buttonExit"));
		device.waitFor(MenuScreen.class, 10);
		device.frames(2 * 60);
		// Reopening the picker starts on mission 3, the last one tapped, still locked.
		playToPicker();
		assertTrue(shown("labelLock"));
		assertFalse(shown("labelTitleM1"));
	}

	@Test
	public void arrowsPageThroughLevelsAndOnlyOpenLevelsAreEnabled() {
		// 17 open levels of mission 1: a full first page and two on the second.
		openPicker(1, 17);
		Label pages = Ui.actor("labelCount");
		assertEquals("1-15", pages.getText().toString());
		assertEquals(15, levelButtons().stream().filter(button -> !button.isDisabled()).count());

		Ui.tap(device, Ui.actor("buttonRight"));
		assertEquals("16-30", pages.getText().toString());
		assertEquals(2, levelButtons().stream().filter(button -> !button.isDisabled()).count());
		assertEquals("17", levelButtons().get(1).getText());
		// Buttons past the last open level show no number.
		assertEquals("", levelButtons().get(2).getText());

		Ui.tap(device, Ui.actor("buttonRight"));
		Ui.tap(device, Ui.actor("buttonRight"));
		// Two right taps from 16-30 stop at 31-45, and the three left taps below stop at 1-15.
		assertEquals("31-45", pages.getText().toString());
		assertTrue(levelButtons().stream().allMatch(ButtonGdx::isDisabled));

		Ui.tap(device, Ui.actor("buttonLeft"));
		Ui.tap(device, Ui.actor("buttonLeft"));
		Ui.tap(device, Ui.actor("buttonLeft"));
		assertEquals("1-15", pages.getText().toString());
		assertEquals("1", levelButtons().get(0).getText());
	}

	@Test
	public void infoOpensTheCreditsAndOkClosesThem() {
		openPicker(1, 1);
		// Screen point of the info button.
		device.tap(1222, 691);
		assertTrue(shown("windowsInf"));
		assertFalse(Ui.actor("labelCount").getParent().isVisible());

		Ui.tap(device, Ui.actor("buttonOk"));
		assertFalse(shown("windowsInf"));
		assertTrue(Ui.actor("labelCount").getParent().isVisible());
	}

	@Test
	public void exitGoesBackToTheMenu() {
		openPicker(1, 1);
		Ui.tap(device, Ui.actor("buttonExit"));
		device.waitFor(MenuScreen.class, 10);
	}
}
