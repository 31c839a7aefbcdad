/*
 * A scene2d actor that draws a textured button centred on (x, y), with optional pressed and
 * disabled images and an optional text label. setPosition records the centre, draw picks one
 * texture from the disabled and pressed flags, and isPressed(x, y) tests a point against the
 * centred w by h rectangle and stores the result. The label is placed when setLabel runs, so
 * setPosition should come first.
 */
package it.evnerel.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

public class ButtonGdx extends Actor{
	private TextureRegion background=null;
	/**
	 * Centre of the button; draw and the hit test read these fields rather than the Actor's
	 * position, so writing them directly moves the drawn button.
	 */
	public float x,y;
	public boolean isPressed=false;
	private static long timePressed;
	private float w,h;
	private boolean isDisabled=false;
	private boolean isVisible=true;
	private Label labeltext;
	private TextureRegion backgroundP,backgroundD;
	
	public ButtonGdx(TextureRegion _background,float _w, float _h){
		w=_w;
		h=_h;
		background=_background;
	}
	
	public ButtonGdx(TextureRegion _background, TextureRegion _backgroundP,TextureRegion _backgroundD,float _w, float _h){
		w=_w;
		h=_h;
		background=_background;
		backgroundP=_backgroundP;
		backgroundD=_backgroundD;
	}
	
	@Override
	public void setPosition(float _x, float _y) {
		super.setPosition(_x, _y);
		x = _x;
		y = _y;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(isVisible){
						
			// The disabled image wins over the pressed image, which wins over the normal one; a
			// missing alternative image falls back to the next choice.
			if(backgroundD!=null && isDisabled)
				batch.draw(backgroundD, x-(w/2), y-(h/2), w, h);
			else
				if(backgroundP!=null && isPressed)
					batch.draw(backgroundP, x-(w/2), y-(h/2), w, h);
				else
					batch.draw(background, x-(w/2), y-(h/2), w, h);
			
			if (labeltext!=null){
				// The label is drawn at full alpha whatever parentAlpha is passed in.
				labeltext.draw(batch, 1);
			}
		}
	}
	
	public void setPressed(boolean value){
		isPressed = value;
	}
	
	/**
	 * Sets the isPressed field as a side effect, and an invisible button is never pressed. For a
	 * button centred at (100, 50) with w 40 and h 20, only points with 80 < x < 120 and 40 < y <
	 * 60 hit, and edge points miss.
	 */
	public boolean isPressed(float _x,float _y){
		if(!isVisible){
			isPressed=false;
			return false;
			}
		if ((_x>x-(w/2) && _x<x+(w/2)) && (_y>y-(h/2) &&  _y<y+(h/2))){
			isPressed=true;
			return true;
		}else{
			isPressed=false;
			return false;
		}
	}
	
	public void touchDown(){
		
	}
	
	public void touchUp(){
		
	}
	
	public float getHeight(){
		return h;
	}
	
	public float getWidth(){
		return w;
	}
	
	public float getPosY(){
		return y;
	}
	
	public float getPosX(){
		return x;
	}
	
	public boolean isVisible(){
		return isVisible;
	}
	
	public void setVisible(boolean value){
		isVisible=value;
	}
	
	public boolean isDisabled(){
		return isDisabled;
	}
	
	public void setDisabled(boolean value){
		isDisabled=value;
	}
	
	public String getText(){
		// Needs setLabel to have been called first, since labeltext is null until then.
		return labeltext.getText().toString();
	}
	
	public void setLabel(String text,LabelStyle labelStyle){
		labeltext=new Label(text, labelStyle);
		// Centres the label on the button's centre as it is now; a later setPosition does not move
		// it.
		labeltext.setPosition(x,y,Align.center);
	}
	
	public void setText(String text){
		// Without a label this does nothing.
		if (labeltext!=null){
			labeltext.setText(text);
		}
	}
}
