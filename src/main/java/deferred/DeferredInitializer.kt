package deferred

import app.util2.LogUtil2

/** The start-up step that runs after the numbered start-up tasks; one per process. */
class DeferredInitializer private constructor() {

    fun start() {
        LogUtil2.logInfo("IMEApp", "DeferredInitializer start")
    }

    companion object {
        private val INSTANCE by lazy { DeferredInitializer() }

        @JvmStatic
        fun getInstance(): DeferredInitializer = INSTANCE
    }
}
