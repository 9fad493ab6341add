package trace;

import app.util2.PerfTrace;

/** The engines' section timing under the name that they use (see PerfTrace). */
public final class TraceUtil extends PerfTrace {
    private TraceUtil() {
    }

    public static long endWithDuration(String name, long thresholdMs) {
        return end(name, thresholdMs);
    }

    public static long endWithLimit(String name, long thresholdMs) {
        return end(name, thresholdMs);
    }
}
