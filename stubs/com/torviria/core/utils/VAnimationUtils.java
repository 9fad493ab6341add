// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): the animation helper's interpolation, doing its plain work.
package com.torviria.core.utils;

public final class VAnimationUtils {
    private VAnimationUtils() {
    }

    /** from moved toward to by fraction; kept within min and max when clamp is set. */
    public static float lerp(float from, float to, float fraction, float min, float max, boolean clamp) {
        float value = from + (to - from) * fraction;
        return clamp ? Math.max(min, Math.min(max, value)) : value;
    }
}
