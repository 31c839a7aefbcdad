package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Plays a sprite-sheet strip with its own SpriteBatch, placing it in a 1280x720 reference space
 * that is scaled to the real screen.
 */
public class AnimationGDX {

	float screenW = 1280f;
	float screenH = 720f;

	float fxS, fyS;

	SpriteBatch spriteBatch;

	TextureRegion currentFrame;

	Texture spriteSheet;
	Animation<TextureRegion> spriteAnimation;

	float stateTime;

	boolean isLoop;

	float x0, y0, w, h;
	public boolean isCycled;

	TextureRegion[] spriteFrames;
	public Vector2 pos;

	public AnimationGDX(Texture sheet, int stripRow, int stripCol, float x,
						float y, float wAnim, float hAnim, float timeSkip, boolean loop) {

		w = wAnim;
		h = hAnim;


		// Scale factors from the 1280x720 reference to the real screen, e.g. a 1920-wide screen
		// gives fxS = 1.5.
		fxS =  (float) Gdx.graphics.getWidth() / screenW;
		fyS =  (float) Gdx.graphics.getHeight() / screenH;

		pos = new Vector2(x * fxS, y * fyS);
		isLoop = loop;
		spriteSheet = sheet;
		// Integer division drops any remainder, so a sheet width that is not a multiple of
		// stripCol leaves its right-hand pixels unused.
		int frameWidth = spriteSheet.getWidth() / stripCol;
		int frameHeight = spriteSheet.getHeight() / stripRow;
		TextureRegion[][] temp = TextureRegion.split(spriteSheet, frameWidth,
				frameHeight);

		// Frames are laid out row by row, so the first row plays first.
		spriteFrames = new TextureRegion[stripRow * stripCol];
		int index = 0;
		for (int i = 0; i < stripRow; i++) {
			for (int j = 0; j < stripCol; j++) {
				spriteFrames[index++] = temp[i][j];
			}
		}
		// Frame time is fixed at 0.025 s, so the timeSkip argument has no effect.
		spriteAnimation = new Animation<>(0.025f, spriteFrames);
		spriteBatch = new SpriteBatch();
		stateTime = 0f;
	}

	/**
	 * Draws the frame centred on pos. Once a non-looping animation ends it stays on the last frame
	 * and isCycled stays true.
	 */
	public void display(float deltTime) {

		stateTime += deltTime;
		currentFrame = spriteAnimation.getKeyFrame(stateTime,
				isLoop);
		spriteBatch.begin();
		spriteBatch.draw(currentFrame, pos.x - w / 2, pos.y - h / 2, w, h);
		spriteBatch.end();

		if (spriteAnimation.isAnimationFinished(stateTime)) {
			isCycled = true;
		}

	}

	public void dispose() {
		spriteBatch.dispose();
	}

	public void setPosition(float x, float y) {
		// Unlike the constructor, this does not apply fxS/fyS, so x and y must already be in
		// screen units.
		pos = new Vector2(x, y);
	}
}
