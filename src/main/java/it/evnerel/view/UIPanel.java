/*
 * A WidgetGroup of size w by h with its bottom-left corner at (x, y) that holds child actors and
 * finds them by name to change label or button text.
 */
package it.evnerel.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class UIPanel extends WidgetGroup{
	
	private float originX,originY;
	private float x,y;
	private float w,h;
	
	public UIPanel(float _x,float _y,float _w,float _h){
		super.setSize(_w,_h);
		super.setPosition(_x, _y);
		x=_x;
		y=_y;
		w=_w;
		h=_h;
	}
	
	public void setBackground(TextureRegion textureRegion){
		Image background=new Image(textureRegion);
		background.setSize(w,h);
		// Uses the inherited origin, not the override below: with an origin of 0 and w 200 the
		// image's left edge is at -100 in panel coordinates. Each call adds another Image.
		background.setPosition(super.getOriginX()-w/2, super.getOriginY()-h/2);
		addActor(background);
	}
	
	@Override
	public float getOriginX(){
		// Shifts the inherited origin by half the width, so an origin of 0 with w 200 reports
		// -100; the result is also kept in originX.
		originX=super.getOriginX()-(w/2);
		return originX;
	}
	
	@Override
	public float getOriginY(){
		originY=super.getOriginY()-(h/2);
		return originY;
	}
	
	public void setLabelText(String name,String text){
		// An actor with this name must exist and be a Label, otherwise this fails with a null or a
		// cast error; setButtonText has the same rule for TextButton.
		Label myLabel=findActor(name);
		myLabel.setText(text);
	}
	
	public void setButtonText(String name,String text){
		TextButton myButton=findActor(name);
		myButton.setText(text);
	}
	
	public Actor getActor(String name){
		return findActor(name);
	}
	
	public void addTextButton(UITextButton textButton){
		super.addActor(textButton);
	}
	
	public void addButtonGdx(ButtonGdx button){
		super.addActor(button);
	}
	
	public void addButton(UIButton button){
		super.addActor(button);
	}
	

}
