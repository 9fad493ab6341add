/*
 * Reads a string for the key from the MMKV store, ignoring the caller's default and passing null
 * as the store's fallback; the key must be a String or the cast throws.
 */
package app.ime.support;

import java.util.function.BiFunction;

import app.storage.MmkvStore;

public final class NullableStringLookup implements BiFunction {
    @Override // java.util.function.BiFunction
    public final Object apply(Object key, Object defaultValue) {
        return MmkvStore.getInstance().getString((String) key, null);
    }
}
