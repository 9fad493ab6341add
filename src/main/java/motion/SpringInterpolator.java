package motion;

import android.view.animation.Interpolator;

import physics.SpringConfig;

/**
 * Interpolates along a spring (duration in seconds, bounce): the animation's fraction is read as
 * the share of the spring's duration that has passed, so the value overshoots 1 and settles.
 */
public class SpringInterpolator implements Interpolator {
    public SpringConfig spring;
    public boolean initialized;
    public float elapsed;

    public SpringInterpolator(float duration, float bounce) {
        spring = new SpringConfig(duration, bounce);
    }

    @Override
    public float getInterpolation(float input) {
        if (!initialized) {
            if (spring == null) spring = new SpringConfig();
            initialized = true;
        }
        elapsed = input * spring.duration;
        return input >= 1f ? 1f : spring.valueAt(elapsed);
    }
}
