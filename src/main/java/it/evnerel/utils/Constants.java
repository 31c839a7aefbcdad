package it.evnerel.utils;

/**
 * Shared constants of the screens.
 */
public class Constants {
	/**
	 * Screen states: Loading shows the hourglass, Active plays, Paused shows a panel, Completed
	 * lasts one frame when a level is cleared.
	 */
	public enum State {
		/**
		 * Tests wait for Active after each load, and for Paused after a win.
		 */
		Loading, Active, Paused, Completed
	}
}
