package androidx.profileinstaller

import android.content.Context
import app.util2.LogUtil2
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.EngineResultHandler
import util.path.MiscUtils

/**
 * taskKind 0 runs ProfileInstallerInitializer.b, and any other value initializes the voice memory
 * words.
 */
class ProfileOrVoiceMemoryTask(@JvmField val context: Context, @JvmField val taskKind: Int) : Runnable {

    override fun run() {
        when (taskKind) {
            0 -> ProfileInstaller.writeProfile(context)
            else -> {
                val path = MiscUtils.concatTwo(context.filesDir.absolutePath, "/voicecore/")
                val result = CoreEngine.instance.execute(EngineCommand.INIT_VOICE_MEM_WORD, path)
                // The engine result is handed on without any check here.
                EngineResultHandler.handle(result)
                // Only touches LogUtil2's static state; the value is not used.
                val logCache = LogUtil2.logCache
            }
        }
    }
}
