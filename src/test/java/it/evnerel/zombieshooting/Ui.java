package it.evnerel.zombieshooting;

import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** What the tests read off the running game, and taps on scene2d actors. */
final class Ui {
	private Ui() {
	}

	/** The stage that takes the input now (the menu, the level picker, a game's panels). */
	static Stage stage() {
		// This throws ClassCastException if the input processor is not a Stage, for example a
		// multiplexer.
		return (Stage) Gdx.input.getInputProcessor();
	}

	static <T extends Actor> T actor(String name) {
		// This gives null when no actor has that name. A wrong T shows only where the result is
		// used.
		return stage().getRoot().findActor(name);
	}

	/** Taps the centre of an actor, converted from its stage to screen pixels. */
	static void tap(GameDevice device, Actor actor) {
		// The centre is in the actor's own coordinates, so a 200x80 actor gives (100, 40).
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// This converts in place to screen pixels with the origin at the top left, as device.tap
		// expects.
		actor.getStage().stageToScreenCoordinates(point);
		device.tap(point.x, point.y);
	}

	static boolean musicPlaying(GameDevice device) {
		// This reads the private field "music" and throws NullPointerException while no music is
		// set.
		Music music = ReflectionHelpers.getField(device.game().getSoundManager(), "music");
		return music.isPlaying();
	}

	/** Volumes of the sounds played so far; the click plays at 0.2. */
	static List<ShadowSoundPool.Playback> soundsPlayed() {
		ShadowSoundPool pool = shadowOf((android.media.SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool"));
		return ReflectionHelpers.getField(pool, "playedSounds");
	}

	static long clicks() {
		// A click is recognised only by its left volume of 0.2, so any other sound played at 0.2
		// also counts.
		return soundsPlayed().stream().filter(sound -> sound.leftVolume == 0.2f).count();
	}
}
