/*
 * Stage actor that plays short splash particle effects taken from a pool. createBlood takes an
 * effect from the pool, sizes it, tilts its emitter and adds it to the live list. draw renders
 * every live effect each frame, and once an effect is complete it undoes the tilt and returns the
 * effect to the pool.
 */
package it.evnerel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class BloodParticleActor extends Actor {
	Array<PooledEffect> effects = new Array<PooledEffect>();
	ParticleEffectPool bloodEffectPool;
	float size;
	public	BloodParticleActor (float size) {
		this.size = size;
		ParticleEffect bloodEffect = new ParticleEffect();
		bloodEffect.load(Gdx.files.internal("gfx/splash.p"), Gdx.files.internal("gfx"));
		// Pool starts with room for 1 effect and keeps at most 3 freed effects for reuse.
		bloodEffectPool = new ParticleEffectPool(bloodEffect, 1, 3);
	}
	
	public void createBlood(float x, float y) {
		PooledEffect bloodEffect = bloodEffectPool.obtain();
		bloodEffect.setPosition(x, y);
		bloodEffect.scaleEffect(0.1f);
		
		
		ParticleEmitter ps = bloodEffect.getEmitters().first();
		// Sets the emitter's high X-scale range to exactly size, so every particle starts at that
		// scale.
		ps.getXScale().setHigh(size, size);
		
		// Adds 45 degrees to angle, gravity, wind and rotation; draw takes them off again before
		// the effect goes back to the pool, so a reused effect starts from the loaded values.
		rotateEmitter(ps, 45);
		effects.add(bloodEffect);
	}


	@Override
	public void draw (Batch batch, float delta) {
		// Reasserted every frame so the actor stays at sibling position 22 even as other actors
		// are added.
		setZIndex(22);
		// Iterating backwards lets removeIndex drop finished effects without skipping the next
		// one.
		for (int i = effects.size - 1; i >= 0; i--) {
			PooledEffect effect = effects.get(i);
			effect.draw(batch, delta);
			if (effect.isComplete()) {
				rotateEmitter(effect.getEmitters().first(), -45);
				effect.free();
				effects.removeIndex(i);
			}
		}
	}
	
	/**
	 * Shifts both min and max of each high and low range by the same amount, so an angle range of
	 * 0 to 90 becomes 45 to 135 for rotation 45. Gravity, wind and rotation are switched on so
	 * their shifted values are applied.
	 */
	private void rotateEmitter(ParticleEmitter ps, float rotation) {
		ScaledNumericValue  angle, wind, gravity, rot;
		angle = ps.getAngle();
		gravity = ps.getGravity();
		wind = ps.getWind();
		rot = ps.getRotation();
		gravity.setActive(true);
		wind.setActive(true);
		rot.setActive(true);
		
		
		angle.setHigh(angle.getHighMin() + rotation, angle.getHighMax() + rotation);
		angle.setLow(angle.getLowMin() + rotation, angle.getLowMax() + rotation);
		gravity.setHigh(gravity.getHighMin() + rotation, gravity.getHighMax() + rotation);
		gravity.setLow(gravity.getLowMin() + rotation, gravity.getLowMax() + rotation);
		wind.setHigh(wind.getHighMin() + rotation, wind.getHighMax() + rotation);
		wind.setLow(wind.getLowMin() + rotation, wind.getLowMax() + rotation);
		rot.setHigh(rot.getHighMin() + rotation, rot.getHighMax() + rotation);
		rot.setLow(rot.getLowMin() + rotation, rot.getLowMax() + rotation);

	}

}
