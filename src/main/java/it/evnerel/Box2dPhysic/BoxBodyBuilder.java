/*
 * Builds Box2D bodies for a given World, each with one circle or box fixture, and converts sizes
 * given in pixels with Pixel.toMeter and the camera passed to the constructor. Each public Create
 * method sets up a BodyDef at the given position, creates the body, and then calls its
 * package-level Make helper. The helper fills a FixtureDef with density, restitution, friction and
 * the collision filter, attaches the shape and disposes the shape once the fixture exists.
 * createBoxShape is a standalone static helper whose returned shape the caller must dispose.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.utils.Pixel;

public class BoxBodyBuilder {


    /**
     * Used only to convert radii and box sizes; positions go into the BodyDef without conversion.
     */
    private OrthographicCamera camera;

    public BoxBodyBuilder(OrthographicCamera currentCamera) {
        camera = currentCamera;
    }

    /**
     * The last two arguments become the fixture filter. A fixture only collides with categories
     * whose bits are set in its mask.
     */
    public Body CreateCircleBody(World world, BodyDef.BodyType bodyType, float density, float restitution, float xVelocity, float friction, float px, float py, float radius, short categoryBits, short maskBits) {
        BodyDef bd = new BodyDef();
        bd.type = bodyType;
        bd.position.set(new Vector2(px, py));
        bd.angle = 0;
        Body body = world.createBody(bd);
         MakeCircleBody(body,radius,bodyType,density,restitution,xVelocity,friction,categoryBits, maskBits);
        return body;
    }

    void MakeCircleBody(Body body, float radius, BodyDef.BodyType bodyType,float density,float restitution,float xVelocity,float friction, short categoryBits, short maskBits)  {

        FixtureDef fixDef = new FixtureDef();
        fixDef.density = density;
        fixDef.restitution = restitution;
        fixDef.friction=friction;
        fixDef.isSensor = false;
        fixDef.filter.categoryBits = categoryBits;
        fixDef.filter.maskBits=maskBits;
        CircleShape dynamicCircle = new CircleShape();
        fixDef.shape = dynamicCircle;
        dynamicCircle.setRadius(Pixel.toMeter(camera,radius));
        body.createFixture(fixDef);
        // Box2D copies the shape into the fixture, so disposing it here frees the native shape
        // without affecting the body.
        fixDef.shape.dispose();
    }


    public static Shape createBoxShape(float width, float height, Vector2 center, float angle) {
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half-width and half-height, so the box is twice these sizes, rotated by
        // angle radians about center.
        shape.setAsBox(width, height, center, angle);
        return shape;
    }

    public Body CreateRectBody(World world, BodyDef.BodyType bodyType, float density, float restitution, float friction, float px, float py, float boxWidth, float boxHeight, float angle, short categoryBits, short maskBits) {
        BodyDef bd = new BodyDef();
        bd.type = bodyType;
        bd.position.set(px, py);
        bd.angle = 0;
        Body body = world.createBody(bd);
        // The box is centred on the body origin with zero angle, and the rotation is applied to
        // the whole body below. The converted sizes act as half-extents, so a boxWidth of 50
        // pixels gives a box 100 pixels wide.
        MakeRectBody(body,new Vector2(0f,0f),Pixel.toMeter(camera,boxWidth),Pixel.toMeter(camera,boxHeight),bodyType,density,restitution,0f,friction, categoryBits, maskBits);
        // Apply the starting rotation, given in degrees
        body.setTransform(body.getPosition(), angle* MathUtils.degreesToRadians);
        return body;
    }

    void MakeRectBody(Body body, Vector2 center, float boxWidth, float boxHeight, BodyDef.BodyType bodyType,float density,float restitution,float xVelocity,float friction, short categoryBits, short maskBits) {
        FixtureDef fixDef = new FixtureDef();
        fixDef.density = density;
        fixDef.restitution = restitution;
        fixDef.friction=friction;
        fixDef.isSensor = false;
        fixDef.filter.categoryBits = categoryBits;
        fixDef.filter.maskBits=maskBits;
        PolygonShape dynamicBox = new PolygonShape();
        dynamicBox.setAsBox(boxWidth, boxHeight, center, 0);
        fixDef.shape = dynamicBox;
        body.createFixture(fixDef);
        fixDef.shape.dispose();
    }
}
