package accountlog;

import app.util2.LogBase;

/** The account code's log (see LogBase). */
public final class AccountLogger extends LogBase {
    private AccountLogger() {
    }
}
