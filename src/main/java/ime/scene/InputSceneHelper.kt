package ime.scene

import app.support.TaggedHolder

class InputSceneHelper {

    /**
     * Null until a state is assigned; any type argument is accepted.
     */
    var sceneState: TaggedHolder<*>? = null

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
