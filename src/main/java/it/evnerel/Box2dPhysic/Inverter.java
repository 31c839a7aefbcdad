/*
 * Builds a 40-pixel square Box2D body that ignores gravity, with an optional sprite drawn on top
 * of it and a Rectangle that other objects can test for overlap. The size is scaled by the
 * screen's ratio to 1280 by 720 and then converted to meters through Pixel.toMeter. The rectangle
 * is placed once in the constructor, so isOverlappingRect compares against the spawn position,
 * while display follows the body's angle.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.utils.Pixel;

public class Inverter {

    private BoxBodyBuilder bodyFactory;
    Body body;
    Sprite sprite;
    Vector2 pos;
    float x0, y0, w, h, angle, fxS, fyS, delta;
    OrthographicCamera camera;
    World world;
    Texture texture;
    public Rectangle rect;

    public Inverter(World world, OrthographicCamera camera, float xOrigin, float yOrigin, TextureRegion texture) {

        this.camera = camera;
        this.world = world;
        // A null region leaves texture and sprite unset, and display then draws nothing.
        if (texture != null) {
            this.texture = texture.getTexture();
        }
        fxS = Gdx.graphics.getWidth() / 1280.0f;
        fyS = Gdx.graphics.getHeight() / 720.0f;

        bodyFactory = new BoxBodyBuilder(camera);

        x0 = xOrigin;
        y0 = yOrigin;

        // On a 1920 by 1080 screen fxS is 1.5, so the side is 60 pixels before conversion.
        w = Pixel.toMeter(camera, 40*fxS);
        h = Pixel.toMeter(camera, 40*fyS);
        rect = new Rectangle();
        rect.width = w;
        rect.height = h;
        if (texture != null) {
            sprite = new Sprite(texture);
            sprite.setSize(w, h);
            sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        }

        FixtureDef fix = new FixtureDef();
        fix.density = 0.0f;
        fix.friction = 1.0f;
        fix.restitution = 0.0f;
        // angle has not been assigned and is still 0 here, so the body starts unrotated.
        body = bodyFactory.CreateRectBody(world, BodyDef.BodyType.DynamicBody, fix.density, fix.restitution, fix.friction, xOrigin, yOrigin, w / 2, h / 2, angle, (short) 0x60, (short) 0x0002);

        body.setUserData(this);
        // With zero gravity scale the body stays where it is unless something pushes it.
        body.setGravityScale(0);
        pos = body.getPosition();
        rect.setPosition(pos.x - rect.getWidth() / 2, pos.y - rect.getHeight() / 2);
        // The rectangle ends centred on the body's starting position.
        rect.setCenter(pos.x, pos.y);
    }

    public void killBody() {
        // The body must not be destroyed a second time.
        body.setActive(false);
        world.destroyBody(body);
    }

    public void display(SpriteBatch batch) {
        if (sprite != null) {
            sprite.setPosition(pos.x - sprite.getWidth() / 2, pos.y - sprite.getHeight() / 2);
            sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            sprite.draw(batch);
        }
    }

    public boolean isOverlappingRect(Rectangle rectangle) {

        if ((rect.overlaps(rectangle))) {
            return true;
        } else
            return false;

    }
}
