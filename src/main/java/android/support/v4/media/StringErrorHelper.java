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
    public static StringBuilder k(int number, String first, String value, String second, String third) {
        return new StringBuilder(first).append(value).append(second).append(number).append(third);
    }

    /** Logs [logMsg] under [tag] and gives the exception to throw, with [exceptionMsg]. */
    public static Exception f(String tag, String logMsg, String exceptionMsg) {
        LogTools.logWarning(tag, logMsg);
        return new Exception(exceptionMsg);
    }

    /** Points [builder] at [path] on the server [baseUrl] (one slash between them where both have one). */
    public static void u(String baseUrl, String path, http.HttpRequest.Builder builder) {
        builder.url(baseUrl.endsWith("/") && path.startsWith("/") ? baseUrl + path.substring(1) : baseUrl + path);
    }

    /** Logs [first] + [a] + [second] + [b] under [tag]. */
    public static void p(Object a, Object b, String first, String second, String tag) {
        LogTools.logWarning(tag, first + a + second + b);
    }

    /** Logs [first] + [a] + [second] + [b] under [tag], like p, for two flags. */
    public static void w(String first, boolean a, String second, boolean b, String tag) {
        p(a, b, first, second, tag);
    }

    /** Logs [first] + [a] + [second] + [b] under [tag], like p. */
    public static void m(int a, int b, String first, String second, String tag) {
        p(a, b, first, second, tag);
    }

    /** [first] followed by [second]. */
    public static String h(String first, String second) {
        return first + second;
    }

    /** Plays the keyboard's default key sound and vibration; [skinApi] is the skin module holder that callers hand in. */
    public static void s(Object skinApi) {
        com.vivo.ai.ime.module.api.skin.SkinManager.get().playDefaultSoundAndVibrator();
    }

    /** A builder that starts with [first] then [second]. */
    public static StringBuilder m(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
