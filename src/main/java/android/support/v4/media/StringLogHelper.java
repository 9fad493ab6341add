package android.support.v4.media;

import android.util.Log;

import app.util2.LogBase;

/**
 * The program's string-building and log helpers, under the name that its callers import (see
 * StringErrorHelper beside it).
 */
public final class StringLogHelper {
    private StringLogHelper() {
    }

    /** Logs the builder under tag, ending with the calling thread's id. */
    public static void logWithThreadId(String tag, StringBuilder builder) {
        LogBase.i(tag, builder.append(Thread.currentThread().getId()));
    }

    /** The theme that the skin shows now, null before one is loaded. */
    public static com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo currentTheme(
            com.vivo.ai.ime.module.api.skin.BaseSkinManager skin) {
        return skin.getCurrentSkinInfo();
    }

    /** first, value, second. */
    public static StringBuilder buildValueFirst(Object value, String first, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** first, value, second. */
    public static StringBuilder buildValueLast(String first, String second, Object value) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** first, a, second, b, third. */
    public static StringBuilder buildValuesFirst(Object a, Object b, String first, String second, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    /** first, a, second, b, third. */
    public static StringBuilder buildValuesSplit(Object a, String first, String second, Object b, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    /** first, a, second, b, third. */
    public static StringBuilder buildValuesInOrder(String first, Object a, String second, Object b, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    /** Appends key, separator, value and the pair separator to the builder. */
    public static void appendPair(StringBuilder builder, Object key, String separator, Object value, String end) {
        builder.append(key).append(separator).append(value).append(end);
    }

    /** Logs the builder followed by value under tag. */
    public static void logAppended(Object value, String tag, StringBuilder builder) {
        LogBase.i(tag, builder.append(value));
    }

    /** Logs the builder followed by the exception's stack under tag. */
    public static void logWithStackTrace(Throwable throwable, StringBuilder builder, String tag) {
        LogBase.e(tag, builder.append(Log.getStackTraceString(throwable)));
    }

    /** The point at progress (0 to 1) from start towards target, added to offset. */
    public static float interpolate(float target, float start, float progress, float offset) {
        return (target - start) * progress + offset;
    }

    /** The skin's whole style of a component; the skin holder that the caller names is the one skin. */
    public static com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle loadAllStyle(Object skinHolder, String componentName) {
        return com.vivo.ai.ime.module.api.skin.SkinManager.getSkinApi().loadAllStyle(componentName);
    }

    /** Gives the style its component attribute, stores it under key and starts the next style. */
    public static com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle storeAndStartNext(
            com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle style,
            com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute component,
            java.util.Map<String, com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle> styles,
            String key, com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle stored) {
        style.setmSoftKeyAttribute(component);
        styles.put(key, stored);
        return new com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle();
    }

    /** The three strings joined. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
