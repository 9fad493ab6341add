/*
 * Groups main-thread helpers built once in a shared holder instance: a handler bound to the main
 * looper and three task objects, each constructed with its own code.
 */
package ime.scene

import android.os.Handler
import android.os.Looper
import app.support.DictTask
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.main.StartupTask

class SceneDependencies {

    object SceneDependenciesHolder {
        val instance = SceneDependencies()
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val mainController = MainTaskRunnable(12)
    val mainStore = StartupTask(11)
    val taskRunner = DictTask(13)
}
