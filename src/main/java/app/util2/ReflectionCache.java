package app.util2;

import android.util.ArrayMap;

/** Reflected members looked up by "class/member", with NOT_FOUND for a failed lookup. */
final class ReflectionCache {
    static final ArrayMap<String, Object> memberCache = new ArrayMap<>();
    static final Object NOT_FOUND = new Object();

    private ReflectionCache() {
    }
}
