package com.vivo.penengine.common.util;

import java.util.Random;

/** Number helpers of the pen engine. */
public final class MathUtil {
    private static final Random RANDOM = new Random();

    private MathUtil() {
    }

    /** A random pen rotation for a dab, in degrees from 0 up to 360. */
    public static float getRandomDegree() {
        return RANDOM.nextFloat() * 360f;
    }
}
