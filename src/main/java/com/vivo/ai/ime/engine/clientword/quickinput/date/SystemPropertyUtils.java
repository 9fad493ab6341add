/*
 * Looks up Android system properties through reflection on a class that is resolved once, when the
 * class loads.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

import java.lang.reflect.Method;

public class SystemPropertyUtils {

    /**
     * This is null when the class is missing. In that case get throws inside its try block and
     * returns the empty string.
     */
    private static final Class<?> SP = getSystemPropertiesClass();

    public static String get(String key) {
        try {
            Method m = SP.getMethod("get", String.class);
            Object invoke = m.invoke(null, key);
            return (String) invoke;
        } catch (Exception ignored) {
        }
        return "";
    }

    private static Class<?> getSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
