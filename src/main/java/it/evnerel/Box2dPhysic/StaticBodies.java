/*
 * Loads static scenery from a JSON layout and turns each entry into one static Box2D body built
 * from triangle fixtures, with a sprite drawn over it. The constructor works in two passes: it
 * parses every entry into a StaticBody holding scaled triangles, position, size, angle and an
 * atlas region, then creates the Box2D bodies from those values. display() must run after
 * construction each frame to move each sprite onto its body, and killBody() removes every body
 * from the world and empties the list.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.images.ImageProvider;
import it.evnerel.utils.Pixel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticBodies {


    World world;
    OrthographicCamera camera;
    Vector2 pos;
    /**
     * fx and fy scale layout values to camera viewport units and are used for triangle vertices;
     * fxS and fyS scale to real screen pixels and are used for position and size. For example, a
     * viewport 12.8 wide gives fx = 0.01, and a 1920-pixel-wide screen gives fxS = 1.5.
     */
    float fx,fy,fxS,fyS;

    private ImageProvider imageProvider;

    JSONArray valuesBody;
    ArrayList<StaticBody> bodies;

    boolean isLineFis = false;

    public StaticBodies(World world, OrthographicCamera camera, ImageProvider imageProvider, int quadrant, int margin){

        // scale factors relative to the 1280x720 reference layout
        fx = camera.viewportWidth/1280f;
        fy = camera.viewportHeight/720f;

        fxS = Gdx.graphics.getWidth()/1280f;
        fyS = Gdx.graphics.getHeight()/720f;

        this.world = world;
        this.imageProvider = imageProvider;

        try {
            // The two numbers are joined as digits, so quadrant 1 with margin 2 reads
            // data/staticbodies12.json; each element of the top array is one body, itself an array
            // of triangle objects.
            String data = Gdx.files.internal("data/staticbodies"+quadrant+margin+".json").readString();
            valuesBody = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bodies = new ArrayList<>();
        for(int k=0; k<valuesBody.length(); k++) {
            try {

                JSONArray valuesTriangle = valuesBody.getJSONArray(k);
                ArrayList<TriangleB> surface = new ArrayList<>();

                // Every triangle object also carries the body's name, position, size and angle;
                // the loop overwrites these on each pass, so the last object's values are the ones
                // used.
                float sX = 0, sY =0, sW = 0, sH = 0, sA = 0;
                String sN = "";
                for (int i = 0; i < valuesTriangle.length(); i++) {
                    JSONObject object = valuesTriangle.getJSONObject(i);

                    float x1 = object.getInt("x1") * fx;
                    // Layout y grows downward, and negating it flips it to Box2D's upward y, so y1
                    // = 100 with fy = 0.01 becomes -1.
                    float y1 = -object.getInt("y1") * fy;
                    float x2 = object.getInt("x2") * fx;
                    float y2 = -object.getInt("y2") * fy;
                    float x3 = object.getInt("x3") * fx;
                    float y3 = -object.getInt("y3") * fy;
                    surface.add(new TriangleB(x1,y1,x2,y2,x3,y3));
                    sN = object.getString("name");
                    // Position and size use the screen scale and then go through Pixel.toMeter
                    // with the camera, unlike the vertices, which use only the viewport scale.
                    Vector2 meter = Pixel.toMeter(camera, object.getLong("x")*fxS, object.getLong("y")*fyS);
                    sX = meter.x;
                    sY = meter.y;
                    sW = Pixel.toMeter(camera, object.getInt("w")*fxS);
                    sH = Pixel.toMeter(camera, object.getInt("h")*fyS);
                    // The angle is stored as a string and treated as radians, as the sprite
                    // converts it with radiansToDegrees.
                    sA = Float.valueOf(object.getString("ang"));
                }

                TextureAtlas.AtlasRegion textureRegion = imageProvider.getAtlas().findRegion(sN);
                StaticBody body = new StaticBody(sX,sY,sW,sH,sA,textureRegion);
                body.surface = surface;
                bodies.add(body);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Second pass: each StaticBody becomes one static body at its parsed position and angle,
        // so the triangle vertices act as coordinates local to that body.
        for(int k=0; k<bodies.size(); k++){
            StaticBody bodyGDX = bodies.get(k);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;
            bodyDef.position.set(new Vector2(bodyGDX.x,bodyGDX.y));
            bodyDef.angle = bodyGDX.ang;
            Body body2 = world.createBody(bodyDef);

            for(int i=0; i<bodyGDX.surface.size();i++) {
                TriangleB triangle = bodyGDX.surface.get(i);
                PolygonShape polygon1 = Box2DFactory.createPolygonShape(
                        new Vector2(triangle.x1,triangle.y1),
                        new Vector2(triangle.x2,triangle.y2),
                        new Vector2(triangle.x3,triangle.y3));

                FixtureDef fixtureDef = Box2DFactory.createFixture(polygon1, 0.3f, 0.5f, 0.1f, false);
                fixtureDef.filter.categoryBits = 8;
                // A mask of -1 sets every bit, so these fixtures collide with fixtures of any
                // category.
                fixtureDef.filter.maskBits = -1;

                body2.createFixture(fixtureDef);
                // createFixture copies the shape into the fixture, so the native shape can be
                // freed right after.
                polygon1.dispose();
                // The user data is the whole StaticBodies group, not the single StaticBody, so
                // contact code sees the group as a whole.
                body2.setUserData(this);
                bodyGDX.body = body2;
            }
        }
    }

    public void display(SpriteBatch batch, float dt) {
        for(int k=0; k<bodies.size(); k++){
            StaticBody bodyGDX = bodies.get(k);

            // pos is a shared field that is overwritten for each body in turn.
            pos = bodyGDX.body.getWorldCenter();

            // Subtracting half the sprite size centres the sprite on the body's world centre, and
            // the rotation is converted from radians to degrees.
            bodyGDX.sprite.setPosition(pos.x - bodyGDX.sprite.getWidth()/2, pos.y - bodyGDX.sprite.getHeight()/2);
            bodyGDX.sprite.setRotation(bodyGDX.body.getAngle()*MathUtils.radiansToDegrees);

            bodyGDX.sprite.draw(batch);

        }
    }

    public void killBody() {

        // Each body is deactivated and then destroyed, walking backwards; clearing the list
        // afterwards means later display calls draw nothing.
        for(int k=bodies.size()-1; k>=0; k--){
            bodies.get(k).body.setActive(false);
            world.destroyBody(bodies.get(k).body);
        }
        bodies.clear();
    }

    /**
     * Holds one body's parsed values, its triangles, the Body created for it and its sprite; the
     * origin is set to the sprite's middle so rotations in display pivot about its centre.
     */
    class StaticBody {
        ArrayList<TriangleB> surface;
        Body body;
        float x,y,w,h,ang;
        Sprite sprite;
        StaticBody(float x, float y, float w, float h, float ang, TextureRegion textureRegion){
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.ang = ang;
            this.sprite = new Sprite(textureRegion);
            this.sprite.setSize(w,h);
            this.sprite.setOrigin(this.sprite.getWidth()/2,this.sprite.getHeight()/2);
            this.sprite.setRotation(ang *MathUtils.radiansToDegrees);
        }
    }

    /**
     * Three vertices, already scaled and y-flipped, in the local frame of the owning body.
     */
    class TriangleB {
        float x1,y1,x2,y2,x3,y3;
        TriangleB(float x1,float y1, float x2, float y2, float x3, float y3){
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.x3 = x3;
            this.y3 = y3;
        }
    }

}
