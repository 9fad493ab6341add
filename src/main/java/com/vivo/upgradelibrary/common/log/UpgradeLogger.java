package com.vivo.upgradelibrary.common.log;

import app.util2.LogBase;

/** The upgrade library's log (see LogBase). */
public final class UpgradeLogger extends LogBase {
    private UpgradeLogger() {
    }
}
