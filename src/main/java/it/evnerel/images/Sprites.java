/*
 * Draws one texture region as a centred, rotated sprite. The constructor scales the requested size
 * from the 1280 by 720 design resolution to the real screen and passes it through Pixel.toMeter,
 * and display positions the sprite so that x and y mark its centre.
 */
package it.evnerel.images;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import it.evnerel.utils.Pixel;

public class Sprites
{
	TextureRegion texture;
	String nameobject;
	float x, y, w, h, ang;
	Sprite sprite;
	float fx, fy;
	float fxS, fyS;

	public Sprites(OrthographicCamera camera, String name,
			TextureRegion texture, float x1, float y1, float w1, float h1,
			float angle)
	{


		// On a 1920 by 1080 screen both factors are 1.5, so a requested width of 100 becomes 150
		// before conversion.
		fxS = Gdx.graphics.getWidth() / 1280f;
		fyS = Gdx.graphics.getHeight() / 720f;

		this.texture = texture;
		w = Pixel.toMeter(camera, w1 * fxS);
		h = Pixel.toMeter(camera, h1 * fyS);
		nameobject = name;
		x = x1;
		y = y1;
		ang = angle;
		sprite = new Sprite(texture);
		sprite.setSize(w, h);
		// A centred origin makes the rotation in display turn about the middle of the sprite.
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

	}

	public void display(SpriteBatch batch)
	{
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight()
				/ 2);
		sprite.setRotation(ang);
		sprite.draw(batch);
	}

}
