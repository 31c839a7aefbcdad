/*
 * Splash screen: show centres a square logo, 75% of the screen height, on a stage sized in pixels.
 * The logo fades in over 0.5 s, holds for 3 s, fades out over 0.5 s and then calls gotoMenuScreen,
 * about four seconds in all. render only clears the screen and advances the stage, which drives
 * that action sequence.
 */
package it.evnerel.screens;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import it.evnerel.zombieshooting.GameGDX;

public class SplashScreen implements Screen
{
	private Stage stage;
	private GameGDX game;
	private Image logoImage;
	private Activity context;
	
	public SplashScreen(GameGDX game, Activity context)
	{
		this.context = context;
		this.game = game;
	}

	@Override
	public void render(float delta)
	{

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();

	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void show()
	{
		stage = new Stage();
		logoImage = new Image(new Texture(Gdx.files.internal("data/images/logo_splash.png")));

		
		float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
			
        logoImage.setSize(screenHeight*(0.75f),screenHeight*(0.75f));
		logoImage.setPosition((screenWidth-logoImage.getWidth())/2, (screenHeight-logoImage.getHeight())/2);
		// Alpha starts at 0 so that the first frame shows nothing before the fade-in.
		logoImage.getColor().a = 0f;
		logoImage.addAction(Actions.sequence(Actions.fadeIn(0.5f),
				Actions.delay(3, Actions.fadeOut(0.5f)), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						game.gotoMenuScreen();
					}
				})));
		stage.addActor(logoImage);
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void dispose()
	{
		logoImage.remove();
		// The Image does not own the texture it was built from, so after the stage is disposed the
		// texture is reached through the drawable and disposed separately.
		stage.dispose();
		((TextureRegionDrawable) logoImage.getDrawable()).getRegion().getTexture().dispose();
	}

}
