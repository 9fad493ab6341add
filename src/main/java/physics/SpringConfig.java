package physics;

/**
 * A spring given by its duration (seconds to settle) and bounce (0 none, towards 1 more): the
 * angular frequency and damping ratio that a spring interpolator follows.
 */
public class SpringConfig {
    public float duration = 0.5f;
    public float bounce;
    public float omega;
    public float dampingRatio;

    public SpringConfig() {
        setParams(duration, bounce);
    }

    public SpringConfig(float duration, float bounce) {
        setParams(duration, bounce);
    }

    public void setParams(float duration, float bounce) {
        this.duration = duration > 0 ? duration : 0.5f;
        this.bounce = bounce;
        this.omega = (float) (2 * Math.PI / this.duration);
        this.dampingRatio = Math.max(0.01f, Math.min(1f, 1f - bounce));
    }

    /** The spring's position at t seconds after leaving 0 for 1. */
    public float valueAt(float t) {
        double z = dampingRatio, w = omega;
        if (z >= 1.0) return (float) (1 - Math.exp(-w * t) * (1 + w * t));
        double wd = w * Math.sqrt(1 - z * z);
        return (float) (1 - Math.exp(-z * w * t) * (Math.cos(wd * t) + z * w / wd * Math.sin(wd * t)));
    }
}
