package logging;

import app.util2.LogBase;

/** The account code's log under the name that part of the callers use (see LogBase). */
public final class AccountLog extends LogBase {
    private AccountLog() {
    }
}
