/*
 * A skinned scene2d Button sized w by h and placed so (startX, startY) is its centre, with its own
 * debounced hit test and helpers that fire synthetic touch events at itself.
 */
package it.evnerel.view;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.TimeUtils;

public class UIButton extends Button {
	private float x,endX,w,y,endY,h;

	private static long timePressed;

	public UIButton(Skin skin, String styleName, float startX,float startY,float w,float h) {

		setSkin(skin);
		setStyle((skin.get(styleName, ButtonStyle.class)));
		this.x=startX;
		this.y=startY;
		this.w=w;
		this.h=h;
		endX=startX+w;
		endY=startY+h;
		super.setSize(w, h);
		super.setPosition(startX-(w/2), startY-(h/2));
		
	}

	public boolean isPressed(Vector3 point) {
		float startX=point.x;
		float startY=point.y;

		// endX - w/2 equals x + w/2, so the test covers the centred rectangle: with x 100 and w
		// 40, 80 < px < 120. timePressed is static, so a hit on any UIButton blocks every UIButton
		// for the next 100 ms.
		if ((startX>x-(w/2) && startX<endX-(w/2)) && (startY>y-(h/2) &&  startY<endY-(h/2)) && ((TimeUtils.millis()-UIButton.timePressed)>100)) {
			UIButton.timePressed=TimeUtils.millis();
			return true;
		} else {
			return false;
		}
	}

	public void touchDown(){
		// The event is fired on this actor, so its own listeners receive it.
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
