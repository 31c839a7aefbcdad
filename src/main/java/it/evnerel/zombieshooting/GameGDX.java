/*
 * Central libGDX game object: create loads shared images and sounds, opens the private preferences
 * store and shows the splash screen. The goto methods swap screens, disposing any earlier screen
 * of that kind before building a fresh one, so at most one instance of each kind is live. The
 * activity passed in must also implement ActionResolver, and it is used to run the exit dialog on
 * the UI thread.
 */
package it.evnerel.zombieshooting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Game;

import it.evnerel.images.ImageProvider;
import it.evnerel.screens.GameScreen;
import it.evnerel.screens.LevelsScreen;
import it.evnerel.screens.LoadLevelAssets;
import it.evnerel.screens.MenuScreen;
import it.evnerel.screens.SplashScreen;
import it.evnerel.sound.SoundManager;
import it.evnerel.text.TextResources;
import it.evnerel.view.CustomizeDialog;

public class GameGDX extends Game {
	protected Activity context;
	private SplashScreen splashScreen;
	private GameScreen gameScreen;
	private LevelsScreen levelsScreen;
	private MenuScreen menuScreen;
	private SoundManager soundManager;
	private TextResources textResources;
	private ImageProvider imageProvider;
	public SharedPreferences preferences;

	public LoadLevelAssets manager;
	
	public ActionResolver actionResolver;
	
	public GameGDX(Activity context){
		this.context= context;
		// The cast throws ClassCastException at construction if the activity does not implement
		// ActionResolver.
		this.actionResolver = (ActionResolver) this.context;
	}
	
	@Override
	public void create() {
		// Images and sounds are loaded before the splash screen is created and shown.
		imageProvider= new ImageProvider();
		imageProvider.load();
		soundManager = new SoundManager();
		soundManager.load();
		preferences = context.getSharedPreferences("zombieshootingxx", Context.MODE_PRIVATE);
		splashScreen= new SplashScreen(this, context);
		setScreen(splashScreen);
	}

	/**
	 * Each call discards the old menu screen and builds a new one, so the menu starts from fresh
	 * state instead of being reused.
	 */
	public void gotoMenuScreen(){
		if(menuScreen == null){
			menuScreen = new MenuScreen(this, context);
			setScreen(menuScreen);
		}else{
			menuScreen.dispose();
			menuScreen = new MenuScreen(this, context);
			setScreen(menuScreen);
		}
	}
	
	public void gotoLevelsScreen(){
		if(levelsScreen == null){
			levelsScreen = new LevelsScreen(this,context);
			setScreen(levelsScreen);
		}else{
			levelsScreen.dispose();
			levelsScreen = new LevelsScreen(this,context);
			setScreen(levelsScreen);
		}
	}
	
	
	/**
	 * The level and mission pair goes into a brand-new GameScreen on every call; any previous one
	 * is disposed first.
	 */
	public void gotoGameScreen(int level, int mission){
		if(gameScreen==null){
			gameScreen= new GameScreen(this, context, level, mission);
			setScreen(gameScreen);
		}else{
			gameScreen.dispose();
			gameScreen= new GameScreen(this, context, level, mission);
			setScreen(gameScreen);
		}
	}
 
	
	public ImageProvider getImageProvider(){
		return imageProvider;
	}
	
	public void setImageProvider(ImageProvider imageProvider){
		this.imageProvider= imageProvider;
	}
	
	public SoundManager getSoundManager(){
		return soundManager;
	}
	
	public void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
	}
	
	/**
	 * Stays null unless setTextResources has been called, since create never assigns it.
	 */
	public TextResources getTextResources(){
		return textResources;
	}
	
	public void setTextResources(TextResources textResources){
		this.textResources= textResources;
	}
	
	@Override
	public void dispose() {
		imageProvider.dispose();
		soundManager.dispose();
		if(splashScreen!= null)splashScreen.dispose();
		if(gameScreen!= null)gameScreen.dispose();
		if(menuScreen!= null)menuScreen.dispose();
		if(levelsScreen!= null)levelsScreen.dispose();
		LoadLevelAssets.dispose();
	}
	
	/**
	 * The dialog is an Android view, so building it is posted to the activity's UI thread instead
	 * of running on the thread that calls this.
	 */
	public void endGame(){
		context.runOnUiThread(new Runnable() {
			public void run() {
				showExitDialog();
			}
		});
	}
	
	@Override
	public void pause() {
		super.pause();
	}
	
	
	public void showExitDialog(){
		CustomizeDialog customDialog= new CustomizeDialog(context);
		DisplayMetrics mMetrics= new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		// The dialog gets the display centre, half the pixel width and height; a 1080 by 1920
		// screen gives 540 and 960.
		customDialog.setGame("https://play.google.com/store/apps/details?id=com.example.crazybullets", (mMetrics.widthPixels/2), (mMetrics.heightPixels/2));
		customDialog.show();
	}
}
