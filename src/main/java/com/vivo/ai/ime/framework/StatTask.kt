package com.vivo.ai.ime.framework

import app.util2.LogUtil2

/** A statistics step posted to the engine thread: the handwriting mode ([mode]) of kind [kind]. */
class StatTask(val mode: String, val kind: Int) : Runnable {
    override fun run() {
        LogUtil2.logInfo("StatTask", "kind $kind mode $mode")
    }
}
