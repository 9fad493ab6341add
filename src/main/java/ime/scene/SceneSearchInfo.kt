/*
 * Keeps search state for an input scene in a shared instance and reports each search both through
 * the plugin hook and to the log.
 */
package ime.scene

import app.util2.AppLogger
import com.vivo.ai.ime.vcodeless.PluginAgent

class SceneSearchInfo {

    var packageName: String? = null

    var active = false

    var costTime: Long = -1

    object SceneSearchInfoHolder {
        val instance = SceneSearchInfo()
    }

    fun reportSearch(inlineScene: Int, costTime: Long, packageName: String?) {
        // Arguments reach the hook in the order package, cost, scene, which is the reverse of the
        // parameter list.
        PluginAgent.aop("InputSceneManager", "reportSearch", null, this, arrayOf<Any?>(packageName, costTime, inlineScene))
        AppLogger.logInfo("InputSceneManager", "reportSearch pkg=$packageName, costTime=$costTime, inlineScene=$inlineScene")
    }
}
