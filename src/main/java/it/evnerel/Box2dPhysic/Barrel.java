package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Pixel;

/**
 * A physics barrel that draws its sprite until it explodes, then plays a one-shot explosion and
 * marks itself invalid.
 */
public class Barrel {
	
	private Animation<TextureRegion> animationExpl;
	private TextureRegion currentFrame;
	private TextureAtlas.AtlasRegion explSheet;
	private TextureRegion[] spriteFrames;
	private AnimationGDX aniExpl;
	
	private Vector2 pos;
	public Rectangle explRec;
	
	boolean isStatic = true;
	public boolean isValid = true;
	public int count = 0;
	private boolean  singleOver = true;
	public boolean explosion;
	
	private OrthographicCamera camera;
	
	private float w;
	private float h;
	private float stateTime;
	
	private World world;
	private Sprite sprite;
	private Rectangle rect;
	private SoundManager soundManager;
	
	private BoxBodyBuilder bodyFactory;
	public Body body;
	
	public Barrel(World world, OrthographicCamera camera, TextureRegion sprite,
				  FixtureDef fdef, float x, float y, float w, float h, float angle, BodyDef.BodyType bodyType, short categoryBits, short maskBits) {
		
		this.world = world;
		this.camera = camera;
		bodyFactory = new BoxBodyBuilder(this.camera);
		
		body = bodyFactory.CreateRectBody(world, bodyType, fdef.density, 
				fdef.restitution, fdef.friction, x, y, w / 2.0f, h / 2.0f, angle, categoryBits, maskBits);
		// User data lets contact callbacks map the body back to this Barrel.
		body.setUserData(this);

		pos = new Vector2(x, y);
		
		if(sprite != null) {
		this.sprite = new Sprite(sprite);
		this.sprite.setSize(Pixel.toMeter(camera, w),
				Pixel.toMeter(camera, h));
		this.sprite.setOrigin(this.sprite.getWidth() / 2f, this.sprite.getHeight() / 2f);
		}

		rect = new Rectangle();
		rect.width = (Pixel.toMeter(camera, w));
		rect.height = (Pixel.toMeter(camera, h));

		explRec = new Rectangle();
		// The blast area is a square three times the barrel height on each side, sized from h
		// alone.
		explRec.width = (Pixel.toMeter(camera, h * 3));
		explRec.height = (Pixel.toMeter(camera, h * 3));
	}

	/**
	 * Deactivates the body and then destroys it. Keep it out of World.step and contact
	 * callbacks.
	 */
	public void killBody() {
		body.setActive(false);
		world.destroyBody(body);
	}

	/**
	 * Needs a non-null sprite. The constructor tolerates a null one, but this method dereferences
	 * it.
	 */
	public void display(SpriteBatch batch, float delta) {
		
		if(!explosion) {
		pos = body.getWorldCenter();
		this.sprite.setPosition(pos.x - this.sprite.getWidth() / 2f, pos.y - this.sprite.getHeight() / 2f);
		this.sprite.setRotation(body.getAngle() * MathUtils.radDeg);
		this.sprite.draw(batch);
			explRec.setPosition(pos.x - this.sprite.getWidth() / 2f,
					pos.y - this.sprite.getHeight() / 2f);
			rect.setCenter(pos.x, pos.y);
		}
		else
		displayExplosion(batch, delta);
	}

	/**
	 * Draws at the last pos, which is frozen once explosion is true, so the blast stays where the
	 * barrel was.
	 */
	protected void displayExplosion(SpriteBatch batch, float delta) {
		stateTime += delta;
		currentFrame = animationExpl.getKeyFrame(stateTime, false);
		batch.draw(currentFrame.getTexture(), pos.x - w / 2, pos.y - h / 2,
				w / 2f,  h / 2f, w, h, 1, 1, 0, currentFrame.getRegionX(),
				currentFrame.getRegionY(), currentFrame.getRegionWidth(),
				currentFrame.getRegionHeight(), false, false);
	
		if (animationExpl.isAnimationFinished(stateTime)) {
			isValid = false;
		}
	
	}
	
	public void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
	}
	
	/**
	 * Centres the blast area on the barrel. setCenter replaces the corner set just before it.
	 * soundManager must already be set.
	 */
	public void setExplosionTrue() {
		explRec.setPosition(pos.x - this.sprite.getWidth() / 2f,
				pos.y - this.sprite.getHeight() / 2f);
		explRec.setCenter(pos.x, pos.y);

		soundManager.playExplosion(0.5f);
		explosion = true;
	}
	
	public void setExplosion(TextureAtlas.AtlasRegion sprite, int rows, int cols, float defaultW, float defaultH) {
		this.explSheet = sprite;
		this.w = Pixel.toMeter(camera, defaultW);
		this.h = Pixel.toMeter(camera, defaultH);
		
		int tileWidth = this.explSheet.getRegionWidth() / cols;
		int tileHeight = this.explSheet.getRegionHeight() / rows;
		TextureRegion[][] temp = this.explSheet.split(tileWidth, tileHeight);
		spriteFrames = new TextureRegion[rows * cols];
		int index = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				spriteFrames[index++] = temp[i][j];
			}
		}
		animationExpl = new Animation<>(0.02f, spriteFrames);
	}

	
	/**
	 * Reports true at most once per continuous overlap, and at least 10 calls apart. rect is
	 * centred on the barrel by display.
	 */
	public boolean isOverlappingRect(Rectangle rect1) {
		
		if (count > 0)
			count--;

		// Non-short-circuit & evaluates every operand. With booleans the result is the same as &&.
		if ((this.rect.overlaps(rect1) & singleOver & count == 0)) {
			singleOver = false;
			count = 10;
			return true;
		}

		if (!this.rect.overlaps(rect1))
			singleOver = true;

		return false;
	}

}
