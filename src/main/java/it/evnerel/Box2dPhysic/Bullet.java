/*
 * Wraps one dynamic Box2D circle body that flies without gravity, and draws it as a sprite
 * followed by a trail of up to nine textured segments. The constructor cuts the trail frames,
 * sizes the sprite and hit rectangle from the radius and creates the body. createFixture must then
 * be called once to give the body collision geometry. Each frame, display records the body
 * position in a ten-slot ring buffer, moves the sprite and rect, and draws the trail and then the
 * sprite. The contact listener reads isValid, isSmashed and isBulletMultiplex and calls
 * updateContact, and killBody removes the body from the world.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;

import it.evnerel.images.ImageProvider;
import it.evnerel.sound.SoundManager;
import it.evnerel.utils.Pixel;

public class Bullet {
    public static final int INITIAL_SIZE = 20;
    public static final int MAX_SIZE =100;
    public Body body;
    /**
     * Incremented by every solved contact; only the first nine contacts play a bounce sound.
     */
    public int contactCount=0;
    /**
     * Cleared by hits on barrels, rings and boxes, when done sees the bullet leave the view, and
     * by display once the bullet is checked.
     */
    public boolean isValid =true;
    private boolean isChecked =false;
    static final int BACKGROUND = 40;

    boolean isBulletMultiplex =false;
    public boolean isSmashed =false;

    float screenScaleX;
    float screenScaleY;
    OrthographicCamera camera;
    World world;
    private ShapeRenderer shapeRenderer;
    private TextureRegion texture;
    private TextureRegion[] spriteFrames ;
    public Sprite sprite;
    private Sprite trail;
    public float r;
    public Rectangle rect;
    private Vector2 velocity;
    private CircleShape circleShape;
    private SoundManager soundManager;
    Preferences preferences;

    /**
     * Ring buffer of the last ten trail points; indexPosition is the next slot to write, which
     * after wrapping is also the oldest entry.
     */
    private Vector2[] oldPositions;
    private int indexPosition;
    private long lastMillis;
    private float[] oldPositionsAng;
    private AnimationGDX aniExpl;



    public Bullet(World world, OrthographicCamera camera, TextureRegion texture, Vector2 position, float radius, ImageProvider imageProvider) {
        // Screen scale against a 1280x720 layout; only the Y factor is used, for trail thickness.
        // A screen 1080 pixels high gives 1.5.
        screenScaleX = (float) Gdx.graphics.getWidth()  / 1280.0f;
        screenScaleY = (float) Gdx.graphics.getHeight() / 720.0f ;
        this.camera = camera;
        this.world = world;
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        this.texture = texture;

         TextureAtlas.AtlasRegion region = imageProvider.getAtlas().findRegion("trail");
        // Cuts the trail region into ten equal columns in one row and flattens them into
        // spriteFrames from left to right; drawTail uses one frame per segment.
        TextureRegion[][] tempTexture= region.split(region.getRegionWidth() / 10,region.getRegionHeight() / 1);
        spriteFrames = new TextureRegion[10*1];
        int index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 10; j++) {
                spriteFrames[index++] = tempTexture[i][j];
            }
        }
        if (this.texture !=null) {
            sprite = new Sprite(texture);
            // The sprite is twice as wide as it is high, and its centred origin makes rotation
            // turn it about the body position.
            sprite.setSize( 2f * radius, radius);
            sprite.setOrigin(sprite.getWidth() / 2f,sprite.getHeight() / 2f);
        }
        trail =new Sprite();
        this.r=radius;
        rect =new Rectangle();
        rect.width=radius*2.5f;
        rect.height=radius;
        rect.x=position.x;
        rect.y=position.y;
        makeBody(position, radius);
        oldPositions= new Vector2[10];
        // Slot 0 holds the start point and writing resumes at slot 1; the other slots stay null
        // until filled, and drawTail skips nulls.
        oldPositions[0] = new Vector2(position);
        indexPosition =1;
        lastMillis=0;
        oldPositionsAng= new float[10];
        oldPositionsAng[0]=0;
    }

    public boolean isBulletMultiplex() {
        return isBulletMultiplex;
    }

    public void setMultiplex(boolean b) {
        isBulletMultiplex =b;
    }

    public void setSoundManager(SoundManager sM) {
        soundManager=sM;
    }

    public void setIsCheckedTrue() {
        if(!isChecked){
            isChecked =true;
        }
    }
    /**
     * Deactivates and destroys the body and frees the shape renderer, after which the body must
     * not be displayed or queried.
     */
    public void killBody(){
        body.setActive(false);
        world.destroyBody(body);
        shapeRenderer.dispose();
    }

    /**
     * A new trail point is stored only after more than 5 ms have passed; otherwise the newest
     * slot is overwritten so the newest point tracks the body. Once checked, the bullet stops
     * drawing and invalidates itself.
     */
    public void display(SpriteBatch batch ,float deltaTime) {
        Vector2 position = body.getPosition();
        if(!isChecked){
            if((TimeUtils.millis() - lastMillis)> 5 ) {
                oldPositions[indexPosition] = new Vector2(position.x, position.y);
                oldPositionsAng [indexPosition] = sprite.getRotation();
                indexPosition++;
                // Example: writing slot 9 makes indexPosition 10, which wraps to 0.
                if(indexPosition >= oldPositions.length)
                    indexPosition -= oldPositions.length;
                lastMillis = TimeUtils.millis();
            }
            else {
                // The slot just before indexPosition, e.g. 9 when indexPosition is 0.
                int newest = (indexPosition + oldPositions.length - 1) % oldPositions.length;
                oldPositions[newest] = new Vector2(position.x, position.y);
                oldPositionsAng [newest]= sprite.getRotation();
            }
            sprite.setPosition(position.x - sprite.getWidth() / 2f, position.y - sprite.getHeight() / 2f);
            rect.x=sprite.getX();
            rect.y=sprite.getY();
            rect.setPosition(position.x - sprite.getWidth() / 2f, position.y - sprite.getHeight() / 2f);
            drawTail(batch);
            sprite.draw(batch);
        } else {
            isValid =false;
        }
    }

    /**
     * The circle shape is kept so createFixture can attach it later and then dispose it. Until then
     * the body has no fixture and collides with nothing.
     */
    public void makeBody(Vector2 position, float radius ) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(position);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.gravityScale = 0f; // No gravity
        body = world.createBody(bodyDef);

        // The fixture is attached later in createFixture()
        circleShape = new CircleShape();
        circleShape.setRadius(radius);

        // The contact listener finds this Bullet through the body's user data.
        body.setUserData(this);
        body.setAngularVelocity(0);
    }

    public boolean done() {
        // The bounds are half the viewport on each side of the origin, and the bottom edge is not
        // tested, so only leaving through the left, right or top ends the bullet.
        if(body.getPosition().x < -camera.viewportWidth/2 || body.getPosition().x > camera.viewportWidth/2 || body.getPosition().y > camera.viewportHeight/2 ){
            isValid =false;
            return true;
        }
        return false;
    }


    public void createFixture() {
        FixtureDef fixtureDef = Box2DFactory.createFixture( circleShape, 1f, 0f, 1f, false ) ;
        fixtureDef.filter.categoryBits = 4;
        // Category bit 4; mask 42 has bits 2, 8 and 32 set, so the bullet collides only with
        // fixtures in those categories. The shape is disposed below, so this must run once, after
        // makeBody.
        fixtureDef.filter.maskBits = 42;
        body.createFixture( fixtureDef );
        circleShape.dispose();
    }

    void applyPulse(Vector2 pulseCenter, Body body, float force) {
        // The direction runs from the pulse centre to the body's centre, and the impulse is
        // applied at the centre so it adds no spin.
        Vector2 pulseDirection = new Vector2(body.getWorldCenter()).sub(pulseCenter);
        pulseDirection.nor(); //Normalize to set magnitude to 1
        body.applyLinearImpulse(pulseDirection.scl(force), body.getWorldCenter(), true);
    }

    public boolean isOverlapping(Rectangle polygon) {
        return this.rect.overlaps(polygon);
    }

    public void updateContact() {
        // contactCount values 0 to 8 play the sound, so the tenth contact and later ones are
        // silent.
        if(contactCount  < 9 ){
            soundManager.playBouncing(0.1f);
        }
        contactCount++;
    }

    public void setStopped(boolean  val) {
        // Call with true before false, because false restores the velocity saved here.
        if(val) {
            velocity = body.getLinearVelocity();
            body.setLinearVelocity(0,0);
        } else {
            body.setLinearVelocity(velocity);
        }
    }

    public void drawTail(SpriteBatch batch) {
        int from = indexPosition;
        int index=0;
        Vector2 fPos=null;
        // Walks all ten slots from the oldest (indexPosition), wrapping past the end, so points
        // are visited from oldest to newest.
        for(int i = from; i < from + oldPositions.length; i++) {
            int actualIndex = i;
            if(actualIndex >= oldPositions.length)
                actualIndex -= oldPositions.length;
            Vector2 pos= oldPositions[actualIndex];
            float ang  = oldPositionsAng[actualIndex];
            if(pos!=null){
                // A segment joins each pair of consecutive non-null points, so ten points give at
                // most nine segments and index stays within the ten frames.
                if(fPos !=null) {
                    trail.setRegion(spriteFrames[index]);
                    index++;
                    // The segment length is the distance between the two points, and its thickness
                    // scales with screen height.
                    float scaleX= Pixel.dist(fPos, pos);
                    trail.setSize(scaleX, 0.3f * screenScaleY);
                    trail.setOrigin(trail.getWidth() / 2f ,trail.getHeight() / 2f);
                    trail.setPosition(fPos.x - trail.getWidth() / 2f, fPos.y - trail.getHeight() / 2f);
                    trail.draw(batch);
                    trail.setRotation(ang);
                }
                fPos=pos;
            }
        }
    }

}
