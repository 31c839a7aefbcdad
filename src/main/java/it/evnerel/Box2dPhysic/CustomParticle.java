/*
 * Spawns a small bouncing Box2D circle at a given point with a random starting velocity and draws
 * it as a yellow polyline through its last six positions. The constructor fills the trail and
 * creates the body. display is called once per frame to advance and draw the trail. done destroys
 * the body and disposes the renderer once the body falls below y = -20, after which display must
 * not be called again.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.utils.Utils;

public class CustomParticle {
    public int cCount;
    private ShapeRenderer shapeRenderer;
    private OrthographicCamera camera;
    private float screenW = 1280, screenH = 720, fxS, fyS;
    private World world;
    private Body body;
    /**
     * Oldest position first; the last slot always holds the newest.
     */
    Vector2[] trail;


    public CustomParticle(World world, OrthographicCamera camera, float x, float y) {
        cCount = 0;

        fxS = Gdx.graphics.getWidth() / screenW;
        fyS = Gdx.graphics.getHeight() / screenH;

        this.camera = camera;
        this.world = world;
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        // Create trail list, every point starting at the origin
        trail = new Vector2[6];
        for (int i = 0; i < trail.length; i++) {
            trail[i] = new Vector2(x, y);
        }
        makeBody(new Vector2(x, y), 0.2f);

    }

    void killBody() {
        world.destroyBody(body);
        shapeRenderer.dispose();
    }


    boolean done() {
        // Only falling below y = -20 ends a particle; there is no horizontal or upper bound.
        if (body.getPosition().y < -20) {
            killBody();
            return true;
        }
        return false;
    }

    public void display() {
        Vector2 pos = body.getPosition();
        // Shifts every entry one slot toward the front, dropping the oldest, so the newest
        // position can go in the last slot. Six points give five drawn segments.
        for (int i = 0; i < trail.length - 1; i++) {
            trail[i] = trail[i + 1];
        }

        trail[trail.length - 1] = new Vector2(pos.x, pos.y);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1, 1, 0, 1);
        for (int i = 0; i < trail.length - 1; i++) {
            shapeRenderer.line(trail[i].x, trail[i].y, trail[i + 1].x, trail[i + 1].y);
        }
        shapeRenderer.end();
    }


    void makeBody(Vector2 pos, float r) {
        // Define a body
        BodyDef bd = new BodyDef();
        bd.position.set(pos);
        bd.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bd);
        // Make the body's shape a circle
        CircleShape cs = new CircleShape();
        cs.setRadius(r);
        // Create a fixture definition to apply our shape to
        FixtureDef fd = new FixtureDef();
        fd.shape = cs;
        fd.density = 1;
        fd.friction = 0.0f;
        fd.restitution = 0.5f; // Make it bounce a little
        // Each velocity component comes from Utils.randomFloat(-1f, 1f), so particles spawned at
        // one point spread in different directions.
        body.setLinearVelocity(new Vector2(Utils.randomFloat(-1f, 1f), Utils.randomFloat(-1f, 1f)));

        body.createFixture(fd);
        body.setUserData(this);


    }
}
