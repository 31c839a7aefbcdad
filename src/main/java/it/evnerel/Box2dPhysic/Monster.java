/*
 * Builds an animated kinematic Box2D body whose fixtures are triangles read from a JSON file,
 * draws it from a sprite sheet, and can switch to a one-shot explosion animation. The constructor
 * sets the scale factors, builds the body through makeBody, fits the overlap rectangle and cuts
 * the sheet into frames. Each display call follows the body, advances the animation and re-centres
 * the rectangle. Once setExplosionTrue is called it plays the explosion instead, and isValid turns
 * false when that ends or when done finds the monster off screen. isOverlapping reports each new
 * contact with a rectangle once, with a ten-call cooldown.
 */
package it.evnerel.Box2dPhysic;

import android.content.res.Resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Pixel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Monster extends Mover {
    boolean toggleFrame;
    JSONArray values;
    /**
     * Monster specific fields *
     */
    private Animation<TextureRegion> monsterAnimation, animationExpl;
    private TextureRegion[] spriteFramesEx;
    private TextureRegion[] spriteFrames;
    private float stateTime, stateTimeEx;
    /**
     * singleOver stays false while an overlap lasts, so one contact is reported once.
     */
    private boolean explosion, singleOver = true;
    private TextureRegion currentFrame, currentFrameEx;
    private AtlasRegion explSheet, monsterSheet;
    Vector2 pos;
    boolean isStatic = true;
    /**
     * Turns false when the explosion finishes or when the monster leaves the area checked by done.
     */
    public boolean isValid = true;
    public boolean isVerticalLeft = false;
    public boolean isVertical;
    private FixtureDef fd;
    public float wi, hi, we, he;
    public Vector2 posScore;
    float fx, fy, fxS, fyS;
    OrthographicCamera camera;
    World world;
    private SoundManager soundManager;
    String filename;


    public Monster(World world, OrthographicCamera camera, AtlasRegion sheet, FixtureDef fd, int rows, int col, float width, float height, String jsonFilename, float xOrigin, float yOrigin, float angle, float speed, boolean isVertical) {
        super(speed, isVertical);
        this.isVertical = isVertical;
        this.fd = fd;
        wi = Pixel.toMeter(camera, width);
        hi = Pixel.toMeter(camera, height);
        float constantScale = Resources.getSystem().getDisplayMetrics().density;
        fx = camera.viewportWidth / 1280.0f * 2 / constantScale;
        // Viewport ratios to 1280 by 720, doubled and divided by the display density; with a
        // 1280-wide viewport and density 2, fx is 1. They scale the JSON vertices in makeBody, so
        // they must be set before it runs.
        fy = camera.viewportHeight / 720.0f * 2 / constantScale;
        fxS = Gdx.graphics.getWidth() / 1280.0f * 2 /constantScale;
        fyS = Gdx.graphics.getHeight() / 720.0f * 2 / constantScale;
        this.camera = camera;
        this.world = world;
        this.filename = jsonFilename;
        // makeBody needs world, filename, fx and fy, which are all assigned above.
        makeBody(new Vector2(xOrigin, yOrigin), angle);
        setRect(wi, hi);

        if (sheet.name.contains("VL")) {
            isVerticalLeft = true;
        }
        // Splits the sheet into rows by col equal cells and flattens them row by row; a 2 by 4
        // sheet gives 8 frames, each played for 0.15 seconds in a loop.
        TextureRegion[][] animationFrames = sheet.split(sheet.getRegionWidth() / col, sheet.getRegionHeight() / rows);
        spriteFrames = new TextureRegion[col * rows];

        int index = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < col; j++) {
                spriteFrames[index++] = animationFrames[i][j];
            }
        }

        monsterAnimation = new Animation<TextureRegion>(0.15f, spriteFrames);
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    //clean body
    public boolean done() // Is the monster finished
    {

        // pos is the world centre stored by makeBody and display. Leaving past x = 0, past half
        // the viewport width, or above half the viewport height counts as finished; there is no
        // lower bound. The body is destroyed here, so done must not be called again after it
        // returns true.
        if (pos.x < 0 || pos.x > camera.viewportWidth / 2 || pos.y > camera.viewportHeight / 2) {
            killBody();
            isValid = false;
            return true;
        }

        return false;
    }

    @Override
    public void killBody() {
        body.setActive(false);
        world.destroyBody(body);
    }

    //display monster
    @Override
    public void display(SpriteBatch batch, float deltaTime) {

        if (!explosion) {

            pos = body.getWorldCenter();
            posScore = pos;
            stateTime = stateTime + deltaTime;
            currentFrame = monsterAnimation.getKeyFrame(stateTime, true);

            // Only the flip flags differ between the branches: invert above zero draws unflipped;
            // otherwise vertical monsters flip on Y and horizontal ones on X.
            if (invert > 0) {
                if (isVertical) {
                    if (isVerticalLeft) {
                        batch.draw(currentFrame.getTexture(), pos.x - wi / 2, pos.y - hi / 2, wi / 2, hi / 2, wi, hi, 1, 1, body.getAngle() * MathUtils.radiansToDegrees,
                                currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, false);
                    } else {
                        batch.draw(currentFrame.getTexture(), pos.x - wi / 2, pos.y - hi / 2, wi / 2, hi / 2, wi, hi, 1, 1, body.getAngle() * MathUtils.radiansToDegrees,
                                currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, false);
                    }
                } else {
                    batch.draw(currentFrame.getTexture(), pos.x - wi / 2, pos.y - hi / 2, wi / 2, hi / 2, wi, hi, 1, 1, body.getAngle() * MathUtils.radiansToDegrees,
                            currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, false);
                }
            } else {
                if (isVertical) {
                    if (isVerticalLeft) {
                        batch.draw(currentFrame.getTexture(), pos.x - wi / 2, pos.y - hi / 2, wi / 2, hi / 2, wi, hi, 1, 1, body.getAngle() * MathUtils.radiansToDegrees,
                                currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, true);
                    } else {
                        batch.draw(currentFrame.getTexture(), pos.x - wi / 2, pos.y - hi / 2, wi / 2, hi / 2, wi, hi, 1, 1, body.getAngle() * MathUtils.radiansToDegrees,
                                currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, true);
                    }
                } else {
                    batch.draw(currentFrame.getTexture(), pos.x - wi / 2, pos.y - hi / 2, wi / 2, hi / 2, wi, hi, 1, 1, body.getAngle() * MathUtils.radiansToDegrees,
                            currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), true, false);
                }
            }
            // Only the centre moves; width and height stay as set by setRect.
            rect.setCenter(pos.x, pos.y);
        } else {
            // With the explosion flag set but no setExplosion call, nothing is drawn and isValid
            // stays true.
            if (animationExpl != null) {
                displayExplosion(batch, deltaTime);
            }
        }
    }


    public void setExplosion(AtlasRegion explSheet, int rows, int col, float width, float height) {
        this.explSheet = explSheet;
        we = Pixel.toMeter(camera, width);
        he = Pixel.toMeter(camera, height);
        // Cut the same way as the walk sheet, but these frames last 0.02 seconds and do not loop.
        // The spriteFrames field is reused to hold them.
        TextureRegion[][] animationFrames = this.explSheet.split(this.explSheet.getRegionWidth() / col, this.explSheet.getRegionHeight() / rows);
        spriteFrames = new TextureRegion[col * rows];

        int index = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < col; j++) {
                spriteFrames[index++] = animationFrames[i][j];
            }
        }

        animationExpl = new Animation<TextureRegion>(0.02f, spriteFrames);
    }


    protected void displayExplosion(SpriteBatch batch, float deltaTime) {
        stateTimeEx = stateTimeEx + deltaTime; //Keep track of Animation time
        currentFrameEx = animationExpl.getKeyFrame(stateTimeEx, false);
        // Drawn unrotated at the last position display stored, at the explosion size we by he.
        batch.draw(currentFrameEx.getTexture(), pos.x - we / 2, pos.y - he / 2, we / 2, he / 2, we, he, 1, 1, 0, //x, y, originX, originY, width, height, scaleX, scaleY, rotation
                currentFrameEx.getRegionX(), currentFrameEx.getRegionY(), currentFrameEx.getRegionWidth(), currentFrameEx.getRegionHeight(), false, false); //sprite, srcX, srcY, srcWidth, srcHeight, flipX, flipY

        // Once the last frame has played, isValid turns false.
        if (animationExpl.isAnimationFinished(stateTimeEx)) {
            isValid = false;
        }
    }

    public void setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }


    void makeBody(Vector2 pos, float angle) {
        try {
            // A parse failure is printed and leaves values null; the fixture loop below then
            // throws, the exception is caught, and the body has no fixtures.
            values = new JSONArray(Gdx.files.internal("data/" + filename + ".json").readString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Define a body
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.KinematicBody;
        bd.angle = angle;
        bd.position.set(pos);

        body = world.createBody(bd);
        this.pos = body.getWorldCenter();
        try {
            // The configured density is shared among the triangles, so with density 1 and four
            // triangles each fixture gets 0.25.
            float density = fd.density / values.length();
            for (int i = 0; i < values.length(); i++) {
                JSONObject triangle = values.getJSONObject(i);
                // Each JSON entry holds integer corners x1 to y3; x is scaled by fx and y by -fy,
                // which flips the y axis.
                PolygonShape shape = Box2DFactory.createPolygonShape(new Vector2[]{new Vector2(triangle.getInt("x1") * fx, triangle.getInt("y1") * -fy), new Vector2(triangle.getInt("x2") * fx, triangle.getInt("y2") * -fy), new Vector2(triangle.getInt("x3") * fx, triangle.getInt("y3") * -fy)});
                FixtureDef fdn = Box2DFactory.createFixture(shape, density, fd.friction, fd.restitution, fd.isSensor);

                // Every triangle gets the same fixed filter bits, whatever filter fd carries.
                fdn.filter.categoryBits = 0x0002;
                fdn.filter.maskBits = 0x0068;
                body.createFixture(fdn);
                // The shape can be disposed once the fixture has been created from it.
                shape.dispose();

                body.setUserData(this);
            }
        } catch (Exception e) {

        }

    }

    public boolean isOverlapping(Rectangle rectangle) {
        // count drops by one per call, so after a reported contact the next report can come no
        // earlier than the tenth call after it, and only if the rectangles stopped overlapping in
        // between.
        if (count > 0) count--;
        if ((rect.overlaps(rectangle)) & singleOver & count == 0) {
            singleOver = false;
            count = 10;
            return true;
        } else {
            if (!rect.overlaps(rectangle))
                singleOver = true;
            return false;
        }
    }

    @Override
    public void setRect(float width, float height) {
        rect.width = width;
        rect.height = height;
    }

    public void setExplosionTrue() {
        // setSoundManager must have been called first.
        soundManager.playSmash(1);
        explosion = true;
    }

    public boolean getExplosion() {
        return explosion;
    }
}
