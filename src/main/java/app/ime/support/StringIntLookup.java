/*
 * Reads an int for the key from the MMKV store, passing 0 and the key and ignoring the caller's
 * default.
 */
package app.ime.support;

import java.util.function.BiFunction;

import app.storage.MmkvStore;

public final class StringIntLookup implements BiFunction {
    @Override // java.util.function.BiFunction
    public final Object apply(Object key, Object defaultValue) {
        return MmkvStore.getInstance().getInt(0, (String) key);
    }
}
