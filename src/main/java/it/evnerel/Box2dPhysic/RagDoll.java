/*
 * Builds a jointed Box2D figure (head, bust, two legs, two arms) in a shared World and draws
 * textured sprites on top of the bodies each frame. The constructor scales the part sizes to the
 * screen, creates the bodies, loads the sprites and then calls MakeJoint to pin every limb to the
 * bust. Draw both renders the parts and moves the hit rectangles that the isOverlapping methods
 * test, so those tests reflect the last drawn frame. setIsAlive switches to the dead look and
 * rebuilds the leg joints with a swing range. Dispose removes the joints and then the bodies from
 * the world.
 */
package it.evnerel.Box2dPhysic;

import android.content.res.Resources;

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
import com.badlogic.gdx.utils.Array;

import it.evnerel.images.ImageProvider;
import it.evnerel.utils.BloodParticleActor;
import it.evnerel.utils.Pixel;

public class RagDoll {
	static final float BOX_STEP=1/120f;
	static final int VELOCITY_ITER=8;
	static final int POSITION_ITER=3;
	static final float RENDER_STEP=1/40f;
	public boolean isSmashed =false;
	public boolean isAlive =true;
	private TextureRegion[] spriteFrames;
	Sprite spriteHead;
	Sprite spriteBust;
	Sprite spriteLegLeft;
	Sprite spriteLegRight;
	Sprite spriteArmLeft;
	Sprite spriteArmRight;
	World world;
	Body ground;
	float accumulator;
	/**
	 * Part sizes are in pixels for a 1280x720 layout; the constructor multiplies each by fxS or
	 * fyS and by scale, so after construction they hold screen-scaled pixel values.
	 */
	private float scale = 0.35f;
	private float headRW = 130;
	private float headRH = 130;
	private float bustW = 90;
	private float bustH = 100;
	private float legLeftW = 70;
	private float legLeftH = 146;
	private float legRightW = 70;
	private float legRightH = 146;
	private float armRightW = 70;
	private float armRightH =147;
	private float armLeftW = 70;
	private float armLeftH=147;
	//Leg
	private RevoluteJointDef jLegLeft;
	private RevoluteJointDef jLegRight;

	/**
	 * Set in Draw to the bust's world center and used to place the body hit rectangle; it stays
	 * null until the first Draw.
	 */
	public Vector2 pos;
	/**
	 * Copy of the head position taken in setIsAlive, so it keeps that spot after the head body
	 * moves.
	 */
	public Vector2 posScore;
	Joint jointHead;
	Joint jointLegLeft;
	Joint jointLegRight;
	Joint jointArmLeft;
	Joint jointArmRight;
	public Body head;
	public Body bust;
	public Body legLeft;
	public Body legRight;
	public Body armLeft;
	BoxBodyBuilder bodyFactory;

	private Array<Body> worldBodies;
	private Array<Joint> joints;
	private boolean isLeft =false;
	private OrthographicCamera camera;
	private float posX;
	private float posY;
	private ImageProvider imp;
	private float fxS;
	private float fyS;
	/**
	 * Stays 1 when the display density is exactly 2; otherwise it is the ratio of the larger to
	 * the smaller of density and 2, so it is never below 1.
	 */
	private float factorDensity=1f;
	boolean isPaused ;
	/**
	 * Both rectangles are in world units and are re-centered in every Draw: target on the bust,
	 * targetHead on the head.
	 */
	public Rectangle target;
	public Rectangle targetHead;
	private float density;
	private Animation<TextureRegion> animationHead;
	private TextureRegion currentFrame;
	private float stateTime;
	private TextureRegion blood;
	private TextureAtlas.AtlasRegion headSheet;
   public BloodParticleActor particles;
	public Body armRight;
	/**
	 * Creates no bodies, sprites or rectangles, so Draw, Dispose, the overlap checks and
	 * setIsAlive need an instance built by the other constructor.
	 */
	public RagDoll(){

	}

	/**
	 * posX and posY are the bust center in world units; idxHead picks which numbered set of atlas
	 * regions to use; isLeft mirrors the sprites and the joint anchors.
	 */
	public RagDoll(World w, final OrthographicCamera camera, float posX, float posY,int idxHead, ImageProvider imp,
			boolean isLeft){

		this.isLeft =isLeft;
		this.imp =imp;
		this.world =w;
		this.camera =camera;
		this.posX =posX;
		this.posY =posY;
		particles = new BloodParticleActor(Pixel.toMeter(camera, 10));
		blood=imp.getAtlas().findRegion("blood");
		headSheet =imp.getAtlas().findRegion("headsheet"+idxHead);
		// Example: density 3 gives 3/2 = 1.5, and density 1.5 gives 2/1.5 ≈ 1.33.
		density = Resources.getSystem().getDisplayMetrics().density;
		if(density >2)
			factorDensity =density /2;
		else if(density<2)
			factorDensity =2/density;
		// Example: a 1920x1080 screen gives fxS = fyS = 1.5, and a 1280x720 screen gives 1.
		fxS = Gdx.graphics.getWidth()/1280f;
		fyS = Gdx.graphics.getHeight()/720f;
		// The sheet is cut into 4 columns and 2 rows, and the loop copies them row by row, so
		// frames 0-3 are the top row and 4-7 the bottom row.
		TextureRegion[][] tmp= headSheet.split(headSheet.getRegionWidth()/4,headSheet.getRegionHeight()/2);

		spriteFrames = new TextureRegion[8];
		int index = 0;

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				spriteFrames[index++] = tmp[i][j];
			}
		}
		// At 0.25 s per frame, the 8 frames make a 2 s cycle, which Draw plays as a loop.
		animationHead = new Animation<>(.25f, spriteFrames);
		worldBodies = new Array<Body>();
		joints = new Array<Joint>();
		// Example: on a 1280x720 screen headRW becomes 130 × 1 × 0.35 = 45.5, and on 1920x1080 it
		// becomes 68.25.
		headRW =headRW *fxS *scale;
		headRH =headRH *fyS *scale;
		bustW =bustW *fxS *scale;
		bustH =bustH *fyS *scale;
		legLeftW =legLeftW *fxS *scale;
		legLeftH=legLeftH *fyS *scale;
		legRightW =legRightW *fxS *scale;
		legRightH=legRightH *fyS *scale;
		armRightW =armRightW *fxS *scale;
		armRightH=armRightH *fyS *scale;
		armLeftW =armLeftW *fxS *scale;
		armLeftH=armLeftH *fyS *scale;
		isPaused =false;
		bodyFactory = new BoxBodyBuilder(camera);
		target = new Rectangle();
		targetHead = new Rectangle();
		// The head starts half a bust height above the bust center, which is where the head
		// joint's anchor on the bust lies.
		head = bodyFactory.CreateCircleBody(world, BodyDef.BodyType.DynamicBody, 0.05f, 0, 0, 0.5f,
				this.posX, this.posY + Pixel.toMeter(camera, bustH /2), headRH /2, (short) 64, (short) 40);
		// Every part stores this RagDoll as user data, so code that receives any of the six bodies
		// from Box2D can get back to the doll through getUserData.
		head.setUserData(this);

		// All six parts pass the same two short filter values to the builder, so they share one
		// collision category and mask.
		bust = bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody, 0.01f, 0, 0.1f, this.posX, this.posY,
				bustW /2, bustH /2, 0,  (short) 64, (short) 40);

		this.worldBodies.add(head);
		this.worldBodies.add(this.bust);
		bust.setUserData(this);

		// Both legs start at the bottom edge of the bust, and the leg joints then pull them to
		// their anchors.
		this.legLeft = bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody, 0.01f, 0, 0.5f, this.posX, this.posY - Pixel.toMeter(camera, bustH /2),
				legLeftW /2, legLeftH /2, 0,  (short) 64, (short) 40);
		this.legLeft.setUserData(this);

		this.legRight = bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody, 0.01f, 0, 0.5f, this.posX, this.posY - Pixel.toMeter(camera, bustH /2),
				legRightW /2, legRightH /2, 0,  (short) 64, (short) 40);

		this.worldBodies.add(this.legLeft);
		this.worldBodies.add(this.legRight);
		this.legRight.setUserData(this);

		// The arms start at the top of the bust and are created at -45 and +45 respectively.
		this.armLeft = bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody, 0.01f, 0, 0.05f, this.posX, this.posY + Pixel.toMeter(camera, bustH /2),
				armLeftW /2, armLeftH /2, -45,  (short) 64, (short) 40);
		this.armLeft.setUserData(this);

		this.armRight= bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody, 0.01f, 0, 0.05f, this.posX, this.posY + Pixel.toMeter(camera, bustH /2),
				armRightW /2, armRightH /2, +45,  (short) 64, (short) 40);


		this.worldBodies.add(this.armLeft);
		this.worldBodies.add(this.armRight);
		this.armRight.setUserData(this);
		// The head sprite is a square whose side is 1.5 bust widths rather than the head size, so
		// it also sets the size of the hit area and animation in Draw.
		this.spriteHead = new Sprite(imp.getAtlas().findRegion("headDead"+idxHead));
		this.spriteHead.setSize(Pixel.toMeter(camera, bustW *1.5f), Pixel.toMeter(camera, bustW *1.5f));
		this.spriteHead.setOrigin(this.spriteHead.getWidth()/2, this.spriteHead.getHeight()/2);

		this.spriteBust = new Sprite(imp.getAtlas().findRegion("bust"+idxHead));
		this.spriteBust.setSize(Pixel.toMeter(camera, bustW *1.1f),
				Pixel.toMeter(camera, bustH) * 1.1f);
		this.spriteBust.setOrigin(this.spriteBust.getWidth()/2, this.spriteBust.getHeight()/2);

		this.spriteLegLeft = new Sprite(imp.getAtlas().findRegion("legLeft"+idxHead));
		this.spriteLegLeft.setSize(Pixel.toMeter(camera, legLeftW ) * 1.1f, Pixel.toMeter(camera, legLeftH ));
		this.spriteLegLeft.setOrigin(this.spriteLegLeft.getWidth()/2, this.spriteLegLeft.getHeight()/2);

		this.spriteLegRight = new Sprite(imp.getAtlas().findRegion("legRight"+idxHead));
		this.spriteLegRight.setSize(Pixel.toMeter(camera, legRightW) * 1.1f, Pixel.toMeter(camera, legLeftH ));
		this.spriteLegRight.setOrigin(this.spriteLegRight.getWidth()/2, this.spriteLegRight.getHeight()/2);

		this.spriteArmLeft = new Sprite(imp.getAtlas().findRegion("armLeft"+idxHead));
		this.spriteArmLeft.setSize(Pixel.toMeter(camera, armLeftW *0.9f), Pixel.toMeter(camera, armLeftH * 0.9f));
		this.spriteArmLeft.setOrigin(this.spriteArmLeft.getWidth()/2, this.spriteArmLeft.getHeight()/2);

		this.spriteArmRight = new Sprite(imp.getAtlas().findRegion("armRight"+idxHead));
		this.spriteArmRight.setSize(Pixel.toMeter(camera, armRightW), Pixel.toMeter(camera, armRightH));
		this.spriteArmRight.setOrigin(this.spriteArmRight.getWidth()/2, this.spriteArmRight.getHeight()/2);

		// The body target is as wide as the head and as tall as head, bust and leg together, so it
		// covers the whole standing figure.
		this.target.width = Pixel.toMeter(camera, headRW);
		this.target.height = Pixel.toMeter(camera, headRH + bustH +legRightH);

		this.targetHead.width = Pixel.toMeter(camera,headRW);
		this.targetHead.height = Pixel.toMeter(camera, headRH);


		//Direction char
		if(isLeft){
			// Only the static sprites are flipped here; the animated head is mirrored in Draw
			// through the flip argument of batch.draw.
			spriteBust.flip(true, false);
			spriteLegRight.flip(true, false);
			spriteLegLeft.flip(true, false);
			spriteHead.flip(true, false);
			spriteArmRight.flip(true, false);
			spriteArmLeft.flip(true, false);

		}
		// The joints need all six bodies, so this call must stay after the bodies are created.
		MakeJoint();

	}

	/**
	 * Joints every limb to the bust with different anchor offsets for each facing, storing each
	 * joint in its field and in the joints list.
	 */
	void MakeJoint(){
		RevoluteJointDef jHead;
		if(isLeft){


			jHead =new RevoluteJointDef();
			jHead.bodyA =bust;
			jHead.bodyB =head;
			// Anchors the top center of the bust to the bottom of the head circle, with both
			// offsets in pixels converted by Pixel.toMeter.
			jHead.localAnchorA.set(Pixel.toMeter(camera, 0), Pixel.toMeter(camera,bustH /2));
			jHead.localAnchorB.set(Pixel.toMeter(camera, 0), Pixel.toMeter(camera,-(headRW /2)));
			jHead.collideConnected =true;
			// Equal lower and upper limits of 0 hold the head at its starting angle relative to
			// the bust.
			jHead.enableLimit =true;
			jHead.lowerAngle=0;
			jHead.upperAngle=0;
			jointHead =(RevoluteJoint)world.createJoint(jHead);
			joints.add(jointHead);


			jLegLeft =new RevoluteJointDef();
			jLegLeft.bodyA =bust;
			jLegLeft.bodyB =legLeft;
			// Anchor offsets are design pixels scaled by scale and fxS or fyS in the same way as
			// the part sizes, so the joints line up at every screen size.
			jLegLeft.localAnchorA.set(Pixel.toMeter(camera,scale*25*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegLeft.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS), Pixel.toMeter(camera, scale*65*fyS));
			jLegLeft.collideConnected =false;
			// With the limit on and RevoluteJointDef's default limits of 0, the legs cannot rotate
			// against the bust until remakeJointLeg gives them a range.
			jLegLeft.enableLimit =true;
			jointLegLeft =(RevoluteJoint)world.createJoint(jLegLeft);
			joints.add(jointLegLeft);

			jLegRight =new RevoluteJointDef();
			jLegRight.bodyA =bust;
			jLegRight.bodyB =legRight;
			jLegRight.localAnchorA.set(Pixel.toMeter(camera, scale*-25*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegRight.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS), Pixel.toMeter(camera, scale*65*fyS));
			jLegRight.collideConnected =false;
			jLegRight.enableLimit =true;
			jointLegRight =(RevoluteJoint)world.createJoint(jLegRight);
			joints.add(jointLegRight);


			// The arm joints have no limit, so the arms swing freely around their shoulder
			// anchors.
			RevoluteJointDef jArmLeft =new RevoluteJointDef();
			jArmLeft.bodyA =bust;
			jArmLeft.bodyB =armLeft;
			jArmLeft.localAnchorA.set(Pixel.toMeter(camera,bustW /4), Pixel.toMeter(camera, bustH /2));
			jArmLeft.localAnchorB.set(Pixel.toMeter(camera,scale*-16*fxS), Pixel.toMeter(camera, scale*58*fyS));
			jArmLeft.collideConnected =false;
			jointArmLeft =(RevoluteJoint)world.createJoint(jArmLeft);
			joints.add(jointArmLeft);


			RevoluteJointDef jArmRight =new RevoluteJointDef();
			jArmRight.bodyA =bust;
			jArmRight.bodyB =armRight;
			jArmRight.localAnchorA.set(Pixel.toMeter(camera,-bustW /4), Pixel.toMeter(camera, bustH /2));
			jArmRight.localAnchorB.set(Pixel.toMeter(camera,scale*-16*fxS), Pixel.toMeter(camera, scale*58*fyS));
			jArmRight.collideConnected =false;
			jointArmRight=(RevoluteJoint)world.createJoint(jArmRight);
			joints.add(jointArmRight);

		}else{


			// The head joint is the same in both branches; only the limb anchors differ between
			// facings.
			jHead =new RevoluteJointDef();
			jHead.bodyA =bust;
			jHead.bodyB =head;
			jHead.localAnchorA.set(Pixel.toMeter(camera, 0), Pixel.toMeter(camera,bustH /2));
			jHead.localAnchorB.set(Pixel.toMeter(camera, 0), Pixel.toMeter(camera,-(headRW /2)));
			jHead.collideConnected =true;
			jHead.enableLimit =true;
			jHead.lowerAngle=0;
			jHead.upperAngle=0;
			jointHead =(RevoluteJoint)world.createJoint(jHead);
			joints.add(jointHead);


			jLegLeft =new RevoluteJointDef();
			jLegLeft.bodyA =bust;
			jLegLeft.bodyB =legLeft;
			// For this facing the hips sit at -30 and +10 design pixels instead of ±25, and the
			// arm anchors on the limbs change sign.
			jLegLeft.localAnchorA.set(Pixel.toMeter(camera,scale*-30*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegLeft.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS), Pixel.toMeter(camera, scale*65*fyS));
			jLegLeft.collideConnected =false;
			jLegLeft.enableLimit =true;
			jointLegLeft =(RevoluteJoint)world.createJoint(jLegLeft);
			joints.add(jointLegLeft);

			jLegRight =new RevoluteJointDef();
			jLegRight.bodyA =bust;
			jLegRight.bodyB =legRight;
			jLegRight.localAnchorA.set(Pixel.toMeter(camera, scale*10*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegRight.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS), Pixel.toMeter(camera, scale*65*fyS));
			jLegRight.collideConnected =false;
			jLegRight.enableLimit =true;
			jointLegRight =(RevoluteJoint)world.createJoint(jLegRight);
			joints.add(jointLegRight);


			RevoluteJointDef jArmLeft =new RevoluteJointDef();
			jArmLeft.bodyA =bust;
			jArmLeft.bodyB =armLeft;
			jArmLeft.localAnchorA.set(Pixel.toMeter(camera,-bustW /4), Pixel.toMeter(camera, bustH /2));
			jArmLeft.localAnchorB.set(Pixel.toMeter(camera,scale*16*fxS), Pixel.toMeter(camera, scale*58*fyS));
			jArmLeft.collideConnected =false;
			jointArmLeft =(RevoluteJoint)world.createJoint(jArmLeft);
			joints.add(jointArmLeft);


			RevoluteJointDef jArmRight =new RevoluteJointDef();
			jArmRight.bodyA =bust;
			jArmRight.bodyB =armRight;
			jArmRight.localAnchorA.set(Pixel.toMeter(camera,bustW /4), Pixel.toMeter(camera, bustH /2));
			jArmRight.localAnchorB.set(Pixel.toMeter(camera,scale*16*fxS), Pixel.toMeter(camera, scale*58*fyS));
			jArmRight.collideConnected =false;
			jointArmRight=(RevoluteJoint)world.createJoint(jArmRight);
			joints.add(jointArmRight);


		}
	}

	/**
	 * Parts are drawn back to front: right arm, right leg, bust, left leg, left arm, then head, so
	 * later parts cover earlier ones in the batch.
	 */
	public void Draw(final SpriteBatch batch, float delta) {
		// Each sprite is placed with its center on the body's world center and rotated by the body
		// angle turned into degrees; because the origins were set to the sprite centers, it turns
		// around the same point as the body.
		Vector2 partPos =new Vector2(armRight.getWorldCenter());
		spriteArmRight.setPosition(partPos.x - spriteArmRight.getWidth() / 2,
				partPos.y - spriteArmRight.getHeight() / 2);

		spriteArmRight.setRotation(armRight.getAngle()*MathUtils.radiansToDegrees);
		spriteArmRight.draw(batch);


		partPos =new Vector2(legRight.getWorldCenter());
		spriteLegRight.setPosition(partPos.x - spriteLegRight.getWidth() / 2,
				partPos.y - spriteLegRight.getHeight() / 2);

		spriteLegRight.setRotation(this.legRight.getAngle()*MathUtils.radiansToDegrees);
		spriteLegRight.draw(batch);
		// pos is set to the bust's world center and is reused below for the target rectangle.
		partPos =bust.getWorldCenter();
		pos =partPos;
		spriteBust.setPosition(partPos.x - spriteBust.getWidth() / 2,
				partPos.y - spriteBust.getHeight()/2);
		spriteBust.setRotation(this.bust.getAngle()*MathUtils.radiansToDegrees);
		spriteBust.draw(batch);

		partPos =new Vector2(legLeft.getWorldCenter());
		spriteLegLeft.setPosition(partPos.x - spriteLegLeft.getWidth() / 2,
				partPos.y - spriteLegLeft.getHeight() / 2);
		spriteLegLeft.setRotation(this.legLeft.getAngle()*MathUtils.radiansToDegrees);
		spriteLegLeft.draw(batch);


		partPos =new Vector2(armLeft.getWorldCenter());
		spriteArmLeft.setPosition(partPos.x - spriteArmLeft.getWidth() / 2,
				partPos.y - spriteArmLeft.getHeight() / 2);
		spriteArmLeft.setRotation(this.armLeft.getAngle()*MathUtils.radiansToDegrees);
		spriteArmLeft.draw(batch);



		// The head is placed from the body origin, and subtracting only a third of the height puts
		// the sprite's center a sixth of its height above that point.
		partPos =new Vector2(head.getPosition());
		if(!isAlive ) {
			spriteHead.setPosition(partPos.x - spriteHead.getWidth() / 2,
					partPos.y - spriteHead.getHeight() / 3);
			spriteHead.setRotation(this.head.getAngle() * MathUtils.radiansToDegrees);
			spriteHead.draw(batch);
		}else {
			// stateTime only advances while alive. Example: at stateTime 2.3 the looping index is
			// floor(2.3 / 0.25) = 9, and 9 mod 8 gives frame 1.
			stateTime += delta;
			currentFrame = animationHead.getKeyFrame(stateTime, true);
			// The live head is drawn 1.1 times wider and 1.05 times taller than the dead sprite,
			// rotated around its center by the head angle and flipped on x when isLeft is set.
			batch.draw(currentFrame.getTexture(), partPos.x - spriteHead.getWidth() / 2,
					partPos.y - spriteHead.getHeight() / 3, spriteHead.getWidth() / 2,
					spriteHead.getHeight()*1.05f / 2, spriteHead.getWidth()*1.1f, spriteHead.getHeight()*1.05f, 1.0f, 1.0f,
					head.getAngle() * MathUtils.radiansToDegrees, currentFrame.getRegionX(), currentFrame.getRegionY(),
					currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), isLeft, false);

		}
		//Target per calcolare se colpito
		target.setPosition(pos.x - (target.getWidth()/2), pos.y - (target.getHeight()/2));
		// setCenter replaces the position set on the line before, so target ends up centered on
		// the bust.
		target.setCenter(pos.x,pos.y);

		//Target per calcolare se colpita la testa (headshot)
		targetHead.setPosition(partPos.x -(spriteHead.getWidth()/2), partPos.y -(spriteHead.getHeight()/2));
		// targetHead is centered on the head body origin and has the size set in the constructor.
		targetHead.setCenter(partPos.x,partPos.y);
		// Blood particles are drawn only after death.
		if(!isAlive)
			particles.draw(batch, delta);
	}

	/**
	 * Frees the head from the bust. jointHead keeps the old reference, and the joints list may
	 * still hold it, so only the fresh world lookup in DisposeJoints decides what remains to
	 * destroy.
	 */
	public void destroyHeadJoint(){
		world.destroyJoint(jointHead);

	}

	/**
	 * Joints are removed first, then the six bodies they connect.
	 */
	public void Dispose() {
		DisposeJoints();
		DisposeBodies();


	}
	private void DisposeBodies() {
		world.destroyBody(head);
		world.destroyBody(bust);
		world.destroyBody(legLeft);
		world.destroyBody(legRight);
		world.destroyBody(armLeft);
		world.destroyBody(armRight);

	}

	private void DisposeJoints() {
		// This loads the world's current joints into the list and destroys those held by this
		// doll's bust, so the joints already destroyed and other objects' joints are left alone.
		world.getJoints(joints);
		for (Joint j : joints) {
			if (j.getBodyA() == bust || j.getBodyB() == bust)
				world.destroyJoint(j);
		}
	}


	/**
	 * True when r touches either the whole-figure rectangle or the head rectangle, as they were
	 * placed by the last Draw.
	 */
	public boolean isOverlapping(Rectangle r){
		return(target.overlaps(r) || targetHead.overlaps(r));
	}

	public boolean isOverlappingBust(Rectangle r){
		return(target.overlaps(r));
	}

	public boolean isOverlappingHead(Rectangle r){
		return(targetHead.overlaps(r));
	}


	/**
	 * Whatever value is passed, this stores a copy of the head position and rebuilds the limb
	 * joints before setting the flag.
	 */
	public void setIsAlive(boolean isAlive) {
		posScore =new Vector2(head.getPosition());
		remakeJointLeg();

		this.isAlive = isAlive;
	}

	public boolean isAlive() {
		return isAlive;
	}

	/**
	 * Destroys the current joints through their fields and creates replacements, so those joints
	 * must still be in the world. The leg replacements allow swinging between -45° and +45° (about
	 * ±0.785 rad).
	 */
	private void remakeJointLeg(){
		if(isLeft){
			world.destroyJoint(jointLegLeft);
			jLegLeft =new RevoluteJointDef();
			jLegLeft.bodyA =bust;
			jLegLeft.bodyB =legLeft;
			jLegLeft.localAnchorA.set(Pixel.toMeter(camera,scale*25*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegLeft.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS),  Pixel.toMeter(camera,  scale*65*fyS));
			jLegLeft.collideConnected =false;
			jLegLeft.enableLimit =true;
			jLegLeft.lowerAngle=-45 * MathUtils.degreesToRadians;
			jLegLeft.upperAngle=45* MathUtils.degreesToRadians;
			jointLegLeft =(RevoluteJoint)world.createJoint(jLegLeft);
			joints.add(jointLegLeft);

			world.destroyJoint(jointLegRight);
			jLegRight =new RevoluteJointDef();
			jLegRight.bodyA =bust;
			jLegRight.bodyB =legRight;
			jLegRight.localAnchorA.set(Pixel.toMeter(camera,scale*-25*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegRight.localAnchorB.set(Pixel.toMeter(camera, scale*-5*fxS), Pixel.toMeter(camera, scale*65*fyS));
			jLegRight.collideConnected =false;
			jLegRight.enableLimit =true;
			jLegRight.lowerAngle=-45 * MathUtils.degreesToRadians;
			jLegRight.upperAngle=45* MathUtils.degreesToRadians;
			jointLegRight =(RevoluteJoint)world.createJoint(jLegRight);
			joints.add(jointLegRight);

			// In this facing the arm joints are rebuilt too, with the same anchors as in MakeJoint
			// and still no limit.
			world.destroyJoint(jointArmLeft);
			RevoluteJointDef jArmLeft =new RevoluteJointDef();
			jArmLeft.bodyA =bust;
			jArmLeft.bodyB =armLeft;
			jArmLeft.localAnchorA.set(Pixel.toMeter(camera,bustW /4), Pixel.toMeter(camera, bustH /2));
			jArmLeft.localAnchorB.set(Pixel.toMeter(camera,scale*-16*fxS), Pixel.toMeter(camera, scale*58*fyS));
			jArmLeft.collideConnected =false;
			jointArmLeft =(RevoluteJoint)world.createJoint(jArmLeft);
			joints.add(jointArmLeft);

			world.destroyJoint(jointArmRight);
			RevoluteJointDef jArmRight =new RevoluteJointDef();
			jArmRight.bodyA =bust;
			jArmRight.bodyB =armRight;
			jArmRight.localAnchorA.set(Pixel.toMeter(camera,-bustW /4), Pixel.toMeter(camera, bustH /2));
			jArmRight.localAnchorB.set(Pixel.toMeter(camera,scale*-16*fxS), Pixel.toMeter(camera, scale*58*fyS));
			jArmRight.collideConnected =false;
			jointArmRight=(RevoluteJoint)world.createJoint(jArmRight);
			joints.add(jointArmRight);



		}
		else{


			// In this facing only the leg joints are replaced, and the arm joints from MakeJoint
			// stay.
			world.destroyJoint(jointLegLeft);
			jLegLeft =new RevoluteJointDef();
			jLegLeft.bodyA =bust;
			jLegLeft.bodyB =legLeft;
			// The left hip's y anchor is -37 design pixels here, against -35 in MakeJoint, so the
			// leg shifts slightly when it is rebuilt.
			jLegLeft.localAnchorA.set(Pixel.toMeter(camera,scale*-30*fxS), Pixel.toMeter(camera,scale*-37*fyS));
			jLegLeft.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS),  Pixel.toMeter(camera,  scale*65*fyS));
			jLegLeft.collideConnected =false;
			jLegLeft.enableLimit =true;
			jLegLeft.lowerAngle=-45 * MathUtils.degreesToRadians;
			jLegLeft.upperAngle=45* MathUtils.degreesToRadians;
			jointLegLeft =(RevoluteJoint)world.createJoint(jLegLeft);
			joints.add(jointLegLeft);

			world.destroyJoint(jointLegRight);
			jLegRight =new RevoluteJointDef();
			jLegRight.bodyA =bust;
			jLegRight.bodyB =legRight;
			jLegRight.localAnchorA.set(Pixel.toMeter(camera, scale*10*fxS), Pixel.toMeter(camera,scale*-35*fyS));
			jLegRight.localAnchorB.set(Pixel.toMeter(camera,scale*-5*fxS), Pixel.toMeter(camera, scale*65*fyS));
			jLegRight.collideConnected =false;
			jLegRight.enableLimit =true;
			jLegRight.lowerAngle=-45 * MathUtils.degreesToRadians;
			jLegRight.upperAngle=45* MathUtils.degreesToRadians;
			jointLegRight =(RevoluteJoint)world.createJoint(jLegRight);
			joints.add(jointLegRight);



		}

	}



}
