/*
 * Keeps protected scenes in insertion order and, for a requested flag mask, reports whether any
 * matching scene is active or names the active ones; scenes with flags -1 match every mask.
 */
package app.protect.scene

object ProtectedSceneRegistry {
    val scenes = LinkedHashSet<ProtectedScene>()

    fun isProtected(flags: Int): Boolean {
        val activeScenes = scenes.filter { scene ->
            if (scene.flags == -1) true  // 场景匹配所有标志
            else if (flags == -1) false // 请求标志为 -1 时不匹配
            else scene.flags and flags != 0 // 按位匹配
        }

        return activeScenes.any { it.isActive }
    }

    fun describeActive(flags: Int): String {
        val activeScenes = scenes.filter { scene ->
            if (scene.flags == -1) true  // 场景匹配所有标志
            else if (flags == -1) false // 请求标志为 -1 时不匹配
            else scene.flags and flags != 0 // 按位匹配
        }.filter { scene -> scene.isActive }

        // Two active scenes a and b yield "active ProtectedScene:  a, b," with a doubled space and
        // a trailing comma.
        var message = "active ProtectedScene: "
        for (scene in activeScenes) {
            message = "$message ${scene.name},"
        }
        return message
    }
}
