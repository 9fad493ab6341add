package engine

import app.voice.CoreLoaderHolder
import com.vivo.ai.ime.ModuleApp

/** Gets the input engines' files ready at start; the engines themselves load when a keyboard shows. */
object EngineLoader {
    @JvmStatic
    fun getEngineLoader(): EngineLoader = this

    fun load() {
        CoreLoaderHolder.coreLoader.initFiles(ModuleApp.getApp())
    }
}
