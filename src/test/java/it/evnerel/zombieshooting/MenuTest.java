/*
 * Checks the main menu's controls on a fresh GameDevice that has waited for the menu and its
 * slide-in. It covers the music and sound boxes and their saved settings, the exit dialog, the
 * share and link buttons, and the play button. Intents started by the activity are read back
 * through Robolectric's shadow. The music test starts a second GameDevice to see the saved setting
 * read again.
 */
package it.evnerel.zombieshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import it.evnerel.screens.LevelsScreen;
import it.evnerel.screens.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameDevice device;

	@Before
	public void openMenu() {
		device = new GameDevice();
		device.waitFor(MenuScreen.class, 6 * 60);
		// the panels and the exit button slide in over two seconds
		device.frames(2 * 60 + 10);
	}

	@Test
	public void musicToggleIsSavedStopsAndStartsTheMusicAndIsReadBack() {
		// Music plays by default.
		assertTrue(Ui.musicPlaying(device));
		Ui.tap(device, Ui.actor("checkBoxMusic"));
		assertFalse(device.game().preferences.getBoolean("musicenabled", true));
		assertFalse(Ui.musicPlaying(device));
		Ui.tap(device, Ui.actor("checkBoxMusic"));
		// The opposite default in getBoolean makes sure true was really written.
		assertTrue(device.game().preferences.getBoolean("musicenabled", false));
		assertTrue(Ui.musicPlaying(device));

		// Left off before the restart, so the new game starts silent and shows the box unchecked.
		Ui.tap(device, Ui.actor("checkBoxMusic"));
		GameDevice restarted = new GameDevice();
		restarted.waitFor(MenuScreen.class, 6 * 60);
		assertFalse(Ui.musicPlaying(restarted));
		assertFalse(((Button) Ui.actor("checkBoxMusic")).isChecked());
	}

	@Test
	public void soundToggleIsSavedAndClicksFollowIt() {
		Ui.tap(device, Ui.actor("checkBoxSound"));
		assertFalse(device.game().preferences.getBoolean("soundenabled", true));
		// With sound off, a tap on the music box plays no click.
		long clicks = Ui.clicks();
		Ui.tap(device, Ui.actor("checkBoxMusic"));
		assertEquals(clicks, Ui.clicks());

		Ui.tap(device, Ui.actor("checkBoxSound"));
		assertTrue(device.game().preferences.getBoolean("soundenabled", false));
		// The tap that turns sound back on plays one click.
		assertEquals(clicks + 1, Ui.clicks());
	}

	@Test
	public void exitOpensTheDialogWhoseOkEndsTheAppAndWhosePictureOpensTheStore() {
		Ui.tap(device, Ui.actor("buttonExit"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());

		// The picture in the dialog opens the store listing with a view intent.
		dialog.findViewById(R.id.game).performClick();
		Intent store = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("store/apps/details"));

		dialog.findViewById(R.id.OkButton).performClick();
		// Idles the main looper so pending work from the OK click has run before isFinishing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void socialButtonsStartRateShareFacebookAndMoreGames() {
		// The four buttons sit on one row, and each tap starts its own intent: rate, share through
		// a chooser wrapping a send intent, the social page, and more games.
		device.tap(891, 691);
		assertTrue(shadowOf(device.activity).getNextStartedActivity().getDataString().contains("store/apps/details"));
		device.tap(1006, 691);
		Intent chooser = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		device.tap(1122, 691);
		assertTrue(shadowOf(device.activity).getNextStartedActivity().getDataString().contains("facebook.com"));
		device.tap(1237, 691);
		assertTrue(shadowOf(device.activity).getNextStartedActivity().getDataString().contains("store/apps/dev"));
	}

	@Test
	public void playShowsTheLevelPickerWithTheBanner() {
		// Hides the banner first so its change to visible can be seen.
		device.activity.showAds(false);
		device.frame();
		assertEquals(View.GONE, device.activity.admobView.getVisibility());
		Ui.tap(device, Ui.actor("buttonPlay"));
		device.waitFor(LevelsScreen.class, 10);
		device.frame();
		assertEquals(View.VISIBLE, device.activity.admobView.getVisibility());
	}
}
