package it.evnerel.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Score pop-up: plays the cols by rows frames of an atlas region once, centred on (x, y) in world
 * units, then reports finished.
 */
public class TimesScoreAnimation implements TimesAnimation {
	private Animation<TextureRegion> animation;
	private float x, y, w, h;
	private float stateTime;

	public TimesScoreAnimation(OrthographicCamera camera, TextureAtlas atlas, String regionName, float x, float y,
			int cols, int rows) {
		TextureAtlas.AtlasRegion region = atlas.findRegion(regionName);
		// Integer division drops leftover pixels. A 500-wide region with 4 cols gives tiles 125
		// wide. split returns the tiles indexed by row, then column.
		TextureRegion[][] tiles = region.split(region.getRegionWidth() / cols, region.getRegionHeight() / rows);
		TextureRegion[] frames = new TextureRegion[cols * rows];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Row by row, so frames play left to right, then top to bottom.
				frames[i * cols + j] = tiles[i][j];
			}
		}
		// At 30 frames a second, 12 frames last 0.4 s.
		animation = new Animation<TextureRegion>(1 / 30f, frames);
		this.x = x;
		this.y = y;
		// A tenth of the view high, keeping the frame's proportions.
		h = camera.viewportHeight / 10;
		w = h * frames[0].getRegionWidth() / frames[0].getRegionHeight();
	}

	/**
	 * Advances the clock. Call it once per frame, before draw.
	 */
	public boolean isFinished(float delta) {
		stateTime += delta;
		return animation.isAnimationFinished(stateTime);
	}

	public void draw(SpriteBatch batch) {
		// Centred on (x, y).
		batch.draw(animation.getKeyFrame(stateTime), x - w / 2, y - h / 2, w, h);
	}
}
