package logtools;

import app.util2.AppLogger;

/** Logs a flag after its text (see AppLogger). */
public final class FlagLogger extends AppLogger {
    private FlagLogger() {
    }
}
