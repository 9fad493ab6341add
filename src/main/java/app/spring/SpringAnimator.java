/*
 * Holds the state of a spring animation: current, previous and snapshot position/velocity pairs, a
 * target, a SpringConfig and a listener set. isAtRest reports rest when both the velocity and the
 * distance to the target are within 0.005, or when tension is zero and the velocity alone is
 * small. Two debug flags are read from Android system properties once, when the class loads.
 */
package app.spring;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SpringAnimator {
    public static int instanceCount = 0;

    public static final boolean DEBUG_FLING_STOP = getSystemProperty("persist.debug.fling_stop_in_single_zero");
    public static final boolean DEBUG_SPRING_LOG = getSystemProperty("persist.debug.spring_debug_log");

    public final SpringState current = new SpringState();
    public final SpringState previous = new SpringState();
    public final SpringState snapshot = new SpringState();

    private final double threshold = 0.005;

    public double target;
    public boolean active = true;

    public SpringConfig springConfig;
    public final boolean clamped;

    /**
     * Registered listeners.
     */
    public final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();


    public double peakValue = 0.0;

    public double restTime = 0.0;

    public double elapsed = 0.0;

    public int lastStep = -100;

    public SpringAnimator() {
        instanceCount++;
        clamped = false;
        springConfig = SpringConfig.DEFAULT;
    }

    public final boolean isAtRest() {
        // Example: velocity 0.003 and position 0.998 toward a target of 1.0 count as rest, since
        // 0.002 ≤ 0.005. With zero tension, only velocity matters.
        return Math.abs(current.velocity) <= threshold && (Math.abs(target - current.position) <= threshold || springConfig.tension == 0.0);
    }

    /**
     * Reads the property by reflection through android.os.SystemProperties.get, with "false" as
     * the default. Any failure, including running off Android, is logged and yields false.
     */
    public static boolean getSystemProperty(String key) {
        boolean result = false;
        try {
            Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getBoolean = clzSystemProperties.getDeclaredMethod("get", String.class, String.class);
            getBoolean.setAccessible(true);
            result = Boolean.parseBoolean((String) getBoolean.invoke(null, key, "false"));
        } catch (Exception e) {
            VLogUtils.e("SpringDebug", "[getSystemProperty] string e = " + e.toString());
        }

        return result;
    }

    public static final class SpringState {
        public double position;
        public double velocity;
    }
}
