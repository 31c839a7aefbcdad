package it.evnerel.zombieshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import it.evnerel.screens.MenuScreen;
import it.evnerel.screens.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsFullScreenWithBannerThenSplashFadesIntoMenu() {
		GameDevice device = new GameDevice();
		int flags = device.activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(1, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("banner")).count());

		// 120 frames is two seconds of game time, and the splash must still be current then.
		device.frames(2 * 60);
		assertTrue(device.screen() instanceof SplashScreen);
		// waitFor throws an AssertionError unless the menu is current within 180 more frames.
		device.waitFor(MenuScreen.class, 3 * 60);
		assertFalse(device.activity.isFinishing());
	}
}
