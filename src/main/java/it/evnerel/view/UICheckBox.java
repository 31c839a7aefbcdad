/*
 * A skinned CheckBox sized w by h and positioned so that (x, y) is its centre.
 */
package it.evnerel.view;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class UICheckBox extends CheckBox {

	public UICheckBox(String text,Skin skin,String styleName, float x, float y, float w, float h) {
		super(text, skin, styleName);
		setStyle((skin.get(styleName, CheckBoxStyle.class)));
		setSize(w, h);
		super.setPosition(x - (w / 2), y - (h / 2));
	}

}
