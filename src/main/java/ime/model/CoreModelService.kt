/*
 * Declares the core model contract: load or unload a model by id, install its files with progress
 * callbacks, report whether a model is loaded, and sync configuration.
 */
package ime.model

import android.content.Context

interface CoreModelService {

    fun loadCoreModel(id: Int)

    fun unloadCoreModel(id: Int)

    fun installFiles(context: Context, callback: ModelInstallCallback)

    fun isModelLoaded(): Boolean

    fun syncConfig()

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
