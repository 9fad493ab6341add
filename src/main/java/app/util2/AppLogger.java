/*
 * Formats a value onto a prefix or a builder and logs the result at info level through LogBase.i.
 * logErrorEvent logs at error level, and appendValues only builds text.
 */
package app.util2;

import lib.ime.app.base.module.service.accessibility.AccessibilityHelper;

/** The program's logger (see LogBase) with its value-formatting calls: prefix and value, then tag. */
public class AppLogger extends LogBase {
    /**
     * Protected, so only subclasses construct it; every call here is static.
     */
    protected AppLogger() {
    }

    public static void logValue(Object value, String prefix, String tag) {
        // Uses string concatenation, so a null value prints as "null"; prefix "size=" with value 3
        // logs "size=3".
        i(tag, prefix + value);
    }

    public static void logFlag(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithFlag(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logInt(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logState(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithBoolean(String prefix, boolean value, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithInt(String prefix, int value, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithTag(StringBuilder builder, Object value, String tag) {
        // append changes the caller's builder, so the value stays in it after logging; i then
        // turns the whole builder into text.
        i(tag, builder.append(value));
    }

    public static void logBuilder(StringBuilder builder, Object value, String tag) {
        i(tag, builder.append(value));
    }

    public static void logSkinClick(StringBuilder builder, Object value, String tag) {
        i(tag, builder.append(value));
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        i(tag, builder.append(value));
    }

    public static void appendValues(StringBuilder builder, Object a, Object b, Object c, Object d) {
        // Appends the four values in order to the given builder and logs nothing.
        builder.append(a).append(b).append(c).append(d);
    }

    public static void logErrorEvent(String tag, Object msg) {
        e(tag, msg);
    }

    /** What a view reads out to accessibility: text, and clickLabel for its click action. */
    public static AccessibilityHelper.Description wrapAccessibility(AccessibilityHelper helper, String text, String clickLabel) {
        // Passes text and clickLabel to the helper's build in that order and returns its
        // description.
        return helper.build(text, clickLabel);
    }
}
