/*
 * Runs the player figure: a dynamic box body with a body sprite, a right gun and a left gun, an
 * aiming laser and at most one live bullet. Each frame, update() converts the touch point to world
 * coordinates, places the sprites on the body and picks the muzzle origin vecPos0 on the side the
 * gun faces. It also computes the aim angle. display() draws the laser from the muzzle toward the
 * touch and flips the body sprite to the gun's side. fire() spawns a Bullet at posFire moving
 * toward the touch. The bullets list acts as a lock: the gun re-aims and fires only while it is
 * empty.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.images.ImageProvider;
import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Pixel;
import it.evnerel.zombieshooting.GameGDX;

import java.util.ArrayList;

public class Shooter {
	  private OrthographicCamera camera;
	  private Vector3 touchPos;
	  private Rectangle gameSurface;
	  public Body body;
	  private Sprite shooter;
	  private Sprite gunR;
	  private Sprite gunL;
	  private World world;
	  private TextureRegion imageBull;
	  private float wi;
	  private float hi;
	  private float fxS,fyS;
	  private SpriteBatch batch;
	  private Vector2 posFire;
	  private Sprite laser;
	  private float lineLength;
	  private float angGun;
	  public ArrayList<Bullet> bullets;
	  private float pos0X;
	  private float pos0Y;
	  private Vector2 vecPos0;
	  private ImageProvider imp;
	  private float sHeight;
	  private float sWidth ;
	  private Vector2 position;
	   private float angl = 0;
	private GameGDX game;
	private SoundManager soundManager;
	public boolean isBulletMultiplex=false;
	  public Shooter(GameGDX game,World world,OrthographicCamera camera,float posx,float posy,ImageProvider imp){
		  // Screen-per-layout factors for a 1280x720 layout; a 1920-wide screen gives fxS = 1.5.
		  fxS=Gdx.graphics.getWidth()/1280f;
		  fyS=Gdx.graphics.getHeight()/720f;
		  this.game=game;
		  this.camera=camera;
		  this.world=world;
		  this.imp=imp;
		  touchPos=new Vector3(0,0,0);
		  bullets=new ArrayList<Bullet>();
		  FixtureDef fd=new FixtureDef();
		  fd.density=10;
		  fd.friction=10;
		  fd.restitution=0.3f;


		  // The figure is 60x122 layout pixels, and the guns are 81x41; both gun sizes use fxS for
		  // width and height.
		  sWidth=60 * fxS;
		  sHeight=122 * fyS;
		  wi=81;
		  hi=41;		  
		  // A 1234x622 layout-pixel area centered horizontally on the origin and raised by 29; the
		  // laser shows only for touches inside it.
		  gameSurface=new Rectangle(-Pixel.toMeter(camera, 1234 * fxS)/2,-Pixel.toMeter(camera, 622 * fyS)/2+Pixel.toMeter(camera, 29 * fyS), 
				  Pixel.toMeter(camera, 1234 * fxS), Pixel.toMeter(camera, 622 * fyS));


		    TextureAtlas.AtlasRegion imageShooterR=imp.getAtlas().findRegion("gunR");
		    TextureAtlas.AtlasRegion imageShooterL=imp.getAtlas().findRegion("gunL");
		    TextureAtlas atlasShooter=imp.getAtlas();		  
		    TextureAtlas.AtlasRegion imageShooter= atlasShooter.findRegion("shooter1");		    
			shooter=new Sprite(new TextureRegion(imageShooter));
		
		    shooter.setSize(Pixel.toMeter(camera, sWidth),Pixel.toMeter(camera, sHeight));		    
		   
		    // Half extents sWidth/2 and sHeight/2; category 1 with mask 8 lets it collide with the
		    // category-8 fixtures that PhysicalObject creates.
		    body=new BoxBodyBuilder(camera).CreateRectBody(world, BodyDef.BodyType.DynamicBody, 1, 0.001f, 10, posx, posy, sWidth/2, sHeight/2, 0, (short)1, (short)8);
		
		  gunR=new Sprite(new TextureRegion(imageShooterR));
		  gunL=new Sprite(new TextureRegion(imageShooterL));		  
		  gunR.setSize(Pixel.toMeter(camera,wi*fxS),Pixel.toMeter(camera, hi*fxS));
		  gunL.setSize(Pixel.toMeter(camera, wi*fxS),Pixel.toMeter(camera, hi*fxS));		  
		  laser=new Sprite(game.getImageProvider().getAtlas().findRegion("laserRed"));
		  imageBull=game.getImageProvider().getAtlas().findRegion("bullet");
		position = body.getPosition();
		  gunR.setOrigin(0,gunR.getHeight()*0.5f);
		  gunR.setPosition(position.x+gunR.getWidth()/20,position.y);
		  gunR.setRotation(45);
		  gunL.setOrigin(0,gunL.getHeight()*0.5f);
		  gunL.setPosition(position.x+gunR.getWidth()/20,position.y);
		  shooter.setOrigin(shooter.getWidth()*0.5f,shooter.getHeight()*0.5f);
		  shooter.setPosition(position.x-shooter.getWidth()/2,position.y-shooter.getHeight()/2); 
		  // The starting facing depends on the side: left of x = 0 aims the right gun at 45
		  // degrees, otherwise the left gun aims at 135.
		  if(position.x<0)angGun=45;
		  else {angGun=135;
		  gunL.setRotation(135);
		  }
	  }
	  public void setSoundManager(SoundManager soundManager) {
			this.soundManager=soundManager;
	    
		}

	public void update(){
		  touchPos.x=Gdx.input.getX();
		  touchPos.y=Gdx.input.getY();
		  touchPos.z=0;
		  // touchPos is now in world coordinates; display() and fire() rely on update() running
		  // first each frame.
		  camera.unproject(touchPos);
		  shooter.setPosition(body.getPosition().x-shooter.getWidth()/2,body.getPosition().y-shooter.getHeight()/2);
		  // Both guns follow the body every frame, even though only one is drawn.
		  gunR.setPosition(body.getPosition().x+fxS*0.4f+gunR.getWidth()/20,body.getPosition().y-(gunR.getWidth()/20));
		  gunL.setPosition(body.getPosition().x-fxS*0.8f+gunL.getWidth()/20,body.getPosition().y-(gunL.getWidth()/20));			  
              
              
          
          // An angle beyond ±90 degrees means aiming left, so the muzzle origin sits on the left
          // gun; both branches raise y by 0.5.
          if(angGun>90||angGun<-90) {pos0X=body.getPosition().x-fxS*0.8f+gunL.getWidth()/20;
                                     pos0Y=body.getPosition().y+gunL.getHeight()*0.5f-(gunL.getWidth()/20);
                                     vecPos0=new Vector2(pos0X, pos0Y+0.5f);
          }
          else  {pos0X=body.getPosition().x+fxS*0.4f+gunR.getWidth()/20;
                                     pos0Y=body.getPosition().y+gunR.getHeight()*0.5f-(gunR.getWidth()/20);
                                     vecPos0=new Vector2(pos0X, pos0Y+0.5f);
          }



          Vector3 vec0 =new Vector3();
                  vec0.set(vecPos0.x, vecPos0.y, 0);
          camera.unproject(vec0);
          Vector3 direction = new Vector3();

          direction.set(touchPos.x, touchPos.y, 0);
          camera.unproject(direction);          direction.sub(vec0);
          // angl is the negated atan2 of the difference, in radians, and it also sets the bullet
          // sprite's rotation in fire().
          angl = (float) -Math.atan2(direction.y, direction.x);

            // Guns re-aim only while touching with no live bullet, so a shot in flight freezes the
            // gun angle.
            if(Gdx.input.isTouched()&bullets.isEmpty()){ 
          	angGun=angl* MathUtils.radiansToDegrees;
              gunR.setRotation(angGun);
              gunL.setRotation(angGun);
              }

    }



    public void display(SpriteBatch batch){
    	// posFire is set only here, so fire() requires a frame where display() ran with a touch
    	// inside gameSurface and no bullets; otherwise posFire is null.
    	if(gameSurface.contains(touchPos.x, touchPos.y))
    	{ 
    		if(Gdx.input.isTouched()&bullets.isEmpty()){
    		 Vector2 vecShooter;
               // Both guns share the same size, so every branch steps half a gun width from the
               // origin toward the touch.
               if(angGun>90) vecShooter= calculateSight( new Vector2(touchPos.x, touchPos.y),new Vector2(vecPos0.x, vecPos0.y),gunL.getWidth()/2); 
               else if(angGun<-90)vecShooter= calculateSight( new Vector2(touchPos.x, touchPos.y),new Vector2(vecPos0.x, vecPos0.y),gunL.getWidth()/2); 
               else vecShooter= calculateSight( new Vector2(touchPos.x, touchPos.y),new Vector2(vecPos0.x, vecPos0.y),gunR.getWidth()/2);
    	       // posFire is vecShooter plus half a gun width toward the touch: with vecShooter
    	       // (0,0), touch (3,4) and half width 0.5, it is (0.3,0.4).
    	       posFire= new Vector2(touchPos.x, touchPos.y).sub(vecShooter);    	     
    		   posFire.nor();
    		   posFire.scl(gunR.getWidth()/2);
    		   posFire.add(vecShooter);
    		   laser.setPosition(posFire.x,posFire.y);
	      	   lineLength=Pixel.dist(new Vector2(touchPos.x, touchPos.y),new Vector2(vecPos0.x, vecPos0.y));
	    	   // The laser is 0.2 thick and spans from origin to touch, less half a gun width.
	    	   laser.setSize(lineLength-gunL.getWidth()/2, 0.2f);
	    	   laser.setOrigin(0,0);
	    	   laser.draw(batch);
	    	   laser.setRotation(angGun);}
	    	   else  lineLength=0;
    	}
          
    	// flip() toggles, so isFlipX is checked first to flip only when the facing side changes.
    	if(angGun>90||angGun<-90){
    		gunL.draw(batch);
    		if(!shooter.isFlipX())shooter.flip(true, false);
    		}
    	else {
              if(shooter.isFlipX())shooter.flip(true, false);
    		gunR.draw(batch);
    		}
          shooter.draw(batch);
    }
    
    public  void fire(){
    	// Only one bullet can exist at a time.
    	if(!bullets.isEmpty())return;
    			// Direction runs from the muzzle origin vecPos0 to the touch, not from posFire.
    			Vector2 direction = new Vector2(touchPos.x, touchPos.y).sub(new Vector2(vecPos0.x, vecPos0.y));
    		// posFire is copied so the bullet does not share this vector; the size argument is
    		// viewportHeight/100, so 7.2 gives 0.072.
    		Bullet bullet=new Bullet(world,camera,imageBull,new Vector2(posFire.x,posFire.y),(camera.viewportHeight*1f)/100,imp);
    		if(isBulletMultiplex)bullet.isBulletMultiplex=true;
    		else bullet.isBulletMultiplex=false;
    		bullet.setSoundManager(soundManager);
    		bullet.createFixture();  
            bullet.sprite.setRotation(angl* MathUtils.radiansToDegrees);
    		direction.nor();
    		// Speed is 75 along the unit direction; a touch exactly on vecPos0 leaves a zero
    		// vector, since nor() keeps a zero length.
    		Vector2 velocity = direction.scl(75);
    		bullet.body.setLinearVelocity(velocity);
    		bullets.add(bullet);
    		soundManager.playBoop(1);
    			
		
    }
    
 /**
  * Returns the point at distance length from vecF toward vecP; vecP is modified in place, so
  * callers pass a fresh vector.
  */
 private  Vector2 calculateSight(Vector2 vecP,Vector2 vecF,float length){
      Vector2 v=vecP.sub(vecF); 
      v.nor();
      v.scl(length);    	  
      return  v.add(vecF);
    }  	
    public void dispose(){
    	// Only the body is destroyed; bullets and sprites are left as they are.
    	world.destroyBody(body);
    }
}
