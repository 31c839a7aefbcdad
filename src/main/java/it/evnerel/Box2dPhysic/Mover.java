/*
 * Drives a Box2D body at a fixed speed along one axis, vertical or horizontal, and reverses that
 * direction on request. toggleDirection() only raises a flag, and the next update(Body) negates
 * invert and pushes the new velocity to the body. setStopped() zeroes that velocity or restores it
 * with the current sign. isOverlappingRect() reports a contact once and then holds off for a
 * cooldown.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public abstract class Mover {
    private boolean toggle =true; //set by toggleDirection(), consumed by update()
    private boolean singleOver=true;
    public int count=0;
    float invert =1; //invert 1 or -1 

    public Rectangle rect;
    float speed;
    boolean isVertical;
    Body body;
    Vector2 velocity=new Vector2();
	
    Mover(float speed,boolean isVertical){
        this.speed=speed;
        this.isVertical=isVertical;
        if(this.isVertical)velocity.y=speed;
        else velocity.x=speed;
        rect=new Rectangle();
    }
    
    public void toggleDirection(){
        toggle=true;
    }
    public abstract void display(SpriteBatch batch,float delta);
	public abstract void setRect(float w,float h);
    public boolean isOverlappingRect(Rectangle rectangle){
    	if(count>0)count--;
    	// Returns true once per entry into rectangle: singleOver re-arms only on a call that sees
    	// no overlap, and count, set to 20 and decremented on each call, delays the next true
    	// until 20 calls later.
    	if((rect.overlaps(rectangle)&singleOver&count==0)){
            singleOver=false;
    		count=20;
            return true;
            }         
        else { 
        	if(!rect.overlaps(rectangle))singleOver=true;
            return false;
        }
        
        
    }
    
	public void update(Body body){
		 // toggle starts true, so the first update already flips invert to -1; with speed 3 the
		 // body first moves at -3.
		 if(toggle){
			 invert*=-1.0f;
			 if(isVertical)velocity.y=speed*invert;
			 else velocity.x=speed*invert;
			 body.setLinearVelocity(velocity);
			 toggle=false;
		 }
	}
	
	public abstract void killBody();
	public void setStopped(boolean b) {
		if(b){ 
			velocity.y=0;
		    velocity.x=0;
            		
		}
		else{ 
			if(isVertical)velocity.y=speed*invert;
			else velocity.x=speed*invert;
         }
		// Writes to the body field, while update() uses its parameter; unstopping reuses the
		// current invert sign.
		body.setLinearVelocity(velocity);	
	}
}
