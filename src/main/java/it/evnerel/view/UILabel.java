/*
 * A skinned Label of height _h whose horizontal placement relative to _x depends on _alignType,
 * with _y as its bottom edge in every case.
 */
package it.evnerel.view;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class UILabel extends Label {
	private float x, y, w;
	private int alignType;
	public static final int ALIGN_CENTER = 1, ALIGN_RIGHT = 2, ALIGN_LEFT = 3;

	public UILabel(CharSequence text, Skin skin, String styleName, float _x,
			float _y, float _w, float _h,int _alignType) {
		super(text, skin, styleName);
		this.alignType=_alignType;
		x = _x;
		y = _y;
		w = _w;
		// Only the height is set; the width stays as the Label constructor left it, and the cases
		// below use that width.
		super.setHeight(_h);
		
		switch(_alignType){
			case ALIGN_CENTER:
				// With x 100 and width 40 the left edge goes to 60, centring the text on x.
				super.setPosition(x - (getWidth()/2), y);
				break;
			case ALIGN_RIGHT:
				// The left edge sits at x, so the text extends to the right of x.
				super.setPosition(x , y);
				break;
			case ALIGN_LEFT:
				// The right edge sits at x. Any other _alignType leaves the position unchanged.
				super.setPosition(x - getWidth(), y);
				break;
		}
	}

	@Override
	public void setText(CharSequence text) {
		super.setText(text);
		
	}
}
