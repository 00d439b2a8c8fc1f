/*
 * Race system that owns the particle effects. At creation it turns each file in the particle asset
 * folder into a named preset and fills a shared pool with that preset's pool size of effect
 * groups. spawn and spawnWithLayer take a group from the pool, or build one when none is free,
 * bind it to an object and track it as active. update runs active groups and returns finished ones
 * to the pool. The instance exists between init and onDestroy; getInstance returns null outside
 * that span.
 */
package com.mz.racing.play;

import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.play.effect2.EffectPool;
import com.mz.racing.play.effect2.preset.EffectPreset;
import com.threed.jpct.Object3D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParticleManager extends RaceSystem {
    private static ParticleManager instance = null;

    private Map<String, String> particleNames = new HashMap<String, String>();

    private EffectPool particlePool = new EffectPool();

    private ArrayList<EffectGroup> activeParticles = null;

    private Race race;

    public final boolean enabled = true;

    Map<String, EffectPreset> presets = new HashMap<String, EffectPreset>();

    private ParticleManager(Race race) {
        super(race.getGameContext());
        this.activeParticles = new ArrayList<EffectGroup>();

        this.race = race;

        // map each particle file name without extension to its asset path
        try {
            // An IOException here leaves no presets, so every later spawn returns null. Each name
            // needs a dot: "smoke.xml" maps to key "smoke" and path "particle/smoke.xml", while a
            // name without one makes substring throw.
            String[] files = race.getGameContext().getContext().getAssets().list("particle");

            for (String s : files) {
                particleNames.put(s.substring(0, s.lastIndexOf(".")), "particle" + "/" + s);
            }
        } catch (IOException e) {
        }

        if (particleNames.size() > 0) {
            for (Map.Entry<String, String> entry : particleNames.entrySet()) {
                registerParticle(entry.getKey(), entry.getValue());
            }
        }
    }

    public static ParticleManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the manager; later calls keep the existing race until onDestroy
     * clears the instance.
     */
    public static void init(Race race) {
        if (instance == null) {
            instance = new ParticleManager(race);
        }
    }

    private void registerParticle(String key, String filename) {
        EffectPool pool = particlePool;

        EffectPreset preset = new EffectPreset();
        preset.setName(key);
        preset.load(filename, race);

        presets.put(key, preset);

        // Pre-creates the preset's pool size of groups, with no target object, so early spawns
        // reuse them.
        for (int i = 0; i < preset.getPoolSize(); i++) {
            EffectGroup p = new EffectGroup(race, null, preset);
            pool.release(p);
        }
    }

    /**
     * Unknown keys return null and spawn nothing. A pooled group is stopped before it is rebound
     * to the new object and direction.
     */
    public EffectGroup spawn(final int direction, Object3D object, String key) {
        if (presets.containsKey(key)) {
            EffectPreset preset = presets.get(key);
            EffectGroup particle = particlePool.acquire(preset);
            if (particle != null) {
                particle.stop();
                particle.setObject(object);
                particle.setDirection(direction);
            }
            if (particle == null) {
                particle = new EffectGroup(race, object, preset, direction);
            }
            activeParticles.add(particle);
            return particle;
        }

        return null;
    }

    public EffectGroup spawnWithLayer(final int direction, Object3D object, String key, int variant) {
        if (presets.containsKey(key)) {
            EffectPreset preset = presets.get(key);
            EffectGroup particle = particlePool.acquire(preset);
            if (particle != null) {
                particle.stop();
                particle.setObject(object);
                particle.setVariant(variant);
                particle.setDirection(direction);
            }
            if (particle == null) {
                particle = new EffectGroup(race, object, preset, direction, variant);
            }
            activeParticles.add(particle);
            return particle;
        }

        return null;
    }

    public EffectGroup spawnDefault(Object3D object, String key) {
        return spawn(0, object, key);
    }

    @Override
    public void onDestroy() {
        instance = null;
        // After this the pool and active list are null, so update or reset must not run again on
        // this object.
        particlePool = null;
        activeParticles = null;
        super.onDestroy();
    }

    @Override
    public void reset() {
        super.reset();

        // Every active group is restarted and handed back to the pool, leaving the active list
        // empty.
        while (activeParticles.size() > 0) {
            EffectGroup p = activeParticles.get(0);
            p.restart();
            particlePool.release(p);
            activeParticles.remove(0);
        }
    }

    @Override
    protected boolean canUpdate(Race.State state) {
        return true;
    }

    @Override
    protected void onFinishing() {
        // remove all active particles
        for (int i = 0; i < activeParticles.size(); i++) {
            EffectGroup p = activeParticles.get(i);
            p.restart();
        }
        activeParticles.clear();
        super.onFinishing();
    }

    @Override
    public void update(long delta) {
        // Stepping i back after a removal keeps the element that shifted into slot i from being
        // skipped.
        for (int i = 0; i < activeParticles.size(); i++) {
            EffectGroup p = activeParticles.get(i);
            if (p.isFinished()) {
                particlePool.release(p);
                activeParticles.remove(i);
                i--;
            } else {
                p.update(delta);
            }
        }
    }
}
