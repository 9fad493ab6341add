/*
 * Provides one process-wide InputSceneHelper that holds the current scene state; the holder
 * creates it on first access, and both holders expose that same instance.
 */
package ime.scene

class InputSceneHelper {

    var sceneState: SceneState<*>? = null

    object InputSceneHelperHolder {
        val instance = InputSceneHelper()
    }

    object SingletonHolder {
        val instance = InputSceneHelperHolder.instance
    }

    companion object {
        @JvmStatic
        fun getInstance(): InputSceneHelper = InputSceneHelperHolder.instance
    }
}
