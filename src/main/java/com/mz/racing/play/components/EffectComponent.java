/*
 * Public, field-only EFFECT component that systems read and write directly to drive frame-based
 * effects: frame range and position, timing, alpha, layer, playback flags, plus drift and relive
 * state.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;

public class EffectComponent extends Component {
    public int frame;
    public int frameCount;
    public float duration;
    public int startFrame;
    public int endFrame;
    public int currentFrame;
    public float alpha;
    public boolean repeat;
    public boolean finished;
    public boolean reversed;
    public boolean ready;
    public boolean stopped;
    public boolean flashing;
    public boolean hidden;
    public float startX;
    public float startY;
    public float rotation;
    public int layer;
    /** Drift state of the v0 movement system for its drift effect. */
    public boolean driftStarted;
    public boolean driftStopped;
    public int driftTimer;
    /** Relive state of the boss-fight player; 0 is none. */
    public int reliveState;

    /**
     * Only duration (500), alpha (1) and layer (1) get non-zero starts; every boolean, the start
     * position, rotation and the drift and relive fields keep Java's defaults of false or 0.
     */
    public EffectComponent() {
        frame = 0;
        frameCount = 0;
        duration = 500;
        startFrame = 0;
        endFrame = 0;
        currentFrame = 0;
        alpha = 1;
        layer = 1;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.EFFECT;
    }
}
