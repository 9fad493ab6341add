package scene

import app.storage.MmkvStore
import java.util.TreeSet

/**
 * Maps a package name to its game scene id, from the game list that GameSceneSyncTask stores as
 * id&name&package&modifyTime entries.
 */
object GameSceneResolver {
    /** The scene id of the game with this package, or -1 when it is not in the list. */
    @JvmStatic
    fun resolveId(packageName: String): Int {
        for (entry in MmkvStore.instance.kv.getStringSet("game_info_list", TreeSet()) ?: return -1) {
            val fields = entry.split("&")
            if (fields.size > 2 && fields[2] == packageName) return fields[0].toIntOrNull() ?: -1
        }
        return -1
    }
}
