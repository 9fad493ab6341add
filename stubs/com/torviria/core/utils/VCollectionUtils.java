// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import java.util.List;

public final class VCollectionUtils {
    private VCollectionUtils() {
    }

    public static int size(float[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(java.util.Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static float getItem(float[] array, int index, float def) {
        return array != null && index >= 0 && index < array.length ? array[index] : def;
    }

    public static <T> T getItem(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getItem(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }
}
