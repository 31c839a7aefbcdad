/*
 * Creates a kinematic Box2D rectangle that ignores gravity and draws a sprite over it, turned a
 * quarter turn or not depending on isEven and isVertical. The constructor sizes the sprite and the
 * overlap rectangle in meters through Pixel.toMeter and creates the body. It then picks the angle
 * and applies it with setTransform. Each display call re-centres the rectangle and sprite on the
 * body and copies the body's rotation to the sprite. Speed and direction go to the Mover
 * constructor.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.utils.Pixel;

public class Kynematic extends Mover {

    private BoxBodyBuilder bodyFactory;
    Sprite sprite;
    Vector2 pos;
    float x0, y0, w, h, angle, fxS, fyS, delta;
    OrthographicCamera camera;
    World world;
    TextureRegion texture;

    public Kynematic(World world, OrthographicCamera camera, float xOrigin, float yOrigin, float width, float height, float speed, TextureRegion texture, boolean isVertical, boolean isEven) {
        super(speed, isVertical);

        this.camera = camera;
        this.world = world;
        bodyFactory = new BoxBodyBuilder(camera);
        this.texture = texture;


        fxS = Gdx.graphics.getWidth() / 1280.0f;
        fyS = Gdx.graphics.getHeight() / 720.0f;

        x0 = xOrigin;
        y0 = yOrigin;
        // The sprite keeps the unrotated width and height; any quarter turn comes from setRotation
        // in display.
        sprite = new Sprite(texture);
        sprite.setSize(Pixel.toMeter(camera, width), Pixel.toMeter(camera, height));
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

        setRect(Pixel.toMeter(camera, width), Pixel.toMeter(camera, height));
        this.isVertical = isVertical;

        FixtureDef fix = new FixtureDef();

        fix.density = 0.01f;
        fix.friction = 1.0f;
        fix.restitution = 0.0f;
        fix.isSensor = false;
        // The body is created while angle is still 0; the chosen angle is applied by setTransform
        // below.
        body = bodyFactory.CreateRectBody(world, BodyDef.BodyType.KinematicBody, fix.density, fix.restitution, fix.friction, xOrigin, yOrigin, width / 2, height / 2, angle, (short) 0x08, (short) 0xFFFF);

        // A quarter turn is chosen when exactly one of isEven and isVertical is true, and the
        // rectangle's width and height are then swapped to match. For a 200 by 20 pixel piece with
        // isEven false and isVertical true, the angle is PI/2 and the rectangle is the meter size
        // of 20 by 200.
        if (!isEven) {
            if (isVertical) {
                angle = (float) Math.PI / 2;
                setRect(Pixel.toMeter(camera, height), Pixel.toMeter(camera, width));
            } else {
                angle = 0;
                setRect(Pixel.toMeter(camera, width), Pixel.toMeter(camera, height));
            }
        } else {
            if (isVertical) {
                angle = 0;
                setRect(Pixel.toMeter(camera, width), Pixel.toMeter(camera, height));
            } else {
                angle = (float) Math.PI / 2;
                setRect(Pixel.toMeter(camera, height), Pixel.toMeter(camera, width));
            }
        }
        body.setTransform(body.getPosition(), angle);
        body.setUserData(this);
        body.setGravityScale(0);

    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Override
    public void killBody() {
        body.setActive(false);
        world.destroyBody(body);
    }

    @Override
    public void display(SpriteBatch batch, float deltaTime) {

        Vector2 pos = body.getWorldCenter();
        // The rectangle follows the body every frame, so overlap tests use the current position.
        rect.setPosition(pos.x - rect.getWidth() / 2, pos.y - rect.getHeight() / 2);
        rect.setCenter(pos.x, pos.y);
        sprite.setPosition(pos.x - sprite.getWidth() / 2, pos.y - sprite.getHeight() / 2);
        sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        sprite.draw(batch);
    }

    @Override
    public void setRect(float width, float height) {
        rect.width = width;
        rect.height = height;
    }
}
