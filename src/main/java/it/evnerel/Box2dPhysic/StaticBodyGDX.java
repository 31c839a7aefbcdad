/*
 * Loads groups of triangles from data/staticbody<price>.json and turns each group into one static
 * Box2D body made of triangle fixtures, with no sprites. Because the bodies are left at the world
 * origin with zero angle, each scaled and y-flipped vertex is also its world position. The created
 * bodies are kept in bodyArray so that killBody can later remove them from the world.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticBodyGDX {

    World world;
    OrthographicCamera camera;
    /**
     * Starting as an empty array means that a read or parse failure leaves zero groups, so the
     * loops below create no bodies.
     */
    JSONArray valuesBody = new JSONArray();
    ArrayList<TriangleArray> bodies;
    ArrayList<Body> bodyArray = new ArrayList<>();
    boolean isLineFis = false;
    float fx,fy,fxS,fyS;

    public StaticBodyGDX(World world, OrthographicCamera camera, int price){

        // scale factors relative to the 1280x720 reference layout
        fx = camera.viewportWidth/1280f;
        fy = camera.viewportHeight/720f;

        fxS = Gdx.graphics.getWidth()/1280f;
        fyS = Gdx.graphics.getHeight()/720f;

        this.world = world;

        try {
            // The price is appended to the name, so price 3 reads data/staticbody3.json.
            String data = Gdx.files.internal("data/staticbody"+price+".json").readString();
            valuesBody = new JSONArray(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bodies = new ArrayList<>();
        // A group is added only after all of its triangles parse; if one object fails, that whole
        // group is skipped and the loop continues with the next.
        for(int k=0; k<valuesBody.length(); k++) {
            try {

                JSONArray valuesTriangle = valuesBody.getJSONArray(k);
                ArrayList<TriangleB> surface = new ArrayList<>();

                for (int i = 0; i < valuesTriangle.length(); i++) {
                    JSONObject object = valuesTriangle.getJSONObject(i);

                    float x1 = object.getInt("x1") * fx;
                    // The sign flip turns downward layout y into upward Box2D y, scaled by fy to
                    // viewport units.
                    float y1 = -object.getInt("y1") * fy;
                    float x2 = object.getInt("x2") * fx;
                    float y2 = -object.getInt("y2") * fy;
                    float x3 = object.getInt("x3") * fx;
                    float y3 = -object.getInt("y3") * fy;
                    surface.add(new TriangleB(x1,y1,x2,y2,x3,y3));
                }
                bodies.add(new TriangleArray(surface));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for(int k=0; k<bodies.size(); k++){
            TriangleArray bodyGDX = bodies.get(k);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;
            // With no position or angle set, the body stays at the origin with zero rotation.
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
                // createFixture copies the shape, so the native shape can be freed once the
                // fixture exists.
                polygon1.dispose();
                body2.setUserData(this);
            }

            // Only the Body is kept here, and killBody works from this list rather than from
            // bodies.
            bodyArray.add(body2);
        }
    }

    public void killBody() {

        // Each body is deactivated and destroyed in reverse order, and the list is then cleared so
        // a second call does nothing.
        for(int k=bodyArray.size()-1; k>=0; k--){
            bodyArray.get(k).setActive(false);
            world.destroyBody(bodyArray.get(k));
        }
        bodyArray.clear();
    }

    /**
     * Wraps the triangle list of one body.
     */
    class TriangleArray {
        ArrayList<TriangleB> surface;
        TriangleArray(ArrayList<TriangleB> surface){
            this.surface = surface;
        }
    }

    class TriangleB {
        float x1,y1,x2,y2,x3,y3,x,y,w,h;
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
