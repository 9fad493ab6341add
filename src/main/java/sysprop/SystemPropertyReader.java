package sysprop;

import java.lang.reflect.Method;

/** Reads system properties through android.os.SystemProperties, which the SDK hides. */
public final class SystemPropertyReader {
    public static final Class<?> propertiesClass = load();
    public static final Class<?> systemPropertiesClass = propertiesClass;

    private SystemPropertyReader() {
    }

    private static Class<?> load() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The property's value, or def when it is unset or cannot be read. */
    public static String get(String key, String def) {
        try {
            Method get = propertiesClass.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException e) {
            return def;
        }
    }

    public static String getProperty(String key, String def) {
        return get(key, def);
    }

    /** The property's value, or "" when it is unset. */
    public static String getProperty(String key) {
        return get(key, "");
    }
}
