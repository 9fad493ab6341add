package logging;

import app.util2.LogBase;

/** The hover targets' log (see LogBase). */
public final class HoverLog extends LogBase {
    private HoverLog() {
    }
}
