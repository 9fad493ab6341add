package vivomodel

import android.content.Context
import com.vivo.ai.ime.engine.core.CommonCore

/** The model files of the vivo engine: initFiles sets up the common core's files. */
class VivoModelManager {
    fun initFiles(context: Context) {
        CommonCore.getInstance().initFiles(context)
    }

    companion object {
        @JvmField
        val instance = VivoModelManager()
    }
}
