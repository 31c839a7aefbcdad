package it.evnerel.zombieshooting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.Screen;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.evnerel.screens.MenuScreen;

/**
 * The start: mvn -B test -Dtest=Play -Dplay="wait 360; tap 640 592" runs the game from MainActivity
 * on the device stand-in and plays the commands given in play, separated by ';': wait N (frames),
 * tap X Y, drag X1 Y1 X2 Y2 (screen pixels, origin top left), press NAME (clicks the view with that
 * resource id name in the dialog that shows). Without play it runs until the menu is current. It
 * prints what the player would see change, then the saved preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private Screen screen;
	private Dialog dialog;
	/**
	 * -1 matches no View visibility constant, so the first report always prints the banner state.
	 */
	private int bannerVisibility = -1;
	private boolean finishing;

	@Test
	public void play() {
		// Overriding frame makes every frame report, including those run inside tap, drag, wait
		// and waitFor.
		GameDevice device = new GameDevice() {
			@Override
			public void frame() {
				super.frame();
				report(this);
			}
		};
		String script = System.getProperty("play", "").trim();
		// With no script, this waits up to 600 frames (ten seconds at 60 a second). The loop below
		// then still runs once with an empty command.
		if (script.isEmpty()) {
			device.waitFor(MenuScreen.class, 10 * 60);
		}
		// An empty script, a doubled ';' or a blank command gives an empty first word, which the
		// "" case skips.
		for (String command : script.split(";")) {
			String[] word = command.trim().split("\\s+");
			switch (word[0]) {
			case "wait":
				// A missing argument throws ArrayIndexOutOfBoundsException, and a non-number
				// throws NumberFormatException.
				device.frames(Integer.parseInt(word[1]));
				break;
			case "tap":
				device.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
				break;
			case "drag":
				device.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]),
						Float.parseFloat(word[4]));
				break;
			case "press":
				press(device, word[1]);
				break;
			case "":
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + command);
			}
		}
		// The TreeMap sorts the keys, so the output order does not change between runs.
		System.out.println("preferences zombieshootingxx: "
				+ new TreeMap<String, Object>(device.game().preferences.getAll()));
	}

	/** Clicks the view named in the dialog that shows, then lets what the click starts or ends run. */
	private void press(GameDevice device, String name) {
		Dialog shown = ShadowDialog.getLatestDialog();
		int id = device.activity.getResources().getIdentifier(name, "id", device.activity.getPackageName());
		// The view is null when no dialog is showing, when the name is no id in the package
		// (getIdentifier gives 0), or when the dialog has no such view.
		View view = shown == null || !shown.isShowing() || id == 0 ? null : shown.findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("nothing to press: " + name);
		}
		view.performClick();
		device.frame();
		// The frame before this already reported. Idling the looper runs what the click posted,
		// and the report after it prints what that changed.
		shadowOf(Looper.getMainLooper()).idle();
		report(device);
	}

	private void report(GameDevice device) {
		// This compares by identity, so a new instance of the same screen class is printed again.
		if (device.screen() != screen) {
			screen = device.screen();
			System.out.println("screen: " + (screen == null ? null : screen.getClass().getSimpleName()));
		}
		// This drains every started intent, so each is printed once.
		for (Intent intent; (intent = shadowOf(device.activity).getNextStartedActivity()) != null;) {
			System.out.println("activity started: " + describe(intent));
		}
		if (ShadowDialog.getLatestDialog() != dialog) {
			dialog = ShadowDialog.getLatestDialog();
			System.out.println("dialog shown: " + dialog.getClass().getSimpleName());
		}
		int visibility = device.activity.admobView.getVisibility();
		if (visibility != bannerVisibility) {
			bannerVisibility = visibility;
			System.out.println("banner: " + (visibility == android.view.View.VISIBLE ? "visible" : "hidden"));
		}
		// This prints only the first time the activity is seen finishing.
		if (device.activity.isFinishing() && !finishing) {
			finishing = true;
			System.out.println("activity finishing");
		}
	}

	/**
	 * A nested Intent is described recursively in brackets. A String[] is joined with commas, and
	 * the TreeMap sorts the extras by key.
	 */
	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder("action=" + intent.getAction() + " data=" + intent.getData());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Map<String, Object> values = new TreeMap<String, Object>();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				values.put(key, value instanceof Intent ? "[" + describe((Intent) value) + "]"
						: value instanceof String[] ? String.join(",", (String[]) value) : value);
			}
			text.append(" extras=").append(values);
		}
		return text.toString();
	}
}
