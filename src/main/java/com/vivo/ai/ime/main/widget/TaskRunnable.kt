package com.vivo.ai.ime.main.widget

import app.util2.FileUtils
import app.util2.LogUtil2
import java.io.File

/**
 * Work posted off the main thread by the skin engine. Type 3 (the only one posted) deletes the
 * theme app's input skin folder at the path given, with everything in it.
 */
class TaskRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        if (type == 3) {
            val deleted = FileUtils.deleteRecursively(File(target as String))
            LogUtil2.logInfo("SkinCoreEngine", "deleteIThemeDir $target deleted = $deleted")
        }
    }
}
