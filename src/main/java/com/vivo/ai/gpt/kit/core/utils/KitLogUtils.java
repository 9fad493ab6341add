package com.vivo.ai.gpt.kit.core.utils;

import app.util2.LogBase;

/** The AI kit's log (see LogBase). */
public final class KitLogUtils extends LogBase {
    private KitLogUtils() {
    }
}
