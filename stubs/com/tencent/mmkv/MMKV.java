// Stand-in for the MMKV key-value storage library (its native core can't be had on this JVM host):
// one in-memory store per id, reachable through the short method names that the program calls and
// through SharedPreferences. Values last as long as the process.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV implements SharedPreferences {
    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();
    private static String rootDir;

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    /** Same as {@link #initialize(Context)}. */
    public static String w(Context context) {
        return initialize(context);
    }

    /**
     * Works whether or not initialize has run, which only records the path and writes nothing
     * under it; MMKV itself throws IllegalStateException when initialize was not called first.
     */
    public static MMKV mmkvWithID(String id) {
        return STORES.computeIfAbsent(id, k -> new MMKV());
    }

    /** The store of the given id; the mode (single or multi process) changes nothing here. */
    public static MMKV x(int mode, String id) {
        return mmkvWithID(id);
    }

    public static MMKV y(String id) {
        return mmkvWithID(id);
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T def) {
        Object v = values.get(key);
        return v == null ? def : (T) v;
    }

    private boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public String[] a() {
        return allKeys();
    }

    public boolean decodeBool(String key, boolean def) {
        // A key stored with another type makes the unboxing here throw ClassCastException, while
        // MMKV gives a value without throwing.
        return get(key, def);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean d(String key, boolean def) {
        return decodeBool(key, def);
    }

    public int decodeInt(String key, int def) {
        return get(key, def);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    /** Default first, key second. */
    public int h(int def, String key) {
        return decodeInt(key, def);
    }

    public long decodeLong(String key, long def) {
        return get(key, def);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long i(String key, long def) {
        return decodeLong(key, def);
    }

    public String decodeString(String key, String def) {
        return get(key, def);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String k(String key, String def) {
        return decodeString(key, def);
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type, T defaultValue) {
        T value = decodeParcelable(key, type);
        return value != null ? value : defaultValue;
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value == null ? null : value.clone());
    }

    public byte[] decodeBytes(String key) {
        byte[] value = get(key, null);
        return value == null ? null : value.clone();
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public boolean encode(String key, Parcelable value) {
        // The object itself is kept, so later changes to it show in reads; MMKV marshals it to
        // bytes and each read builds a new object.
        return put(key, value);
    }

    /** Value first, key second. */
    public boolean n(int value, String key) {
        return encode(key, value);
    }

    public boolean p(String key, long value) {
        return encode(key, value);
    }

    public boolean q(String key, Parcelable value) {
        return encode(key, value);
    }

    public boolean r(String key, String value) {
        return encode(key, value);
    }

    public boolean s(String key, Set<String> value) {
        return encode(key, value);
    }

    public boolean u(String key, boolean value) {
        return encode(key, value);
    }

    public void removeValueForKey(String key) {
        values.remove(key);
    }

    public void z(String key) {
        removeValueForKey(key);
    }

    /** Closes this instance; the in-memory store of its id stays for the next instance. */
    public void close() {
    }

    public void clearAll() {
        values.clear();
    }

    @Override
    public Map<String, ?> getAll() {
        // Returns a copy of every entry, while MMKV throws UnsupportedOperationException and
        // points to allKeys.
        return new HashMap<>(values);
    }

    @Override
    public String getString(String key, String def) {
        return decodeString(key, def);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> def) {
        // Gives back the stored set itself, so changing it changes the store; MMKV builds a new
        // set on each read.
        return get(key, def);
    }

    @Override
    public int getInt(String key, int def) {
        return decodeInt(key, def);
    }

    /** The same read with the default first, as some callers write it. */
    public int getInt(int def, String key) {
        return decodeInt(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        return decodeLong(key, def);
    }

    @Override
    public float getFloat(String key, float def) {
        return get(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return decodeBool(key, def);
    }

    @Override
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public Editor edit() {
        return new Editor() {
            @Override
            public Editor putString(String key, String value) {
                put(key, value);
                return this;
            }

            @Override
            public Editor putStringSet(String key, Set<String> value) {
                encode(key, value);
                return this;
            }

            @Override
            public Editor putInt(String key, int value) {
                put(key, value);
                return this;
            }

            @Override
            public Editor putLong(String key, long value) {
                put(key, value);
                return this;
            }

            @Override
            public Editor putFloat(String key, float value) {
                put(key, value);
                return this;
            }

            @Override
            public Editor putBoolean(String key, boolean value) {
                put(key, value);
                return this;
            }

            @Override
            public Editor remove(String key) {
                values.remove(key);
                return this;
            }

            @Override
            public Editor clear() {
                values.clear();
                return this;
            }

            @Override
            public boolean commit() {
                return true;
            }

            @Override
            public void apply() {
            }
        };
    }

    /**
     * Listeners are ignored and never told of changes; MMKV throws UnsupportedOperationException
     * for both register and unregister.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }
}
