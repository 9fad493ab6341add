package lib.ime.log;

import app.util2.LogBase;

/** The SDK code's log (see LogBase). */
public final class SdkLogger extends LogBase {
    private SdkLogger() {
    }
}
