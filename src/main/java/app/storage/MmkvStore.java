package app.storage;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public final class MmkvStore {
    public static MmkvStore instance;

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    public final MMKV mmkv;

    public MmkvStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public final MMKV getKv() {
        return this.mmkv;
    }

    public static MmkvStore getInstance() {
        // Returns the field as is, so callers get null until it is assigned.
        return instance;
    }

    public final int getInt(final String key, final int defValue) {
        return this.mmkv.decodeInt(key, defValue);
    }

    /** This store, as the callers that read through "store" reach it. */
    public final MmkvStore getStore() {
        return this;
    }

    /** The default first and the key second, in the order of putInt. */
    public final int getInt(final int defValue, final String key) {
        return this.mmkv.decodeInt(key, defValue);
    }

    public final String getString(final String key, final String defValue) {
        return this.mmkv.decodeString(key, defValue);
    }

    public final boolean getBoolean(final String key, final boolean defValue) {
        return this.mmkv.decodeBool(key, defValue);
    }

    public final Long getLong(final String key) {
        return this.mmkv.decodeLong(key, 0L);
    }

    /** The value under the key, or defValue when there is none. */
    public final long getLong(final String key, final long defValue) {
        return this.mmkv.decodeLong(key, defValue);
    }

    public final void putLong(final String key, final long value) {
        this.mmkv.encode(key, value);
    }

    /**
     * The value comes before the key here, unlike the other put methods.
     */
    public final void putInt(final int value, final String key) {
        this.mmkv.encode(key, value);
    }

    public final void putString(final String key, final @Nullable String value) {
        this.mmkv.encode(key, value);
    }

    /** Keeps the version of the theme in use; the skin engine saves it on each theme change. */
    public final void saveThemeVersion(final @Nullable String version) {
        putString("theme_version", version);
    }

    public final void putStringSet(final String key, final @Nullable Set<String> value) {
        this.mmkv.encode(key, value);
    }

    public final void putParcelable(final String key, final @Nullable Parcelable value) {
        this.mmkv.encode(key, value);
    }

    public final void putBoolean(final String key, final boolean value) {
        this.mmkv.encode(key, value);
    }

    /** Stores the object as JSON under the key; null removes the key. */
    public final void putObject(final String key, final @Nullable Object value) {
        if (value == null) {
            this.mmkv.removeValueForKey(key);
        } else {
            this.mmkv.encode(key, GSON.toJson(value));
        }
    }

    /** The object stored under the key, or defValue when there is none or it can't be read. */
    public final <T> T getObject(final String key, final Class<T> type, final T defValue) {
        String json = this.mmkv.decodeString(key, null);
        if (json == null) {
            return defValue;
        }
        try {
            T value = GSON.fromJson(json, type);
            return value == null ? defValue : value;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public final void remove(final String key) {
        this.mmkv.removeValueForKey(key);
    }

    public final boolean containKey(final String key) {
        return this.mmkv.contains(key);
    }

    public final <T extends Parcelable> T getParcelable(final String key, final Class<T> type, final T defValue) {
        return this.mmkv.decodeParcelable(key, type, defValue);
    }

    public final void close() {
        this.mmkv.close();
    }
}
