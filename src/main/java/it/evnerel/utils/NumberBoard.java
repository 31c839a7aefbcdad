package it.evnerel.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import it.evnerel.images.ImageProvider;

/**
 * Draws a whole number with the digit regions of the number atlas.
 */
public class NumberBoard {
	private ImageProvider imageProvider;

	public NumberBoard(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}

	/**
	 * (x, y) is the lower-left corner of the first digit; each digit is height tall and keeps its
	 * region's proportions.
	 */
	public void draw(SpriteBatch batch, float x, float y, float height, int number) {
		// Each character must be a digit from 0 to 9, so number must not be negative.
		String digits = String.valueOf(number);
		for (int i = 0; i < digits.length(); i++) {
			TextureRegion digit = imageProvider.getNumber(digits.charAt(i) - '0');
			// Keeps the region's aspect. For example, a 30 by 40 region drawn 20 high is 15 wide.
			float width = height * digit.getRegionWidth() / digit.getRegionHeight();
			batch.draw(digit, x, y, width, height);
			// The next digit starts where this one ends, with no gap.
			x += width;
		}
	}
}
