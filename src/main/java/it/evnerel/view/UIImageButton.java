/*
 * An ImageButton built from a drawable, a texture region or a skin style, with a debounced hit
 * test and helpers that fire synthetic touch events at itself.
 */
package it.evnerel.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Like UIButton, (_startX, _startY) is the centre; isPressed tests the drawn area.
 */
public class UIImageButton extends ImageButton{
	private ImageButton button;
	private static long timePressed;
	
	/**
	 * The only constructor that neither sizes nor positions the button, so it keeps its default
	 * bounds.
	 */
	public UIImageButton(Drawable drawable) {
		super(drawable);
	}
	
	public UIImageButton(TextureRegion textureRegion, float _startX,
			float _startY, float _w, float _h) {
		super(new TextureRegionDrawable(textureRegion));
		super.setSize(_w, _h);
		super.setPosition(_startX-(_w/2), _startY-(_h/2));
	}

	public UIImageButton(Skin skin, String styleName, float _startX,float _startY,float _w,float _h) {
		
		super(skin,styleName);
		super.setSize(_w, _h);
		super.setPosition(_startX-(_w/2), _startY-(_h/2));
	}
	
	/**
	 * With _startX 200 and _w 60 the actor spans 170 to 230, and points on the edges miss.
	 * timePressed is static, so one hit blocks all UIImageButtons for 100 ms but not UIButtons,
	 * which keep their own timer.
	 */
	public boolean isPressed(Vector3 _point) {
		float _x=_point.x;
		float _y=_point.y;

		// The region tested is the drawn area, the actor's own bounds.
		if ((_x>getX() && _x<getRight()) && (_y>getY() &&  _y<getTop()) && ((TimeUtils.millis()-timePressed)>100)) {
			timePressed=TimeUtils.millis();
			return true;
		} else {
			return false;
		}
	}

	public void touchDown(){
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchDown);

		fire(event);
	}

	public void touchUp(){
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchUp);
		fire(event);
	}

}
