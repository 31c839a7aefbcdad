/*
 * Wraps libGDX audio for the game: load creates every short Sound effect and the two looping Music
 * tracks, the play methods fire them, and dispose frees them all. Two flags gate playback:
 * isSoundOn controls the one-shot effects, while isMusicOn controls both the background music and
 * the zombie loop. All audio fields stay null until load runs, so load must come before any
 * setter, play or stop call, and dispose belongs at the end.
 */
package it.evnerel.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	private Sound clickSound;
	private Sound coinsSound;
	private Sound success;
	private Sound explosion;
	private Sound bouncing;
	private Sound boop;
	private Sound smash;
	private Sound wood;
	private Sound glass;
	private Sound metal;
	private Sound stars;
	
	private Music music;
	private Music zombieSound;
	/**
	 * Starts false, so the effects stay silent until setSoundOn(true) is called; music starts
	 * enabled.
	 */
	private boolean isSoundOn;
	private boolean isMusicOn = true;
	
	/**
	 * Turning sound off also stops the zombie loop, although playZombieSound checks isMusicOn
	 * rather than this flag.
	 */
	public void setSoundOn(boolean isOn){
		isSoundOn = isOn;
		if(!isOn)
			zombieSound.stop();
	}
	/**
	 * Unlike playMusic, this starts or stops the track immediately, so switching the toggle takes
	 * effect at once.
	 */
	public void setMusicOn(boolean isOn){
		isMusicOn = isOn;
		if(isOn)
			music.play();
		else 
			music.stop();
	}
	public boolean isSoundOn(){
		return isSoundOn;
	}
	
	public boolean isMusicOn(){
		return isMusicOn;
	}
	/**
	 * Creates native audio resources, so calling it again without dispose would leave the earlier
	 * objects unreleased.
	 */
	public void load(){
		clickSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/click.ogg"));
		coinsSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/coins.wav"));
		success = Gdx.audio.newSound(Gdx.files.internal("data/sound/success.ogg"));
		explosion = Gdx.audio.newSound(Gdx.files.internal("data/sound/explosionmin.ogg"));
		bouncing = Gdx.audio.newSound(Gdx.files.internal("data/sound/bouncing2.wav"));
		boop = Gdx.audio.newSound(Gdx.files.internal("data/sound/sparo.wav"));
		smash = Gdx.audio.newSound(Gdx.files.internal("data/sound/smash.wav"));
		wood = Gdx.audio.newSound(Gdx.files.internal("data/sound/wood.wav"));
		glass = Gdx.audio.newSound(Gdx.files.internal("data/sound/glass.wav"));
		metal = Gdx.audio.newSound(Gdx.files.internal("data/sound/metal.wav"));
		// The zombie sound is created as streamed Music rather than Sound so it can loop and be
		// stopped as one track.
		zombieSound = Gdx.audio.newMusic(Gdx.files.internal("data/sound/zombiesequence.ogg"));
		stars = Gdx.audio.newSound(Gdx.files.internal("data/sound/starssound.wav"));
		
		music = Gdx.audio.newMusic(Gdx.files.internal("data/sound/music.ogg"));
		music.setLooping(true);
		music.setVolume(0.7f);
		
		zombieSound.setLooping(true);
		zombieSound.setVolume(2f);
	}
	
	public void dispose(){
		clickSound.dispose();
		success.dispose();
		coinsSound.dispose();
		metal.dispose();
		explosion.dispose();
		bouncing.dispose();
		zombieSound.dispose();
		smash.dispose();
		boop.dispose();
		wood.dispose();
		glass.dispose();
		stars.dispose();
		
		music.dispose();
	}
	
	/**
	 * Each play method passes the caller's volume straight to Sound.play (0 is silent, 1 is full)
	 * and does nothing while isSoundOn is false.
	 */
	public void playClickSound(float volume){
		if(isSoundOn) clickSound.play(volume);
	}
	
	public void playSuccess(float volume){
		if(isSoundOn) success.play(volume);
	}
	
	public void playExplosion(float volume){
		if(isSoundOn) explosion.play(volume);
	}

	public void playBoop(float volume){
		if(isSoundOn) boop.play(volume);
	}
	
	public void playBouncing(float volume){
		if(isSoundOn) bouncing.play(volume);
	}
	
	public void playSmash(float volume){
		if(isSoundOn) smash.play(volume);
	}
	
	public void playCoins(float volume){
		if(isSoundOn) coinsSound.play(volume);
	}
	
	public void playGlass(float volume){
		if(isSoundOn) glass.play(volume);
	}
	
	public void playWood(float volume){
		if(isSoundOn) wood.play(volume);
	}
	
	public void playMetal(float volume){
		if(isSoundOn) metal.play(volume);
	}
	
	public void playStars(float volume){
		if(isSoundOn) stars.play(volume);
	}
	
	/**
	 * Does nothing while music is disabled, and stopMusic works regardless of the flag.
	 */
	public void playMusic(){
		if(isMusicOn) music.play();
	}
	public void stopMusic(){
		music.stop();
	}
	
	public void playZombieSound(){
		if(isMusicOn) zombieSound.play();
	}
	public void stopZombieSound(){
		zombieSound.stop();
	}
}
