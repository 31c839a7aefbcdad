/*
 * Picks a uniform random float between min and max using MathUtils.
 */
package it.evnerel.utils;

import com.badlogic.gdx.math.MathUtils;

public class Utils {

	public static float randomFloat(float min, float max) {
		return MathUtils.random(min, max);
	}
}
