// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import java.lang.reflect.Method;

public final class VReflectionUtils {
    private VReflectionUtils() {
    }

    /** Calls a public method by name; returns null when the object has no such method. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method m = target.getClass().getMethod(name, types);
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Sets a kit view's night mode through its setNightMode(int), when it has one. */
    public static void setNightMode(Object view, int mode) {
        invokeMethod(view, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }
}
