/*
 * Reacts to Box2D contacts by reading the user data of both bodies and setting flags on game
 * objects. beginContact runs three independent if-chains, so one contact can match one case in
 * each. The chains cover bullets against barrels or rings plus monsters and rag dolls, then boxes
 * against bullets, monsters or rag dolls, then bats against rings or boxes. postSolve, which runs
 * after the solver, resets any bullet in the contact to a fixed speed and counts the hit. The six
 * fields are overwritten by every callback and hold only the latest contact's data.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CustomContactListener implements ContactListener {
    Object userDataA;
    Object userDataB;
    Body bodyA;
    Body bodyB;
    Fixture fixtureA;
    Fixture fixtureB;

    @Override
    public void beginContact(Contact contact) {
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        bodyA = fixtureA.getBody();
        bodyB = fixtureB.getBody();
        userDataA = bodyA.getUserData();
        userDataB = bodyB.getUserData();
        // & does not short-circuit, so both null checks are evaluated. Types are compared with
        // getClass() ==, so an instance of a subclass matches no case.
        if (userDataA != null & userDataB != null) {
            if (userDataB.getClass() == Bullet.class) {
                if (userDataA.getClass() == Barrel.class) {
                    Barrel barrel = (Barrel) userDataA;
                    Bullet bullet = (Bullet) userDataB;
                    // Only a bullet that is still valid sets off the barrel, and it is invalidated
                    // right after, so it cannot set off a second barrel.
                    if (bullet.isValid) {
                        barrel.setExplosionTrue();
                    }
                    bullet.isValid = false;
                } else if (userDataA.getClass() == Ring.class) {
                    Ring ring = (Ring) userDataA;
                    Bullet bullet = (Bullet) userDataB;
                    bullet.isValid = false;
                    ring.playSoundMetal();
                }
            } else if (userDataA.getClass() == Bullet.class) {
                if (userDataB.getClass() == Barrel.class) {
                    Barrel barrel = (Barrel) userDataB;
                    Bullet bullet = (Bullet) userDataA;
                    if (bullet.isValid) {
                        barrel.setExplosionTrue();
                    }
                    bullet.isValid = false;
                } else if (userDataB.getClass() == Ring.class) {
                    Ring ring = (Ring) userDataB;
                    Bullet bullet = (Bullet) userDataA;
                    bullet.isValid = false;
                    ring.playSoundMetal();
                }
            }else if (userDataB.getClass() == Ring.class & userDataA.getClass() == Monster.class) {
                Monster monster = (Monster) userDataA;
                monster.setExplosionTrue();
            } else if (userDataB.getClass() == Box.class & userDataA.getClass() == Monster.class) {
                Monster monster = (Monster) userDataA;
                monster.setExplosionTrue();
            } else if (userDataB.getClass() == Box.class & userDataA.getClass() == RagDoll.class) {
                RagDoll ragDoll = (RagDoll) userDataA;
                ragDoll.isSmashed = true;
            } else if (userDataA.getClass() == Box.class & userDataB.getClass() == RagDoll.class) {
                RagDoll ragDoll = (RagDoll) userDataB;
                ragDoll.isSmashed = true;
            } else if (userDataB.getClass() == Ring.class & userDataA.getClass() == RagDoll.class) {
                RagDoll ragDoll = (RagDoll) userDataA;
                ragDoll.isSmashed = true;
            }
            // Example: A is a Box and B is a Bullet. The first chain finds the Bullet in B, but A
            // is neither Barrel nor Ring, so nothing happens there. This chain then plays the
            // explosion if the box type contains "glass", or the plain sound otherwise, and
            // invalidates the bullet.
            if (userDataA.getClass() == Box.class & userDataB.getClass() == Bullet.class) {
                Box box = (Box) userDataA;
                if(box.type.contains("glass")){
                    box.playExplosionTrue();
                } else{
                    box.playSound();
                }
                Bullet bullet = (Bullet) userDataB;
                bullet.isValid = false;
            } else if(userDataA.getClass() == Box.class & userDataB.getClass() == Monster.class){
                Monster monster= (Monster)userDataB;
                monster.setExplosionTrue();
            }  else if(userDataA.getClass() == Ring.class & userDataB.getClass() == RagDoll.class){
                RagDoll ragDoll = (RagDoll) userDataB;
                ragDoll.isSmashed = true;
            }
            // Bats are smashed by a ring or a box on either side of the contact.
            if (userDataA.getClass() == Ring.class & userDataB.getClass() == Bat.class) {
                Bat bat = (Bat) userDataB;
                bat.isSmashed = true;
            } else if(userDataB.getClass() == Ring.class & userDataA.getClass() == Bat.class){
                Bat bat= (Bat)userDataA;
                bat.isSmashed=true;
            }else if(userDataA.getClass() == Box.class & userDataB.getClass() == Bat.class){
                Bat bat= (Bat)userDataB;
                bat.isSmashed=true;
            } else if(userDataB.getClass() == Box.class & userDataA.getClass() == Bat.class){
                Bat bat= (Bat)userDataA;
                bat.isSmashed=true;
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        bodyA = fixtureA.getBody();
        bodyB = fixtureB.getBody();
        userDataA = bodyA.getUserData();
        userDataB = bodyB.getUserData();
        if (userDataA != null & userDataB != null ) {
            // The bullet in fixture B is handled first, so if both bodies are bullets only B is
            // updated.
            if (userDataB.getClass() == Bullet.class) {
                Bullet candidate = (Bullet) userDataB;
                candidate.updateContact();
                Vector2 velDir = new Vector2(candidate.body.getLinearVelocity().x, candidate.body.getLinearVelocity().y);
                velDir.nor();
                // scl works in place, so vel and velDir are the same vector, and scaling by a
                // positive factor keeps its angle. The sprite therefore turns to the travel
                // direction in degrees, and the bullet keeps its bounce direction but moves at 75
                // units per second; a zero velocity stays zero.
                Vector2 vel = velDir.scl(75f);
                candidate.sprite.setRotation(velDir.angle());
                candidate.body.setLinearVelocity(vel);
                // A multiplex bullet is marked smashed on its first solved contact, and later
                // contacts leave the flag set.
                if(candidate.isBulletMultiplex & !candidate.isSmashed){
                    candidate.isSmashed=true;
                }
            } else if (userDataA.getClass() == Bullet.class) {
                Bullet candidate = (Bullet) userDataA;
                candidate.updateContact();
                Vector2 velDir = new Vector2(candidate.body.getLinearVelocity().x, candidate.body.getLinearVelocity().y);
                velDir.nor();
                Vector2 vel = velDir.scl(75f);
                candidate.sprite.setRotation(velDir.angle());
                candidate.body.setLinearVelocity(vel);
                if(candidate.isBulletMultiplex & !candidate.isSmashed){
                    candidate.isSmashed=true;
                }
            }
        }
    }
}
