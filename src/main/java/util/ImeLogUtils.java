package util;

import app.util2.LogBase;

/** The keyboard's log under the name that part of the callers use (see LogBase). */
public final class ImeLogUtils extends LogBase {
    private ImeLogUtils() {
    }
}
