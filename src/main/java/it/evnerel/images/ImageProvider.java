/*
 * Loads and hands out shared images: load opens three atlases and two full-screen backgrounds, the
 * getters return those shared objects, and dispose releases them, so load must run before any
 * getter or dispose. Per-level backgrounds work differently: each getBackgroundLevel call reads a
 * new texture from disk and keeps the latest one in a field that disposeBackgroundLevel and
 * dispose release. The fixed 1280 by 720 size is the design resolution that other code scales
 * against.
 */
package it.evnerel.images;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ImageProvider
{
    private Texture background, backgroundLevel;
    public Texture batSheet;
    public Texture batSmashed;
    private TextureAtlas packButton, atlas, numberPack;
    private Texture backgroundLevels;
    /**
     * This is the design resolution, not the device size; callers divide real sizes by these
     * values to get scale factors.
     */
    private int SCREEN_WIDTH = 1280;
    private int SCREEN_HEIGHT = 720;

    public void load()
    {
        packButton = new TextureAtlas(Gdx.files.internal("data/ui/uiskin.pack"));
        atlas = new TextureAtlas(Gdx.files.internal("data/images/pack.atlas"));
        numberPack = new TextureAtlas(Gdx.files.internal("data/fonts/atlasPack.atlas"));
        background = new Texture(Gdx.files.internal("data/images/background.jpg"));
        backgroundLevels = new Texture(Gdx.files.internal("data/images/backgroundlevel.jpg"));
    }

    public void dispose()
    {
        packButton.dispose();
        atlas.dispose();
        numberPack.dispose();
        background.dispose();
        if (backgroundLevel != null) {
            backgroundLevel.dispose();
        }
        backgroundLevels.dispose();
    }

    public int getScreenWidth()
    {
        return SCREEN_WIDTH;
    }

    public int getScreenHeight()
    {
        return SCREEN_HEIGHT;
    }

    public TextureAtlas getAtlas()
    {
        return atlas;
    }

    public Skin getSkinButton()
    {
        // Every call builds a new Skin from the JSON and the button atlas, so each caller gets its
        // own instance.
        return new Skin(Gdx.files.internal("data/ui/uiskin.json"), packButton);
    }

    public Texture getBackground()
    {
        return background;
    }

    public Texture getBackgroundLevel(int level)
    {
        // Level 3 reads data/images/mission3.jpg; the field holds only the texture from the most
        // recent call.
        backgroundLevel = new Texture(Gdx.files.internal("data/images/mission" + String.valueOf(level) + ".jpg"));
        return backgroundLevel;
    }

    public Texture getBackgroundScreenLevels()
    {
        return backgroundLevels;
    }

    public void disposeBackgroundLevel()
    {
        if (backgroundLevel != null) {
            backgroundLevel.dispose();
        }
    }

    public TextureRegion getNumber(int number)
    {
        return numberPack.findRegion("atlas", number);
    }

    public TextureRegion getSoundImage(boolean isSoundOn)
    {
        if (isSoundOn) {
            return atlas.findRegion("sound_on");
        } else {
            return atlas.findRegion("sound_off");
        }
    }

    public TextureAtlas getPackButton()
    {
        return packButton;
    }
}
