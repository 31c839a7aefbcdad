/*
 * Keeps a list of CustomParticles that all spawn at one shared origin. Each run call draws them
 * and then discards the ones that have fallen out. addParticles grows the burst later from the
 * same origin, and dead reports when nothing remains.
 */
package it.evnerel.Box2dPhysic;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomParticleSystem {
    private ArrayList<CustomParticle> particles;
    private OrthographicCamera camera;
    private World world;
    private Vector2 origin;

    public CustomParticleSystem(World world, OrthographicCamera camera, int num, Vector2 v) {
        particles = new ArrayList<CustomParticle>();
        // The caller's vector is kept by reference, so moving it moves where later particles
        // spawn.
        origin = v;
        this.world = world;
        this.camera = camera;
        for (int i = 0; i < num; i++) {
            particles.add(new CustomParticle(world, camera, origin.x, origin.y));

        }
    }

    public void run() {
        Iterator<CustomParticle> it = particles.iterator();
        while (it.hasNext()) {
            CustomParticle p = it.next();
            p.display();
        }
        // Walks backwards so that removing index i does not shift the elements still to be
        // checked; done also destroys the particle's body.
        for (int i = particles.size() - 1; i >= 0; i--) {
            CustomParticle p = particles.get(i);
            if (p.done()) {
                particles.remove(i);
            }
        }
    }

    public void addParticles(int num) {
        for (int i = 0; i < num; i++) {
            particles.add(new CustomParticle(world, camera, origin.x, origin.y));


        }
    }

    // A method to test if the particle system still has particles
    public boolean dead() {
        if (particles.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
