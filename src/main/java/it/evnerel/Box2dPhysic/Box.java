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
 * Physics crate that draws a sprite and can shatter into a one-shot animation. type picks the
 * impact sound.
 */
public class Box {
	
	private Animation<TextureRegion> animationExpl;
	private TextureRegion currentFrame;
	private TextureAtlas.AtlasRegion explSheet;
	private TextureRegion[] spriteFrames;
	
	private Vector2 pos;
	private Rectangle rect;
	
	boolean isStatic = true;
	public boolean isValid = true;
	public int count = 0;
	private boolean  singleOver = true;
	public boolean explosion;
	public String type;
	
	private OrthographicCamera camera;
	
	private float w;
	private float h;
	private float stateTime;
	
	private World world;
	private Sprite sprite;
	private SoundManager soundManager;
	
	private BoxBodyBuilder bodyFactory;
	public Body body;
	
	public Box(World world, OrthographicCamera camera, TextureRegion sprite,
				  FixtureDef fdef, float x, float y, float w, float h, float angle,
			   BodyDef.BodyType bodyType, short categoryBits, short maskBits, String type) {
		
		// type must be non-null, because playSound calls contains on it.
		this.type = type;
		this.world = world;
		this.camera = camera;
		bodyFactory = new BoxBodyBuilder(this.camera);
		
		body = bodyFactory.CreateRectBody(world, bodyType, fdef.density, 
				fdef.restitution, fdef.friction, x, y, w / 2.0f, h / 2.0f, angle, categoryBits, maskBits);
		body.setUserData(this);

		pos = new Vector2(x, y);
		
		if(sprite != null) {
		this.sprite = new Sprite(sprite);
		this.sprite.setSize(Pixel.toMeter(camera, w),
				Pixel.toMeter(camera, h));
		this.sprite.setOrigin(this.sprite.getWidth() / 2f, this.sprite.getHeight() / 2f);
		}


	}

	public void killBody() {
		body.setActive(false);
		world.destroyBody(body);
	}

	public void display(SpriteBatch batch, float delta) {
		
		if(!explosion) {
		pos = body.getWorldCenter();
		this.sprite.setPosition(pos.x - this.sprite.getWidth() / 2f, pos.y - this.sprite.getHeight() / 2f);
		this.sprite.setRotation(body.getAngle() * MathUtils.radDeg);
		// rect is only assigned here, so isOverlappingRect fails on a null rect until display has
		// run once.
		rect = this.sprite.getBoundingRectangle();
		this.sprite.draw(batch);
		}
		else
		displayExplosion(batch, delta);
	}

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
	 * Unlike playSound, this does not check soundManager for null. Set it before calling.
	 */
	public void playExplosionTrue() {

		soundManager.playGlass(0.5f);

		explosion = true;
	}

	public void playSoundMetal() {
		if(soundManager != null){
			soundManager.playMetal(0.5f);
			}

		}

	public void playSound() {
		if(soundManager != null){
			// Substring match, so any type containing wood, box1 or box4 plays wood and all others
			// play metal.
			if (type.contains("wood") || type.contains("box1") || type.contains("box4"))
				soundManager.playWood(0.5f);
			else
				soundManager.playMetal(0.5f);

			}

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
	 * Reports true once per overlap, with a cooldown of at least 10 calls before it can report
	 * again.
	 */
	public boolean isOverlappingRect(Rectangle rect1) {

		if (count > 0)
			count--;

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
