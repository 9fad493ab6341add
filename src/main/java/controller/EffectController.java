package controller;

import animation.AnimationDispatcher;

/**
 * Controls a light effect's surface: the light level it starts and ends at, and the render thread
 * (the animation dispatcher) that draws its frames.
 */
public class EffectController {
    public final AnimationDispatcher renderThread;
    public int startLevel;
    public int endLevel;

    public EffectController(AnimationDispatcher renderThread) {
        this.renderThread = renderThread;
    }

    public void setStartLevel(int level) {
        startLevel = level;
    }

    public void setEndLevel(int level) {
        endLevel = level;
    }
}
