/*
 * Immutable tension and friction pair for a spring; DEFAULT is 230.2 and 22, the config every new
 * SpringAnimator starts with.
 */
package app.spring;

public final class SpringConfig {
    public static final SpringConfig DEFAULT = new SpringConfig(230.2, 22);

    public final double tension;

    public final double friction;

    public SpringConfig(double _tension, double _friction) {
        tension = _tension;
        friction = _friction;
    }

    @Override
    public final String toString() {
        return "tension:" + tension + ", friction:" + friction;
    }
}
