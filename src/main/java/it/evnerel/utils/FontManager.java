/*
 * Creates two shared bitmap fonts from one TrueType file, a 28 px title font and a 20 px normal
 * font. init must run before the getters, which return null until then, and dispose releases both
 * fonts.
 */
package it.evnerel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class FontManager {
	private static BitmapFont titleFont;
	private static BitmapFont normalFont;
	
	public static void init(){
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/CartoonBold.ttf"));
		FreeTypeFontParameter params = new FreeTypeFontParameter();
		params.size = 28;
		// Only these glyphs are rasterised, so any other character, including a space, is missing
		// from the generated fonts.
		params.characters="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!'()>?/-:";
		
		FreeTypeFontParameter params2 = new FreeTypeFontParameter();
		params2.size = 20;
		params2.characters="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!'()>?/-:";

		
		normalFont = generator.generateFont(params2);
		titleFont = generator.generateFont(params);
		// The generator is needed only while the fonts are built, so it is released straight away.
		generator.dispose();
	}
	
	public static void dispose(){
		normalFont.dispose();
		titleFont.dispose();
	}
	
	public static BitmapFont getNormalFont(){
		return normalFont;
	}
	
	public static BitmapFont getTitleFont(){
		return titleFont;
	}
}
