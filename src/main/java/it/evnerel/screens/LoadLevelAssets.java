/*
 * Shared static loader built around one AssetManager. loadBefore, or loadAll, which calls it only
 * once, queues the font, two atlases and the mission background and reads the position JSON
 * immediately. getProgress is then polled every frame to advance loading. Once a poll sees full
 * progress after allLoaded is set, the loaded assets are copied into the public static fields.
 * destroy clears the manager so that loadBefore can queue assets again.
 */
package it.evnerel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.json.JSONArray;
import org.json.JSONException;

public class LoadLevelAssets
{
	private static String LEVELBACKGROUND;
	private static String POSITION;
	private static final AssetManager assetManager = new AssetManager();
	public static BitmapFont font;
	public static TextureAtlas atlas, packButton, fontPack;
	public static Texture background;
	public static JSONArray values;
	public static boolean initLoaded, allLoaded;

	public static void loadBefore(int level, int mission)
	{
		// Only the mission picks the background, so mission 2 loads data/images/mission2.jpg at
		// any level.
		LEVELBACKGROUND = "data/images/" + "mission" + String.valueOf(mission)
				+ ".jpg";

		// Mission and level are joined as plain digits, so mission 1 level 2 reads
		// data/position12.json.
		POSITION = "data/" + "position" + String.valueOf(mission)
				+ String.valueOf(level) + ".json";

		assetManager.load("gfx/font.fnt", BitmapFont.class);
		assetManager.load("data/images/pack.atlas", TextureAtlas.class);
		assetManager
				.load("data/fonts/atlasPack.atlas", TextureAtlas.class);

		assetManager.load(LEVELBACKGROUND, Texture.class);

		// A JSONException is swallowed, so values keeps whatever it held before this call.
		try {
			values = new JSONArray(Gdx.files.internal(POSITION).readString());
		} catch (JSONException e) {
		}

		initLoaded = true;
	}

	public static void loadAll(int level, int mission)
	{
		// allLoaded is the flag that getProgress needs before it copies assets out.
		if (!initLoaded)
			loadBefore(level, mission);
		allLoaded = true;
	}

	public static float getProgress()
	{

		// Progress is read before update, so both the returned value and the check below are one
		// update behind.
		float progress = assetManager.getProgress();

		assetManager.update();

		if (progress == 1 && allLoaded) {
			font = assetManager.get("gfx/font.fnt", BitmapFont.class);
			atlas = assetManager.get("data/images/pack.atlas",
					TextureAtlas.class);
			fontPack = assetManager.get(
					"data/fonts/atlasPack.atlas", TextureAtlas.class);

			background = assetManager
					.get(LEVELBACKGROUND, Texture.class);

		}

		return progress;

	}

	public static void dispose()
	{
		// clear unloads every asset, so the static fields point at disposed resources until
		// loading runs again.
		assetManager.clear();
	}

	public static void destroy(boolean all)
	{
		assetManager.clear();
		initLoaded = false;
		if (all)
			assetManager.dispose();
	}
}
