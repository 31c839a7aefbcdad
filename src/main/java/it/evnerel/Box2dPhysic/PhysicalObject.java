/*
 * Builds a Box2D body from a list of triangles read from data/<filename>.json, scaled from a
 * 1280x720 layout to the camera viewport with y negated. Every triangle becomes one fixture that
 * shares fd's density, friction, restitution and sensor flag. Each fixture has category 8 and a
 * mask of all bits. display() draws the sprite at the body's world center with the body's rotation
 * and keeps rect centered there. Once explosion is set, it plays the animation from setExplosion()
 * instead, and isValid turns false when that animation has cycled. killBody() destroys the body
 * and frees the textures; subclasses supply done().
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
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.utils.Meter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PhysicalObject {
	 public Body body;
	public float radius; 
	 public  Sprite sprite;
	 public boolean explosion;
	 protected Rectangle rect;
	 public boolean isValid=true;
	 JSONArray values;
	 private AnimationGDX aniExpl;
	 private PolygonShape polS;
	 World world;

	  private Texture texture;
	 boolean isStatic =true;
	  private FixtureDef fd;
	  float fx,fy;
	  float wi,hi;
	  float fxS,fyS;
	  OrthographicCamera camera;
	  Vector2 pos;
	  String filename;
	  boolean isLineFis=false;
	  private Texture textureRect;
	  PhysicalObject(World world,OrthographicCamera camera,TextureRegion imageRegion,FixtureDef fd,float w,float h,
			   String filename,float posx,float posy,float angle,boolean isStatic){
		 this.fd=fd;
		 this.wi=w;
		 this.hi=h;
		  // Viewport-per-layout-pixel factors: with a viewport 12.8 wide, fx is 0.01, so a JSON x
		  // of 100 becomes 1.
		  fx=camera.viewportWidth/1280;
		  fy=camera.viewportHeight/720;
		  fxS=Gdx.graphics.getWidth()/1280f;
		  fyS=Gdx.graphics.getHeight()/720f;
		  // radius takes the full width w, not half of it.
		  radius=w;
		  this.camera=camera;
		  this.world=world;
		  this.isStatic=isStatic;
		  this.filename=filename;
		  // Each instance loads its own texture, and killBody() disposes it.
		  textureRect=new Texture(Gdx.files.internal("data/images/rect.png"));
		 // sprite stays null when no region is given.
		 if(imageRegion!=null){
		  sprite=new Sprite(imageRegion) ;                
		  sprite.setSize(w, h);
		  sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);		  
		 }
          rect=new Rectangle();
          rect.width=w;
          rect.height=h;
          // makeBody runs last because it reads fd, fx, fy, filename and isStatic, which are all
          // set above.
          makeBody(new Vector2(posx, posy),angle);	  
	 }
	 
	 public void killBody(){
			// The body is deactivated before it is destroyed: after destroyBody its memory is free.
			body.setActive(false);
			world.destroyBody(body);
			textureRect.dispose();
			if (aniExpl != null)
				aniExpl.dispose();
		}	

	 public void display(SpriteBatch batch,float ti) {
		 if(!explosion){
			 // rect is re-centered on the body here, so isOverlapping() tests the position from
			 // the most recent display().
			 pos=body.getWorldCenter();
			 sprite.setPosition(pos.x-sprite.getWidth()/2,pos.y-sprite.getHeight()/2);
            sprite.setRotation(body.getAngle()*MathUtils.radiansToDegrees);
            sprite.draw(batch);
            rect.setCenter(pos.x, pos.y);
            }
		 else 
			 displayExplosion(batch,ti);
        
	}
	 public void setExplosion(Texture texture,int nCol,int nRow,int dim){
		 aniExpl=new AnimationGDX(texture, nCol, nRow,0, 0, dim, dim, 0.025f,true );
	 }
	 protected void displayExplosion(SpriteBatch batch,float ti) {
		 Vector2 position=Meter.toPixel(camera, body.getWorldCenter());		 
        aniExpl.setPosition(position.x,position.y);
        // The batch is ended around the animation's own display call and begun again, so the
        // caller's begin/end pairing still holds.
        batch.end();
        aniExpl.display(ti);
        batch.begin();
       // isValid turns false once the animation has cycled.
       isValid=!aniExpl.isCycled;
	}

	// each JSON entry describes one triangle, which becomes one fixture of the body
	void makeBody(Vector2 position,float angle){
	        String json;
	        try {
	            json= Gdx.files.internal("data/"+filename+".json").readString();
	         values   = new JSONArray(json);
	        } catch (JSONException e) { e.printStackTrace();}
	TriangleB triangle;

	int count=values.length();

	ArrayList<TriangleB> triangles=new ArrayList<TriangleB>();
	for(int i=0;i<count;i++){
		JSONObject row;
		try {
			row =values.getJSONObject(i);
		// Vertices are integers in layout pixels; with fx = fy = 0.01, x1 = 100 and y1 = 50 give
		// the vertex (1, -0.5).
		int x1=row.getInt("x1");
        int y1=row.getInt("y1");
        int x2=row.getInt("x2");
        int y2=row.getInt("y2");
        int x3=row.getInt("x3");
        int y3=row.getInt("y3");
		triangle=new TriangleB(x1*fx, -fy*y1, x2*fx,-fy*y2, x3*fx, -fy*y3 );
	        triangles.add(triangle);	   
		} catch (JSONException e) {}
	}
	        
	 
	        BodyDef bodyDef = new BodyDef();


	        // isStatic picks a static body; otherwise the body is dynamic and moved by the world.
	        if(isStatic)
	        bodyDef.type = BodyDef.BodyType.StaticBody;
	        else
	        bodyDef.type = BodyDef.BodyType.DynamicBody;        

			bodyDef.position.set(position); 
	        bodyDef.angle=angle;
	        body = world.createBody(bodyDef);
	        // Box2D density is per area, so every triangle takes the full density and the mass
	        // does not change with the triangle count.
	        float density=fd.density;
	    	for(int i=0;i<triangles.size();i++){
	    		TriangleB tri=triangles.get(i) ;   		

	        final Vector2[] vertices =
	        {
	                new Vector2(tri.x1, tri.y1),
	                new Vector2(tri.x2, tri.y2),
	                new Vector2(tri.x3, tri.y3),
	        };
	        FixtureDef fdD=Box2DFactory.createFixture(Box2DFactory.createPolygonShape(vertices)
	                , density, fd.friction, fd.restitution, fd.isSensor);

	        // Category 8, with mask -1 setting every bit, so these fixtures collide with all
	        // categories.
	        fdD.filter.categoryBits=8;
	        	        
	        fdD.filter.maskBits=-1;

	        body.createFixture(fdD);
	        // Box2D copies the shape into the fixture, so the shape can be freed right after
	        // createFixture.
	        fdD.shape.dispose();
	        // Runs on every pass with the same value; it lets code reach this object from its
	        // body.
	        body.setUserData(this);

	         
	    }      
	        
	    }	
	 /**
	  * Holds one triangle's three vertices, already scaled to world units and flipped in y.
	  */
	 class TriangleB{
		 TriangleB(float x1,float y1,float x2,float y2,float x3,float y3){
			 this.x1=x1;
			 this.y1=y1;
			 this.x2=x2;
			 this.y2=y2;
			 this.x3=x3;
			 this.y3=y3;
		 }
		 float x1;
		 float y1;
		 float x2;
		 float y2;
		 float x3;
		 float y3;
	}
	 public boolean isOverlapping(Rectangle rect){
      	if(this.rect.overlaps(rect)) return true;
         else return false;
       
      
	 }

public abstract boolean done();
	}
