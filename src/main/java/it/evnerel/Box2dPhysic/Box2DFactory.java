package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import it.evnerel.utils.Pixel;

/**
 * Shapes, fixture definitions and screen-to-world conversion for the Box2D bodies.
 */
public class Box2DFactory {

	public static FixtureDef createFixture(Shape shape, float density, float friction, float restitution,
			boolean isSensor) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		fixtureDef.isSensor = isSensor;
		return fixtureDef;
	}

	/**
	 * Box2D takes between three and eight vertices forming a convex outline. The caller owns the
	 * returned shape and disposes it once the fixtures using it exist.
	 */
	public static PolygonShape createPolygonShape(Vector2... vertices) {
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);
		return shape;
	}

	/**
	 * Absolute screen pixels (origin at the lower-left corner, y up, as Meter.toPixel gives them)
	 * to world coordinates.
	 */
	public static Vector2 pixelToWorld(OrthographicCamera camera, float x, float y) {
		// Example with a 1280 by 720 screen and a viewport 100 wide: x 1280 is 640 pixels right of
		// centre, which is 50 units right of the camera.
		return new Vector2(camera.position.x + Pixel.toMeter(camera, x - Gdx.graphics.getWidth() / 2f),
				camera.position.y + Pixel.toMeter(camera, y - Gdx.graphics.getHeight() / 2f));
	}
}
