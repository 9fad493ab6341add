package dialog

import android.content.Context
import app.util2.LogUtil2

/**
 * The check that AI writing runs before it goes online: whether the scene is held back for the
 * user to report on it first. Nothing is held back here, so it records the scene and goes on.
 */
object VWriterReportUtil {
    enum class Scene { V_WRITE }

    enum class Source { VWrite }

    /** True when the scene is held back and the caller must stop. */
    fun check(context: Context, scene: Scene, source: Source): Boolean {
        LogUtil2.info("VWriterReportUtil", "check scene=$scene source=$source")
        return false
    }
}
