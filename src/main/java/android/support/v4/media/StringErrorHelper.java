package android.support.v4.media;

import com.vivo.ai.ime.module.api.skin.SkinManager;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;

/**
 * The program's string and error helpers, under the name that its callers import.
 */
public final class StringErrorHelper {
    private StringErrorHelper() {
    }

    /** A builder with [first], [value], [second], [number] then [third]: "name=" + name + ",id=" + id + ",slot=". */
    public static StringBuilder buildValueThenNumber(int number, String first, String value, String second, String third) {
        return new StringBuilder(first).append(value).append(second).append(number).append(third);
    }

    /** Logs [logMsg] under [tag] and gives the exception to throw, with [exceptionMsg]. */
    public static Exception logAndCreateException(String tag, String logMsg, String exceptionMsg) {
        LogTools.logWarning(tag, logMsg);
        return new Exception(exceptionMsg);
    }

    /** Points [builder] at [path] on the server [baseUrl] (one slash between them where both have one). */
    public static void setUrl(String baseUrl, String path, http.HttpRequest.Builder builder) {
        builder.url(baseUrl.endsWith("/") && path.startsWith("/") ? baseUrl + path.substring(1) : baseUrl + path);
    }

    /** Logs [first] + [a] + [second] + [b] under [tag]. */
    public static void logTwoValues(Object a, Object b, String first, String second, String tag) {
        LogTools.logWarning(tag, first + a + second + b);
    }

    /** Logs [first] + [a] + [second] + [b] under [tag], like logTwoValues, for two flags. */
    public static void logTwoFlags(String first, boolean a, String second, boolean b, String tag) {
        logTwoValues(a, b, first, second, tag);
    }

    /** Logs [first] + [a] + [second] + [b] under [tag], like logTwoValues. */
    public static void logTwoNumbers(int a, int b, String first, String second, String tag) {
        logTwoValues(a, b, first, second, tag);
    }

    /** [first] followed by [second]. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Plays the keyboard's default key sound and vibration; [skinApi] is the skin module holder that callers hand in. */
    public static void playDefaultSoundAndVibrator(Object skinApi) {
        com.vivo.ai.ime.module.api.skin.SkinManager.get().playDefaultSoundAndVibrator();
    }

    /** A builder that starts with [first] then [second]. */
    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
