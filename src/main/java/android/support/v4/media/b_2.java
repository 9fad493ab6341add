package android.support.v4.media;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.c;

/**
 * The program's string and error helpers, under the name that its callers import.
 */
public final class b_2 {
    private b_2() {
    }

    /** Logs [logMsg] under [tag] and gives the exception to throw, with [exceptionMsg]. */
    public static Exception f(String tag, String logMsg, String exceptionMsg) {
        c.q(tag, logMsg);
        return new Exception(exceptionMsg);
    }

    /** Points [builder] at [path] on the server [baseUrl]. */
    public static void u(String baseUrl, String path, http.HttpRequest.Builder builder) {
        builder.url(baseUrl + path);
    }

    /** A builder that starts with [first] then [second]. */
    public static StringBuilder m(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
