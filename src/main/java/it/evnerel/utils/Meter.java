/*
 * Converts lengths in camera world units into screen pixels.
 */
package it.evnerel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Meter {
/**
 * Returns the screen x of the world point (l, 0), so the camera's position affects the result.
 */
public static float toPixel(OrthographicCamera camera, float l){
		
		
		Vector3 pix3 = new Vector3(l, 0, 0);
		
		//world to screen projection
        camera.project(pix3);
        return pix3.x;
	}
public static Vector2 toPixel(OrthographicCamera camera, Vector2 l){
	
	Vector3 pix3 = new Vector3(l, 0);
	
	//world to screen projection
    camera.project(pix3);
     return new Vector2(pix3.x, pix3.y);
}

/**
 * Scales in proportion to screen width: with viewport 20, x 5 and screen width 800, it returns
 * 200, and the result is never negative.
 */
public static float toPixelN(OrthographicCamera camera, float x){

	float paramStage=camera.viewportWidth;
	float normalizeF=x/paramStage;
	
	
	int paramAndroid=Gdx.graphics.getWidth();
	
	return Math.abs(normalizeF*paramAndroid) ;
}
}
