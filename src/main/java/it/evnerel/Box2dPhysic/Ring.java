/*
 * Wraps a dynamic circular Box2D body with a sprite sized to its diameter. The pixel radius is
 * converted with Pixel.toMeter for the sprite and the overlap rectangle, while the body is built
 * by BoxBodyBuilder from fd's values and the given collision bits. display() follows the body, or
 * plays the explosion from setExplosion() once explosion is set, and isValid turns false when that
 * animation has cycled. setSoundManager() has to run before playSoundMetal().
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Preferences;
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
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Meter;
import it.evnerel.utils.Pixel;

public class Ring {
	 public Body body;
	 public float radius; 
	 TextureRegion imageBall;
    private Sprite sprite;
	 public boolean explosion;
	 public Rectangle rect;
	 public boolean isValid=true;
	private AnimationGDX aniExpl;
    World world;
    FixtureDef fd;
    private CircleShape cs;
    private BoxBodyBuilder bodyFactory;
    private SoundManager soundManager;
	  Preferences preferences;
	  OrthographicCamera camera;
      
      public Ring(World world,OrthographicCamera camera,TextureRegion imageBall,FixtureDef fd,float posx,float posy,float radius,short categoryBits,short maskBits)   { 
          this.camera=camera;
    	  bodyFactory=new BoxBodyBuilder(camera);      
          this.imageBall=imageBall;
         	  
          this.fd=fd;
          this.world=world;
    		
          sprite=new Sprite(imageBall);
          // Sprite and rect both take the diameter radius*2, converted to meters; a radius of 20
          // gives a 40-pixel diameter converted.
          sprite.setSize(Pixel.toMeter(camera, radius*2),Pixel.toMeter(camera, radius*2));        
          sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
              this.radius=radius;
          rect=new Rectangle();
          rect.width=Pixel.toMeter(camera, radius*2);
          rect.height=Pixel.toMeter(camera, radius*2);    
         
          // The builder gets the raw posx, posy and radius; categoryBits and maskBits decide what
          // the ring collides with.
          body=bodyFactory.CreateCircleBody(world, BodyDef.BodyType.DynamicBody, fd.density, fd.restitution, 0, fd.friction, posx, posy, radius, categoryBits, maskBits);
          // User data lets code reach this Ring from its body.
          body.setUserData(this);	
          
        }
  	public void killBody(){

		body.setActive(false);

		world.destroyBody(body);
		// aniExpl exists only after setExplosion(), hence the null check.
		if (aniExpl != null)
			aniExpl.dispose();
	}
    public void setSoundManager(SoundManager soundManager) {
		this.soundManager=soundManager;
    
	}
	public void playSoundMetal() {
		// soundManager is null until setSoundManager() runs.
		soundManager.playMetal(0.5f);
      
    }	

	public void display(SpriteBatch batch,float ti) {
    	if(!explosion){
	    	Vector2 pos=body.getWorldCenter();
          sprite.setPosition(pos.x-sprite.getWidth()/2,pos.y-sprite.getHeight()/2);
          rect.setPosition(pos.x-sprite.getWidth()/2,pos.y-sprite.getHeight()/2);
          // Whatever setPosition set, setCenter leaves rect centered on the body's world center,
          // matching the sprite.
          rect.setCenter(pos.x, pos.y);
          sprite.setRotation(body.getAngle()*MathUtils.radiansToDegrees);
          sprite.draw(batch);
          
		}
    	else 
    		 displayExplosion(batch,ti);
    	
    	
      
	}
	 protected void displayExplosion(SpriteBatch batch,float ti) {
		 Vector2 position=Meter.toPixel(camera, body.getWorldCenter());		 
        aniExpl.setPosition(position.x,position.y);
        batch.end();
        aniExpl.display(ti);
        batch.begin();
       // isValid turns false once the explosion animation has cycled.
       isValid=!aniExpl.isCycled;
	}
	 public void setExplosion(Texture texture,int nCol,int nRow,int wi,int hi){
		 // wi and hi are the frame width and height within texture.
		 aniExpl=new AnimationGDX(texture, nCol, nRow,0, 0, wi, hi, 0.025f,true );
	 }


	/**
	 * Tests rect as placed by the last display(), so before the first frame it sits at the origin.
	 */
	public boolean isOverlapping(Rectangle rectangle){
    	if(rect.overlaps(rectangle)) return true;
       else return false;
     
    
	}
      
      }
