/*
 * Builds a turning pair: a dynamic w×h box joined by a motorised revolute joint to a static h×h
 * box created at the same x and y, both made and drawn through Box. killBody removes the joint
 * before either body.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class WindMill {

    World world;
    OrthographicCamera camera;


    RevoluteJoint joint;

    Box box1,box2;
    Sprite sprite;

    public WindMill(World world, OrthographicCamera camera,
                    TextureRegion textureRegion1, TextureRegion textureRegion2, float x, float y, float w, float h){

        this.camera = camera;
        this.world = world;

        // One fixture definition is handed to both boxes, with a category of 8 and a mask that
        // matches every category.
        FixtureDef fixture = new FixtureDef();
        fixture.density = 0.01f;
        fixture.friction = 0.1f;
        fixture.restitution = 0.1f;
        fixture.filter.categoryBits = 8;
        fixture.filter.maskBits = -1;

        box1 = new Box(world,camera,textureRegion1,fixture,x,y,w,h,0, BodyDef.BodyType.DynamicBody, (short) 8, (short) -1, "windmill");
        box2 = new Box(world,camera,textureRegion2,fixture,x,y,h,h,0, BodyDef.BodyType.StaticBody, (short) 8, (short) -1, "windmill");
        // The box starts spinning at 2 rad/s, while the enabled motor drives the joint toward -3
        // rad/s within a torque limit of 10000.
        box1.body.setAngularVelocity(2);

        RevoluteJointDef def = new RevoluteJointDef();
        def.bodyA = box1.body;
        def.bodyB = box2.body;
        // The pivot is the local origin of each body.
        def.localAnchorA.set(0,0);
        def.localAnchorB.set(0,0);
        // With this set to false, the two joined boxes do not collide with each other.
        def.collideConnected = false;
        def.motorSpeed = -3;
        def.maxMotorTorque=10000;
        def.enableMotor = true;
        joint = (RevoluteJoint) world.createJoint(def);

    }


    /**
     * This flips the motor on or off; when it is off, the dynamic box turns freely about the
     * pivot.
     */
    void toggleMotor() {
        joint.enableMotor(!joint.isMotorEnabled());
    }

    boolean motorOn() {
        return joint.isMotorEnabled();
    }

    public void display(SpriteBatch batch, float dt) {
        box1.display(batch,dt);
        box2.display(batch,dt);
    }

    public void killBody() {
        // The joint is destroyed first, because destroying a body also removes its joints and
        // would leave this reference stale.
        world.destroyJoint(joint);
        box2.killBody();
        box1.killBody();
    }
}
