package it.evnerel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

/**
 * Screen pixels to world units, the inverse of Meter.toPixelN: a length of l pixels is l times
 * the viewport width over the screen width.
 */
public class Pixel {

	/**
	 * Example: viewport 100 wide on a 1280-pixel screen, so 640 pixels is 50 units.
	 */
	public static float toMeter(OrthographicCamera camera, float l) {
		return l * camera.viewportWidth / Gdx.graphics.getWidth();
	}

	/**
	 * Converts each component as a length, so a point given relative to the screen centre (y up)
	 * lands at the same place relative to the camera origin.
	 */
	public static Vector2 toMeter(OrthographicCamera camera, float x, float y) {
		// Both axes use the horizontal ratio. The y mapping holds only while the viewport keeps
		// the screen's aspect.
		return new Vector2(toMeter(camera, x), toMeter(camera, y));
	}

	public static float dist(Vector2 a, Vector2 b) {
		return a.dst(b);
	}
}
