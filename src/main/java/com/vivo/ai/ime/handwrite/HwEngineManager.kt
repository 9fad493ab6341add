package com.vivo.ai.ime.handwrite

import app.threading.HandlerHub
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import engine.result.CoreEngine

/**
 * Loads the handwriting engine off the caller's thread: the posted runnables (DispatchRunnable 3,
 * TaskDispatchRunnable 13, MultiActionRunnable 5) call back into it. The handwriting core is core
 * type 6 (HandWriteModelImpl.getCoreType).
 */
class HwEngineManager {
    /** Set once the handwriting core has loaded (loadCoreModel answered 0). */
    @Volatile
    var isInited = false

    /** Loads the handwriting core on the engine thread, unless it has loaded already. */
    fun execute() {
        HandlerHub.instance.engineHandler.post(TaskDispatchRunnable(13, this))
    }

    companion object {
        private val instance = HwEngineManager()

        /** The one manager, which a switch to a handwriting keyboard asks to load the core. */
        @JvmStatic
        fun getInstance(): HwEngineManager = instance

        @JvmStatic
        fun runEngineInit(manager: HwEngineManager) {
            if (!manager.isInited) {
                dispatch(manager, 6)
            }
        }

        @JvmStatic
        fun performPostedInit(manager: HwEngineManager) {
            runEngineInit(manager)
        }

        /** Loads the core of the given type. */
        @JvmStatic
        fun dispatch(manager: HwEngineManager, coreType: Int) {
            val config = CoreConfig()
            config.coreType = coreType
            manager.isInited = CoreEngine.instance.loadCoreModel(config) == 0
        }
    }
}
