/*
 * A skinned Window sized _w by _h and placed so (_x, _y) is its centre.
 */
package it.evnerel.view;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class UIWindow extends Window{
	public UIWindow(String title, Skin skin, String styleName,float _x,float _y, float _w,float _h) {
		super(title, skin, styleName);
		super.setSize(_w, _h);
		super.setPosition(_x-_w/2, _y-_h/2);
	}
}
