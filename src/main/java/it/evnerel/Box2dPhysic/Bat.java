package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;

import it.evnerel.images.ImageProvider;
import it.evnerel.utils.BloodParticleActor;
import it.evnerel.utils.Pixel;

/**
 * Swinging bat target: a static base, a bust hinged to it and a cross block welded to the bust. It
 * animates while alive and shows a smashed sprite once hit.
 */
public class Bat extends RagDoll {

	private OrthographicCamera camera;

	private float baseW = 30;
	private float baseH = 10;

	private float batW = 30;
	private float batH = 200;

	private float batSpriteW = 300;
	private float batSpriteH = 350;

	Sprite spriteTarget;
	Sprite spriteBatSmashed;
	private TextureRegion currentFrame;
	private TextureAtlas.AtlasRegion batSheet;
	private Animation<TextureRegion> animationBat;
	private float fxS, fyS;
	private float stateTime;

	private TextureRegion[] spriteFrames;

	private float scale = 0.35f;

	Body ground;

	float accumulator;
	static final float BOX_STEP = 1 / 120f;
	static final int VELOCITY_ITER = 8;
	static final float RENDER_STEP = 1 / 40f;
	static final int POSITION_ITER = 3;
	boolean isPaused;

	World world;
	BoxBodyBuilder bodyFactory;
	public Body base;
	private Body horizBloc;

	Joint jointBase;

	public Rectangle target;

	private ImageProvider imp;
	private Array<Body> worldBodies;
	private Array<Joint> joints;

	public Bat(World world, OrthographicCamera camera, float x, float y, int score,
		ImageProvider imp) {

		this.world = world;

		this.camera = camera;
		this.imp = imp;
		particles = new BloodParticleActor(Pixel.toMeter(this.camera, 10));
		spriteTarget = new Sprite(imp.getAtlas().findRegion("batSmashed"));
		batSheet = imp.getAtlas().findRegion("batSheet");
		spriteBatSmashed = new Sprite(imp.getAtlas().findRegion("batSmashed"));


		// Scales the 1280x720 reference to the real screen. Physics sizes below use these factors
		// along with scale.
		fxS =  (float) Gdx.graphics.getWidth() / 1280f;
		fyS =  (float) Gdx.graphics.getHeight() / 720f;

		int rows = 2;
		int cols = 4;
		int tileWidth = batSheet.getRegionWidth() / cols;
		int tileHeight = batSheet.getRegionHeight() / rows;
		// The 2x4 sheet gives 8 frames at 0.25 s each, a 2 s loop.
		TextureRegion[][] temp = batSheet.split(tileWidth, tileHeight);
		spriteFrames = new TextureRegion[rows * cols];
		int index = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				spriteFrames[index++] = temp[i][j];
			}
		}

		animationBat = new Animation<>(0.25f, spriteFrames);

		worldBodies = new Array<Body>();
		joints = new Array<Joint>();

		// For example, on a 1280-wide screen batW becomes 30*1*0.35 = 10.5, and batH at 720 high
		// becomes 200*0.35 = 70, before pixel-to-meter conversion.
		baseW = baseW * fxS * scale;
		baseH = baseH * fyS * scale;
		batW = batW * fxS * scale;
		batH = batH * fyS * scale;

		isPaused = false;

		bodyFactory = new BoxBodyBuilder(this.camera);

		// Category bits 2 and mask 104 decide which fixtures these three bodies collide with. Keep
		// them consistent.
		base = bodyFactory.CreateRectBody(world, BodyDef.BodyType.StaticBody,
				1.0f, 0.0f, 0.2f, x, y, baseW / 2, baseH / 2, 0, (short) 2,
				(short) 104);
		worldBodies.add(base);

		// bust must be set before MakeJoint runs and before Draw, since both read it.
		bust = bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody,
				0.5f, 0.0f, 0.05f, x, y, batW / 2, batH / 2, 0, (short) 2,
				(short) 104);
		bust.setUserData(this);

		worldBodies.add(bust);

		horizBloc = bodyFactory.CreateRectBody(world,
				BodyDef.BodyType.DynamicBody, 0.5f, 0.0f, 0.05f, x, y
						- Pixel.toMeter(camera, spriteBatSmashed.getHeight()),
				batH / 3, batW / 2, 0, (short) 2, (short) 104);

		horizBloc.setUserData(this);

		spriteBatSmashed.setSize(
				Pixel.toMeter(this.camera, batSpriteW * fxS * scale),
				Pixel.toMeter(this.camera, batSpriteH * fyS * scale));
		spriteBatSmashed.setOrigin(spriteBatSmashed.getWidth() / 2f,
				spriteBatSmashed.getHeight() / 2f);        // set the rot center
		spriteTarget.setSize(
				Pixel.toMeter(this.camera, batSpriteW * fxS * scale / 2),
				Pixel.toMeter(this.camera, batSpriteH * fyS * scale * 2 / 3));
		spriteTarget.setCenter(bust.getWorldCenter().x,
				bust.getWorldCenter().y);
		spriteTarget.setOrigin(spriteTarget.getWidth() / 2f,
				spriteTarget.getHeight() / 2f);        // set the rot center
		spriteTarget.setPosition(bust.getWorldCenter().x
						- spriteBatSmashed.getWidth()/4,
				bust.getWorldCenter().y + spriteBatSmashed.getHeight() / 2);
		target = spriteTarget.getBoundingRectangle();

		// The joints need all three bodies to exist. The impulse after them starts the swing
		// through the hinge.
		MakeJoint();

		Vector2 impulse = new Vector2(3, 0);
		bust.applyLinearImpulse(impulse, bust.getMassData().center, true);

	}

	@Override
	void MakeJoint() {

		RevoluteJointDef jointDef1 = new RevoluteJointDef();
		jointDef1.bodyA = base;
		jointDef1.bodyB = bust;
		jointDef1.localAnchorA.set(
				Pixel.toMeter(camera, 0f),
				Pixel.toMeter(camera, -baseH * 2));
		jointDef1.localAnchorB.set(Pixel.toMeter(camera, 0),
				Pixel.toMeter(camera, batH / 2));
		jointDef1.collideConnected = false;
		// jointBase is destroyed by setIsAlive, destroyJoint and destroyHeadJoint, and also by
		// Dispose through joints. Calling more than one of these destroys the same joint twice.
		jointBase = (RevoluteJoint) world.createJoint(jointDef1);
		joints.add(jointBase);

		WeldJointDef jointDef2 = new WeldJointDef();
		jointDef2.bodyA = bust;
		jointDef2.bodyB = horizBloc;
		jointDef2.localAnchorA.set(0, 0);
		jointDef2.localAnchorB.set(0, 0);
		jointDef2.collideConnected = false;
		joints.add(world.createJoint(jointDef2));

	}

	@Override
	public void Draw(SpriteBatch batch, float delta) {
		Vector2 posSmash;
		posSmash = bust.getWorldCenter();

		// The target rectangle is rebuilt every frame from the bust, so overlap tests only see
		// positions from the last Draw.
		if (!isAlive) {
			spriteBatSmashed.setPosition(
					posSmash.x - spriteBatSmashed.getWidth() / 2f,
					posSmash.y - spriteBatSmashed.getHeight() / 2f);
			spriteBatSmashed.setRotation(bust.getAngle() * MathUtils.radDeg);
			spriteBatSmashed.draw(batch);
		} else {
			stateTime += delta;
			currentFrame = animationBat.getKeyFrame(
					stateTime, true);
			batch.draw(currentFrame.getTexture(),
					posSmash.x - spriteBatSmashed.getWidth() / 2f,
					posSmash.y - spriteBatSmashed.getHeight() / 2f,
					spriteBatSmashed.getWidth() / 2f,
					spriteBatSmashed.getHeight() / 2f,
					spriteBatSmashed.getWidth(),
					spriteBatSmashed.getHeight(), 1, 1,
					bust.getAngle() * MathUtils.radDeg,
					currentFrame.getRegionX(), currentFrame.getRegionY(),
					currentFrame.getRegionWidth(),
					currentFrame.getRegionHeight(), false, false);

		}
		spriteTarget.setPosition(
				posSmash.x - spriteBatSmashed.getWidth() / 2f,
				posSmash.y - spriteBatSmashed.getHeight() / 2f);
		spriteTarget.setCenter(posSmash.x, posSmash.y);
		spriteTarget.setOrigin(spriteTarget.getWidth() / 2f,
				spriteTarget.getHeight() / 2f);        // set the rot center
		spriteTarget.setRotation(bust.getAngle() * MathUtils.radDeg);
		target = spriteTarget.getBoundingRectangle();

		if (!isAlive)
			particles.draw(batch, delta);
	}

	@Override
	public void destroyHeadJoint() {
		world.destroyJoint(jointBase);
	}

	public void updateParticles() {
	}

	public void destroyJoint() {
		world.destroyJoint(jointBase);
	}

	@Override
	public void Dispose() {
		DisposeJoints();

		DisposeBodies();
	}

	private void DisposeBodies() {
		world.destroyBody(base);
		world.destroyBody(bust);
		world.destroyBody(horizBloc);
	}

	private void DisposeJoints() {
		// Fills the list with every joint in the world and destroys the ones held by this bat's
		// bust. Joints must go before DisposeBodies destroys their bodies.
		world.getJoints(this.joints);
		for (Joint joint : this.joints) {
			if (joint.getBodyA() == bust || joint.getBodyB() == bust)
				world.destroyJoint(joint);
		}
	}

	@Override
	public boolean isOverlappingBust(Rectangle object) {
		return this.target.overlaps(object);
	}

	@Override
	public boolean isOverlappingHead(Rectangle object) {
		return false;
	}

	@Override
	public boolean isOverlapping(Rectangle object) {
		return this.target.overlaps(object);
	}

	@Override
	public void setIsAlive(boolean isAlive) {
		posScore = new Vector2(this.bust.getPosition());
		this.isAlive = isAlive;
		world.destroyJoint(jointBase);
	}

	@Override
	public boolean isAlive() {
		return isAlive;
	}

}
