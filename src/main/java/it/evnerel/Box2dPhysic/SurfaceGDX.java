/*
 * Reads point paths from data/surface<quadrant><margin>.json and builds one static body per path
 * whose single fixture is a ChainShape, a connected line of edges rather than a filled area.
 * Points are scaled to screen pixels and offset from the screen centre, then converted to world
 * coordinates through Box2DFactory.pixelToWorld with the camera. The bodies are kept in bodyArray
 * so that killBody can remove them.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurfaceGDX {

    World world;
    OrthographicCamera camera;
    /**
     * An empty default means that a failed file read leaves no paths and creates no bodies.
     */
    JSONArray values = new JSONArray();
    ArrayList<SurfaceArray> surfaces;

    boolean isLineFis = false;
    ArrayList<Body> bodyArray = new ArrayList<>();

    float fx,fy,fxS,fyS;

    public SurfaceGDX(World world, OrthographicCamera camera, int quadrant, int margin){


        // scale factors relative to the 1280x720 reference layout
        fx = camera.viewportWidth/1280f;
        fy = camera.viewportHeight/720f;

        fxS = Gdx.graphics.getWidth()/1280f;
        fyS = Gdx.graphics.getHeight()/720f;

        this.world = world;

        try {
            values = new JSONArray(Gdx.files.internal("data/surface"+quadrant+margin+".json").readString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaces = new ArrayList<>();
        for(int k=0; k<values.length(); k++) {
            ArrayList<Vector2> surface = new ArrayList<>();
            try {
                JSONArray points = values.getJSONArray(k);

                for (int i = 0; i < points.length(); i++) {
                    JSONObject object = points.getJSONObject(i);

                    // Layout points are relative to the screen centre; on a 1920-wide screen fxS
                    // is 1.5, so x = 100 becomes 150 + 960 = 1110 pixels.
                    float x = object.getInt("x")* fxS +Gdx.graphics.getWidth()/2;
                    float y = object.getInt("y")* fyS +Gdx.graphics.getHeight()/2;

                    surface.add(new Vector2(x,y));
                }



            } catch (JSONException e) {
            }
            // The path is added even if parsing stopped partway, keeping only the points read
            // before the failure.
            surfaces.add(new SurfaceArray(surface));
        }

        for(int k=0; k<surfaces.size(); k++){
            SurfaceArray surfaceL = surfaces.get(k);
            Vector2[] vertices = new Vector2[surfaceL.surface.size()];
            for(int i=0; i<vertices.length; i++){
                vertices[i] = Box2DFactory.pixelToWorld(camera, surfaceL.surface.get(i).x, surfaceL.surface.get(i).y);
            }
            ChainShape chain = new ChainShape();
            // createChain joins consecutive vertices without closing the loop back to the first
            // point.
            chain.createChain(vertices);
            BodyDef bodyDef = new BodyDef();
            // A BodyDef is static by default, and the zero position means that the chain vertices
            // are already world coordinates.
            bodyDef.position.set(0f, 0f);
            Body body = world.createBody(bodyDef);
            FixtureDef fixtureDef = Box2DFactory.createFixture(chain, 10f, 0.5f, 0.1f, false);
            fixtureDef.filter.categoryBits = 8;
            fixtureDef.filter.maskBits = -1;
            body.createFixture(fixtureDef);
            // The fixture holds its own copy of the chain, so the native shape can be freed here.
            chain.dispose();
            body.setUserData(this);
            bodyArray.add(body);
        }
    }

    public void killBody() {

        for(int k=bodyArray.size()-1; k>=0; k--){
            bodyArray.get(k).setActive(false);
            world.destroyBody(bodyArray.get(k));
        }
        bodyArray.clear();
    }

    class SurfaceArray {
        ArrayList<Vector2> surface;
        SurfaceArray(ArrayList<Vector2> surface){
            this.surface = surface;
        }
    }
}
