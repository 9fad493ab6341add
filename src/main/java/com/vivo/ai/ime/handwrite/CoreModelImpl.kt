package com.vivo.ai.ime.handwrite

import android.content.Context
import app.threading.HandlerHub
import com.vivo.ai.ime.engine.CoreConfig
import com.xiaojinzi.component.anno.ServiceAnno
import engine.result.CoreEngine
import ime.model.CoreModelService
import ime.model.ModelInstallCallback

/**
 * The handwriting core as the main model of the engine, for the presents that write on their own
 * (the stylus present 53 installs it as it shows and unloads it as it pauses; the handwriting
 * keyboards load it once its files are installed). The handwriting engine's files come with the
 * program, so an install only loads the core, off the caller's thread.
 */
@ServiceAnno(CoreModelService::class, singleTon = true)
class CoreModelImpl : CoreModelService {

    override fun loadCoreModel(id: Int) {
        val config = CoreConfig()
        config.coreType = CORE_TYPE_HANDWRITING
        CoreEngine.instance.loadCoreModel(config)
    }

    override fun unloadCoreModel(id: Int) {
        CoreEngine.instance.unloadCoreModel(MODEL_PRIMARY)
    }

    override fun installFiles(context: Context, callback: ModelInstallCallback) {
        HandlerHub.instance.engineHandler.post {
            loadCoreModel(CORE_TYPE_HANDWRITING)
            callback.onProgress(100)
        }
    }

    override fun isModelLoaded(): Boolean = CoreEngine.instance.isLoadedByType(CORE_TYPE_HANDWRITING, MODEL_PRIMARY)

    /** The handwriting core takes no settings of its own: there is nothing to hand it. */
    override fun syncConfig() {}

    companion object {
        private const val CORE_TYPE_HANDWRITING = 6
        private const val MODEL_PRIMARY = 1
    }
}
