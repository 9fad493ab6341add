package starter.steps

import app.aiservice.AisTask
import app.util2.LogUtil2
import starter.StarterHandler

/**
 * One phase of the silent starter queue (phase 0 before the engine starter, phase 1 after it).
 * It starts no background work of its own, so [dispatch] answers false and the queue moves on.
 */
class PhaseStarter(private val phase: Int) : AisTask() {
    override fun dispatch(starter: StarterHandler): Boolean {
        LogUtil2.logInfo("SilentStarter", "phase $phase")
        return false
    }
}
