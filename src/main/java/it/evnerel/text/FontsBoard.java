/*
 * Draws text from a pre-rendered bitmap font page, using a JSON table that gives each glyph's
 * rectangle on that page. The constructor loads the page and slices out one TextureRegion per JSON
 * entry, keyed by character code. draw then walks the string, scales each glyph by wp and hp, and
 * places them left to right.
 */
package it.evnerel.text;

import android.annotation.SuppressLint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import it.evnerel.images.ImageProvider;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontsBoard {
	private BitmapFont font;
	private TextureRegion fontPage;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, TextureRegion> glyphs = new HashMap<Integer, TextureRegion>();
	
	private float wp;
	private float hp;
	
	public FontsBoard (ImageProvider assets, float wp, float hp){
		this.wp=wp;
		this.hp=hp;
		
		font = new BitmapFont(Gdx.files.internal("data/fonts/mvboli24.fnt"),
				Gdx.files.internal("data/fonts/mvboli24black.png"), false);
		fontPage = font.getRegion();

		// Each entry holds the character code under "index" and the pixel rectangle under x, y, w
		// and h on the font page.
		String json = Gdx.files.internal("data/fonts/mvboli24.json").readString();

		JSONArray array = null;
		try {
			array = new JSONArray(json);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		for(int i=0; i<array.length(); i++){
			try {
				JSONObject object = array.getJSONObject(i);
				
				TextureRegion textureRegion = new TextureRegion(fontPage, object.getInt("x"),
							object.getInt("y"), object.getInt("w"), object.getInt("h"));
				glyphs.put(object.getInt("index") , textureRegion);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void draw(SpriteBatch batch, float x, float y, String s){

		Image image = null;
		String ch;
		// x advances by the scaled width, so a 20 px glyph with wp 1.5 moves the next one 30 px.
		for (int i = 0; i < s.length(); i++) {
			ch = s.substring(i, i + 1);
			if (!ch.equals(" ")) {
				
				int index=CharToASCII(ch.charAt(0));

				image = new Image(glyphs.get(index));
				float w = image.getWidth() * wp;
				float h = image.getHeight() * hp;
				image.setSize(w,h);

				char star='*';
				char apostrophe='\'';
				
				// Star and apostrophe are raised by their own scaled height so they sit near the
				// top of the line.
				if(index!= CharToASCII(star) && index!= CharToASCII(apostrophe))
					image.setPosition(x, y);
				else
					image.setPosition(x, y+h);

				image.draw(batch, 1);
				x += image.getWidth();
			}else{
				// A space takes the width of the previous glyph, so a leading space adds no gap.
				if(image!=null)
					x += image.getWidth();
			}
		}

	}
	
	//CONVERT CHAR INTO ITS ASCII CODE
	public static int CharToASCII(char key){
	    return (int)key;
	}
}
