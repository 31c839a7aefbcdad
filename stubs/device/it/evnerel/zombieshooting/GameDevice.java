/*
 * Device stand-in (stubs/, see README): does the part of a device's GL thread that Robolectric
 * never does. It starts MainActivity with Robolectric, creates the game's surface at 1280x720 with
 * a GL stand-in that draws nothing, renders frames at 60 a second of real time (or, unpaced, as
 * fast as it can, each still a 60th of a second of game time), idling the main looper every frame,
 * and turns touches given in screen pixels (origin top left) into MotionEvents on the game's view.
 */
package it.evnerel.zombieshooting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class GameDevice {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	private static final long FRAME_NANOS = 1_000_000_000L / 60;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl;
	private int lastId;
	private long downTime;
	/** False renders each frame as soon as the last one is done, still one 60th of a second apart in game time. */
	public boolean paced = true;

	public GameDevice() {
		// The music files are silent placeholders; the media player stand-in only needs a length. No run
		// reaches its end: each time Robolectric's player loops a track it schedules the next loop twice.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) Gdx.graphics;
		gl = (GL10) Proxy.newProxyInstance(GameDevice.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL20.class }, (proxy, method, args) -> glCall(method, args));
		graphics.onSurfaceCreated(gl, null);
		graphics.setGL20((GL20) gl);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	public GameGDX game() {
		return (GameGDX) Gdx.app.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	public void frame() {
		long start = System.nanoTime();
		if (!paced) {
			// the game's clock still moves one 60th of a second a frame
			ReflectionHelpers.setField(graphics, "lastFrameTime", start - FRAME_NANOS);
		}
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		long left = start + FRAME_NANOS - System.nanoTime();
		if (paced && left > 0) {
			try {
				Thread.sleep(left / 1_000_000, (int) (left % 1_000_000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Renders until the game shows a screen of the given class, failing after maxFrames. */
	public <T extends Screen> T waitFor(Class<T> screenClass, int maxFrames) {
		for (int i = 0; i < maxFrames && !screenClass.isInstance(screen()); i++) {
			frame();
		}
		if (!screenClass.isInstance(screen())) {
			throw new AssertionError("expected " + screenClass.getSimpleName() + " but the screen is " + screen());
		}
		return screenClass.cast(screen());
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Presses at the first point, moves to the second over ten frames and releases there. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The GL stand-in: reports GLES 2.0, compiled shaders and linked programs with no attributes or
	 * uniforms, hands out fresh object ids, and does nothing else.
	 */
	private Object glCall(Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.equals("glGetString")) {
			return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
			((IntBuffer) args[2]).put(0, ok ? 1 : 0);
			return null;
		}
		if (name.equals("glGetUniformLocation")) {
			return 0;
		}
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			if (type == int.class) {
				return ++lastId;
			}
			if (args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) {
					ids.put(ids.position() + i, ++lastId);
				}
			} else if (args[1] instanceof int[]) {
				for (int i = 0; i < (Integer) args[0]; i++) {
					((int[]) args[1])[(Integer) args[2] + i] = ++lastId;
				}
			}
			return null;
		}
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == long.class) {
			return 0L;
		}
		return type == String.class ? "" : null;
	}
}
