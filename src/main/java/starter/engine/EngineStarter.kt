package starter.engine

import app.aiservice.AisTask
import app.util2.LogUtil2
import starter.StarterHandler

/**
 * The engine's turn in the silent starter queue. It starts no background work of its own, so
 * [dispatch] answers false and the queue moves on.
 */
class EngineStarter : AisTask() {
    override fun dispatch(starter: StarterHandler): Boolean {
        LogUtil2.logInfo("SilentStarter", "engine")
        return false
    }
}
